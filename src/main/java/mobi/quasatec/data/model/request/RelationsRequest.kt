package mobi.quasatec.data.model.request

/**
 * Body of getRelations; rels is the movie's relation list as a JSON string.
 */
data class RelationsRequest(
    val movieId: Long,
    val rels: String,
    val withRecommendations: Boolean
)
