/*
 * Gson-mapped groups of feedback error items, read from the JSON keys movie, serial and player.
 */
package mobi.quasatec.data.model

import com.google.gson.annotations.SerializedName

/**
 * Each list defaults to null and stays null when its key is missing.
 */
data class Feedback(
    @SerializedName("movie") val movieErrorList: List<FeedbackErrorItem>? = null,
    @SerializedName("serial") val serialErrorList: List<FeedbackErrorItem>? = null,
    @SerializedName("player") val playerErrorList: List<FeedbackErrorItem>? = null,
)
