/*
 * Serializable season with an id, a title and a mutable list of Episode entries.
 */
package mobi.quasatec.data.model

import java.io.Serializable

data class Season (
    val id: Int,
    val title: String,
    val episodes: MutableList<Episode>) : Serializable
