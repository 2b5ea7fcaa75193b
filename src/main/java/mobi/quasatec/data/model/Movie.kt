package mobi.quasatec.data.model

import java.io.Serializable

/**
 * A movie or serial as the catalog API returns it; isHasEpisodeKeys is set later, once the
 * episodes are known.
 */
data class Movie(
    val id: Long,
    val name: String,
    val coverUrl: String,
    val year: String,
    val description: String,
    val quality: String,
    val trailerSourceTypes: List<String>,
    val movieSourceTypes: List<String>,
    val genres: String,
    val countries: String,
    val zonaRating: String,
    val imdbRating: String,
    val ksRating: String,
    val director: String,
    val directors: List<Actor>,
    val scenario: String,
    val writers: List<Actor>,
    val releaseDateInt: String,
    val releaseDateRus: String,
    val actors: List<Actor>,
    val originalName: String,
    val duration: String,
    val poster: String,
    val rels: List<Rel>,
    val serial: Boolean,
    var isHasEpisodeKeys: Boolean = false,
    val updatedAt: Long = 0
) : Serializable
