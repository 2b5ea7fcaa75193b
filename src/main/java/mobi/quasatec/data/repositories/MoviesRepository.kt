/*
 * Fetches movies and serials from the API behind an ApiSwitcher on the IO dispatcher and returns
 * copies whose cover, poster and actor avatar URLs have been passed through resolveUrl with an
 * image domain. The domain is read from SharedPreferences under "image_server_url" each time an
 * image field is rewritten. Every public method reads zonaApi.api with !!, so it throws
 * NullPointerException if no API is set.
 */
package mobi.quasatec.data.repositories

import android.content.SharedPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mobi.quasatec.data.ApiSwitcher
import mobi.quasatec.data.ZonaApi
import mobi.quasatec.data.model.RequestBody
import mobi.quasatec.data.model.SearchFilter
import app.analytics.resolveUrl

/**
 * The api is read fresh on every call, so whichever API the switcher holds at that moment is used.
 */
class MoviesRepository(
    private val zonaApi: ApiSwitcher<ZonaApi>,
    private val sharedPrefs: SharedPreferences,
) {
    
    /**
     * Only the first item of the response is kept. If the response has no items, the result is
     * null instead of an error.
     */
    suspend fun getMovie(link: String) = withContext(Dispatchers.IO) {
        zonaApi.api!!.getMovieByLink(link).data.firstOrNull()?.let { movie ->
            movie.copy(
                coverUrl = movie.coverUrl.resolveUrl(getImageDomain()),
                poster = movie.poster.resolveUrl(getImageDomain()),
                actors = movie.actors.map { actor ->
                    actor.copy(
                        avatarUrl = actor.avatarUrl.resolveUrl(getImageDomain())
                    )
                }
            )
        }
    }
    
    /**
     * The parameters are limit then offset, but the API call takes offset first, then limit.
     */
    suspend fun getMovies(limit: Int, offset: Int) = withContext(Dispatchers.IO) {
        zonaApi.api!!.getMovies(offset, limit).data.map { movie ->
            movie.copy(
                coverUrl = movie.coverUrl.resolveUrl(getImageDomain()),
                poster = movie.poster.resolveUrl(getImageDomain()),
                actors = movie.actors.map { actor ->
                    actor.copy(
                        avatarUrl = actor.avatarUrl.resolveUrl(getImageDomain())
                    )
                }
            )
        }
    }
    
    /**
     * Builds a RequestBody from the paging, sort and filter arguments and rewrites each returned
     * movie's image URLs the same way getMovies does.
     */
    suspend fun getMoviesWithFilter(
        limit: Int,
        offset: Int,
        sortBy: String,
        filter: SearchFilter,
    ) = withContext(Dispatchers.IO) {
        // Filtered requests always ask for movie source type "4", passed as a string, whatever the
        // caller's filter says.
        zonaApi.api!!.getFilterMovies(
            RequestBody(
                limit = limit,
                offset = offset,
                sortBy = sortBy,
                filter = filter,
                movie_source_types = "4"
            )
        ).data.map { movie ->
            movie.copy(
                coverUrl = movie.coverUrl.resolveUrl(getImageDomain()),
                poster = movie.poster.resolveUrl(getImageDomain()),
                actors = movie.actors.map { actor ->
                    actor.copy(
                        avatarUrl = actor.avatarUrl.resolveUrl(getImageDomain())
                    )
                }
            )
        }
    }
    
    /**
     * As in getMovies, offset is passed to the API before limit, and each serial is rewritten
     * through the same movie copy logic.
     */
    suspend fun getSerials(limit: Int, offset: Int) = withContext(Dispatchers.IO) {
        zonaApi.api!!.getSerials(offset, limit).data.map { movie ->
            movie.copy(
                coverUrl = movie.coverUrl.resolveUrl(getImageDomain()),
                poster = movie.poster.resolveUrl(getImageDomain()),
                actors = movie.actors.map { actor ->
                    actor.copy(
                        avatarUrl = actor.avatarUrl.resolveUrl(getImageDomain())
                    )
                }
            )
        }
    }
    
    suspend fun getSerialsWithFilter(
        limit: Int,
        offset: Int,
        sortBy: String,
        filter: SearchFilter,
    ) = withContext(Dispatchers.IO) {
        // This mirrors getMoviesWithFilter, with the same fixed source type "4", but calls the
        // serials endpoint.
        zonaApi.api!!.getFilterSerials(
            RequestBody(
                limit = limit,
                offset = offset,
                sortBy = sortBy,
                filter = filter,
                movie_source_types = "4"
            )
        ).data.map { movie ->
            movie.copy(
                coverUrl = movie.coverUrl.resolveUrl(getImageDomain()),
                poster = movie.poster.resolveUrl(getImageDomain()),
                actors = movie.actors.map { actor ->
                    actor.copy(
                        avatarUrl = actor.avatarUrl.resolveUrl(getImageDomain())
                    )
                }
            )
        }
    }
    
    /**
     * A missing key gives an empty string rather than null, so resolveUrl always receives a
     * non-null domain.
     */
    private fun getImageDomain(): String {
        return sharedPrefs.getString("image_server_url", null) ?: ""
    }
}
