/*
 * Wraps a payload of any type with a total count and a nullable collation.
 */
package mobi.quasatec.data.model.response

data class BaseResponse<T>(
    val total: Long,
    val data: T,
    val collation: String?
)
