/*
 * Serializable update description: apkUrl, apiHost, vastUrl, the whatsNew entries and the
 * versionCode they belong to.
 */
package mobi.quasatec.data.model

import java.io.Serializable

data class Update(
    val apkUrl: String,
    val apiHost: String,
    val vastUrl: String,
    val whatsNew: List<UpdateWhatsNew>,
    val versionCode: Int
) : Serializable
