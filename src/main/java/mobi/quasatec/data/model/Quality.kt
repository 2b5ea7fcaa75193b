/*
 * Serializable named quality level holding a reassignable list of StreamInfo entries, empty by
 * default.
 */
package mobi.quasatec.data.model

import java.io.Serializable

data class Quality(
    val title: String = "",

    var streams: List<StreamInfo> = listOf()
) : Serializable
