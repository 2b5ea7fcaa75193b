/*
 * Serializable value describing one episode, with a default on every field.
 */
package mobi.quasatec.data.model

import java.io.Serializable

/**
 * Only release_date, isWatched and isEnable are var, so they can change after construction.
 */
data class Episode(
    val title: String = "",
    val episode_key: String = "",
    val mobi_link_id: Long = 0,
    val season: Int = 0,
    val episode: Int = 0,
    var release_date: String? = "",
    var isWatched: Boolean = false,
    var isEnable: Boolean = false
): Serializable
