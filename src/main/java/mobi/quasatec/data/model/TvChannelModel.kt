/*
 * Immutable record for one channel: a Long id, a title, an image_url and a url.
 */
package mobi.quasatec.data.model

data class TvChannelModel(
    val id: Long,
    val title: String,
    val image_url: String,
    val url: String
)
