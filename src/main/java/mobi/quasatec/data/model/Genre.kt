/*
 * Genre with id and name; the JSON key ord maps to order.
 */
package mobi.quasatec.data.model

import com.google.gson.annotations.SerializedName

data class Genre(
    val id: String,
    val name: String,
    @SerializedName("ord") val order: Int,
)
