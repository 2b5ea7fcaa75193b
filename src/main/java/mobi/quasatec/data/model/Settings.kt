/*
 * Settings record filled by Gson, where SerializedName maps short or dotted JSON keys such as
 * mytarget.timeout onto fields.
 */
package mobi.quasatec.data.model

import com.google.gson.annotations.SerializedName

data class Settings(
    val volume: Double? = null,
    val feedback: Feedback? = null,
    @SerializedName("mytarget") val myTarget: Boolean,
    @SerializedName("mytarget.timeout") val timeout: Long,
    @SerializedName("yak") val youtubeKey: String?,
    @SerializedName("mytarget.key") val myTargetKey: Int?,
    @SerializedName("check.urls") val urls: List<String>?,
    @SerializedName("holiday") val holiday: String?,
    @SerializedName("logLevel") val logLevel: String?,
)
