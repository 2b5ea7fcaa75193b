/*
 * Maps a Country to its name as a plain function object.
 */
package app.tv.coroutines

import mobi.quasatec.data.model.Country

class CountryNameSelector : Function1<Country, String> {
    override fun invoke(country: Country): String {
        return country.name
    }
}
