package mobi.quasatec.data.model

/**
 * A profile notification about a movie; read through Java-style getters.
 */
class Notification(
    private val title: String?,
    private val countries: String?,
    private val genres: String?,
    private val description: String?,
    private val image_url: String?
) {
    fun getTitle() = title
    fun getCountries() = countries
    fun getGenres() = genres
    fun getDescription() = description
    fun getImage_url() = image_url
}
