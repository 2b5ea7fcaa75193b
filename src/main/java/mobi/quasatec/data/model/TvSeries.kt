/*
 * Immutable holder pairing an Int id with a name and an imageUrl.
 */
package mobi.quasatec.data.model

data class TvSeries(
    val id: Int,
    val name: String,
    val imageUrl: String
)
