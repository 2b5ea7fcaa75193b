package mobi.quasatec.data.model.request

/**
 * Body of urlStatus: the checked urls' results together with the device id.
 */
data class UrlStatusRequest(
    val deviceId: String?,
    val responseBody: String,
    val url: String,
    val urlStatuses: List<UrlStatus>
)
