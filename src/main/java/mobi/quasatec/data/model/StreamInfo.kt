/*
 * Describes one playable stream: its url, plus the userAgent and headers to request it with, and
 * its display labels.
 */
package mobi.quasatec.data.model

import java.io.Serializable

/**
 * unavailableQuality is the only var, so it alone can change after construction; it and isTrailer
 * default to false.
 */
data class StreamInfo(
    val url: String,
    val translation: String,
    val language: String,
    val quality: String,
    val userAgent: String,
    val headers: Map<String, String>,
    var unavailableQuality: Boolean = false,
    val isTrailer: Boolean = false,
    val videoSourceTypeId: Int,
) : Serializable
