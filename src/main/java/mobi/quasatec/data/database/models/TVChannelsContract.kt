/*
 * Names the tvs table and its columns as constants; TVsDao matches rows on zona_id, while id is a
 * separate column.
 */
package mobi.quasatec.data.database.models

object TVChannelsContract {
    const val TABLE_NAME = "tvs"

    object Columns {
        const val ID = "id"
        const val ZONA_ID = "zona_id"
        const val NAME = "name"
        const val IMAGE_URL = "image_url"
        const val LINKS = "links"
        const val GENRES = "tv_genres"
        const val COUNTRIES = "tv_countries"
        const val ADULT = "adult"
        const val IS_CHECK = "is_check"
    }
}
