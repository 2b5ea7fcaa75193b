/*
 * Carries filter data: short lists of genres, countries and years, plus the ratingFrom and
 * ratingTo bounds.
 */
package mobi.quasatec.data.model

data class TvFilterUI(
    val genresShortList: List<Genre>,
    val countriesShortList: List<Country>,
    val yearsShortList: List<Any>,
    val ratingFrom: Int,
    val ratingTo: Int
)
