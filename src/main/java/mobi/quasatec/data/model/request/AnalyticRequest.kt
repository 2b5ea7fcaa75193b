package mobi.quasatec.data.model.request

/**
 * Body of the analytics event request: the event's parameters.
 */
data class AnalyticRequest(
    val params: Map<String, Any?>
)
