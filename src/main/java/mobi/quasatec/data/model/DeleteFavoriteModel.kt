/*
 * Serializable value holding an id plus title, url, year and countries strings.
 */
package mobi.quasatec.data.model

import java.io.Serializable

data class DeleteFavoriteModel(
    val id: Long,
    val title: String,
    val url: String,
    val year: String,
    val countries: String
) : Serializable
