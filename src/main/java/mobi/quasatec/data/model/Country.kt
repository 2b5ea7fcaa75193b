/*
 * Pairs a country's name and id with a size and a nullable list of ids.
 */
package mobi.quasatec.data.model

data class Country(
    val size: Int,
    val id: Int,
    val ids: List<Long>?,
    val name: String
)
