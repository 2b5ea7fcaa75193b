package comparators

import mobi.quasatec.data.model.Country

/** Orders countries by name. */
class CountryComparator : Comparator<Country> {
    override fun compare(first: Country, second: Country) = first.name.compareTo(second.name)
}
