package mobi.quasatec.data.model.request

/**
 * Result of one url check; code is empty when the request failed.
 */
data class UrlStatus(
    val url: String,
    val code: String,
    val message: String
)
