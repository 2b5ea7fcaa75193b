/*
 * A serializable channel whose links and isChecked can change after construction. isChecked starts
 * false and, as a constructor property, takes part in equals and hashCode.
 */
package mobi.quasatec.data.model

import java.io.Serializable

data class Channel(
    val id: String,
    val name: String,
    var links: List<TvLink>,
    val adult: Boolean,
    val imageURL: String?,
    val country: String?,
    val genres: String?,
    var isChecked: Boolean = false
) : Serializable
