/*
 * Groups country, genre and tvGenre lists, with the last two sharing Genre.
 */
package mobi.quasatec.data.model

data class Filters(
    val country: List<Country>,
    val genre: List<Genre>,
    val tvGenre: List<Genre>,
)
