/*
 * Holds countries and genres strings, with optional years and a rating range.
 */
package mobi.quasatec.data.model

data class FilterUI(
    val countries: String,
    val genres: String,
    val years: String? = null,
    val ratingFrom: Int? = null,
    val ratingTo: Int? = null
)
