/*
 * Holds two movie lists, relations and recommendations; unlike its sibling responses, it is not
 * Serializable.
 */
package mobi.quasatec.data.model.response

import mobi.quasatec.data.model.Movie

class RelationsResponse(
    val relations: List<Movie>,
    val recommendations: List<Movie>
)
