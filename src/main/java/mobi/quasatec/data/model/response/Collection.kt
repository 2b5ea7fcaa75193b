/*
 * Serializable group of movies identified by an id and a title.
 */
package mobi.quasatec.data.model.response

import java.io.Serializable

import mobi.quasatec.data.model.Movie

data class Collection(
    val id: Long,
    val title: String,
    val data: List<Movie>
) : Serializable
