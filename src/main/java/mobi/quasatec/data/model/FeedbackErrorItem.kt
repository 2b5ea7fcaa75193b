/*
 * Pair of optional type and name strings, both defaulting to null.
 */
package mobi.quasatec.data.model

data class FeedbackErrorItem(
    val type: String? = null,
    val name: String? = null
)
