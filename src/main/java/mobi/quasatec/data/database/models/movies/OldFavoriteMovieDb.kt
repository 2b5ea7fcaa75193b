/*
 * Holds a favorite movie's id and its zona_id, which is 0 when not supplied.
 */
package mobi.quasatec.data.database.models.movies

data class OldFavoriteMovieDb(
    val id: Long,
    val zona_id: Long = 0
)
