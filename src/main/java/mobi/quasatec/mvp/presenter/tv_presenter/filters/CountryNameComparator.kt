/*
 * Orders country-to-flag entries by country name alone, ignoring the flag; String comparison is
 * case-sensitive, so uppercase letters sort before lowercase ones.
 */
package mobi.quasatec.mvp.presenter.tv_presenter.filters

import mobi.quasatec.data.model.Country

class CountryNameComparator : Comparator<Map.Entry<Country, Boolean>> {
    override fun compare(a: Map.Entry<Country, Boolean>, b: Map.Entry<Country, Boolean>): Int {
        return compareValues(a.key.name, b.key.name)
    }
}
