/*
 * Records one watched episode by id and episodeKey, with zona_id set to 0 when not supplied.
 */
package mobi.quasatec.data.database.models.serials

data class WatchedEpisode(
    val id: Long,
    val zona_id: Long = 0,
    val episodeKey: String
)
