package mobi.quasatec.data.model

import java.io.Serializable

/**
 * Release notes of one version of an Update.
 */
data class UpdateWhatsNew(
    val title: String,
    val message: String,
    val versionCode: Int
) : Serializable
