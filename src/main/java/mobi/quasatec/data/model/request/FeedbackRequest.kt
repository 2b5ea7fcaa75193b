package mobi.quasatec.data.model.request

import mobi.quasatec.data.model.StreamInfo

/**
 * Body of userFeedback; category is "movie", "serial" or "player", and streamInfo is sent only
 * for player reports.
 */
data class FeedbackRequest(
    val category: String,
    val source: String?,
    val movieId: Long?,
    val streamInfo: StreamInfo? = null,
    val message: String,
    val email: String,
    val details: String? = null,
    val deviceId: String?
)
