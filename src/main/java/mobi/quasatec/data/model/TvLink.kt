/*
 * Serializable immutable holder of a Long and two strings, so a whole instance can be passed as
 * one value.
 */
package mobi.quasatec.data.model

import java.io.Serializable

data class TvLink(
    val b: Long,
    val l: String,
    val u: String
) : Serializable
