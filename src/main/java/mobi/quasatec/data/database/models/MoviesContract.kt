/*
 * Shared table and column names for the favourite and watched tables of movies and serials. They
 * are compile-time constants, so they can appear in Room annotations and query strings.
 */
package mobi.quasatec.data.database.models

object MoviesContract {
    const val TABLE_FAVORITE_MOVIES = "favorite_movies"
    const val TABLE_FAVORITE_SERIALS = "favorite_serials"
    const val TABLE_WATCHED_MOVIES = "watched_movies"
    const val TABLE_WATCHED_SERIALS = "watched_serials"

    object Columns {
        /**
         * ID and ZONA_ID hold the same value, zona_id, so both name the column the DAOs filter and
         * update on; _ID names a separate column.
         */
        const val ID = "zona_id"
        const val _ID = "_id"
        const val ZONA_ID = "zona_id"
        const val NAME = "name"
        const val ORIGINAL_NAME = "original_name"
        const val DESCRIPTION = "description"
        const val ACTORS = "actors"
        const val COVER_URL = "cover_url"
        const val YEAR = "year"
        const val TRAILER_SOURCE_TYPES = "trailer_source_types"
        const val MOVIE_SOURCE_TYPES = "movie_source_types"
        const val COUNTRIES = "countries"
        const val GENRES = "genres"
        const val WRITERS = "writers"
        const val ZONA_RATING = "zona_rating"
        const val IMDB_RATING = "imdb_rating"
        const val KS_RATING = "ks_rating"
        const val RELEASE_DATE_INT = "release_date_int"
        const val RELEASE_DATE_RUS = "release_date_rus"
        const val QUALITY = "quality"
        const val DURATION = "duration"
        const val DIRECTOR = "director"
        const val DIRECTORS = "directors"
        const val POSTER = "poster"
        const val SCENARIO = "scenario"
        const val RELS = "rels"
        /**
         * is_serial is the column for the serial flag that DbMovie keeps as a Boolean.
         */
        const val IS_SERIAL = "is_serial"
        const val EPISODE_KEY = "episode_key"
        const val UPDATED_AT = "updated_at"
    }
}
