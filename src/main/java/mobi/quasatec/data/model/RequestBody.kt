/*
 * Serializable request holding limit, offset, sort key, a SearchFilter and source types as one
 * string.
 */
package mobi.quasatec.data.model

import java.io.Serializable

data class RequestBody (
    val limit : Int,
    val offset: Int,
    val sortBy: String,
    val filter : SearchFilter,
    val movie_source_types: String
) : Serializable
