/*
 * Backs search screens with the remote API and keeps recent queries and recently viewed movies as
 * Gson JSON lists in two SharedPreferences files. Each API result is copied with its cover, poster
 * and actor avatar links passed through resolveUrl with a domain read from a third preferences
 * file. The two save methods keep the most recent item first, with no duplicates, up to a fixed
 * limit. Reads and deletes decode the stored JSON, change the list and write it back with apply.
 */
package mobi.quasatec.data.repositories

import com.google.gson.Gson
import android.content.SharedPreferences
import app.analytics.resolveUrl
import com.google.gson.reflect.TypeToken
import mobi.quasatec.data.ApiSwitcher
import mobi.quasatec.data.ZonaApi
import mobi.quasatec.data.model.Actor
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.response.BaseResponse
import mobi.quasatec.data.model.response.Collection

class SearchLastQueryRepository(
    private val zonaApi: ApiSwitcher<ZonaApi>,
    private val lastQuerySharedPrefs: SharedPreferences,
    private val lastViewsSharedPrefs: SharedPreferences,
    private val imgDomainSharedPreferences: SharedPreferences,
) {
    private val gson = Gson()
    /**
     * TypeToken keeps the generic element type so Gson can build a List<Movie> rather than a raw
     * list.
     */
    private val type = object : TypeToken<List<Movie>>() {}.type
    private val stringType = object : TypeToken<List<String>>() {}.type
    private fun getImgDomain() = imgDomainSharedPreferences.getString(
        "image_server_url", null
    ) ?: ""

    /**
     * Uses only the last collection of the recommendations response; it returns null when there
     * are no collections.
     */
    suspend fun getCollection() = zonaApi.api!!.getRecommendations().collections.lastOrNull()
        ?.let { collection ->
            collection.copy(
                data = collection.data.map {
                    it.copy(
                        coverUrl = it.coverUrl.resolveUrl(getImgDomain()),
                        poster = it.poster.resolveUrl(getImgDomain()),
                        actors = it.actors.map { actor ->
                            actor.copy(
                                avatarUrl = actor.avatarUrl.resolveUrl(getImgDomain())
                            )
                        }
                    )
                }
            )
        }

    fun getLastQuery(): List<String> {
        // Gson returns null for an empty string, so the fallback gives an empty list when nothing
        // is saved.
        return gson.fromJson<List<String>>(
            lastQuerySharedPrefs.getString(LAST_QUERIES_PREFS, null) ?: "", stringType
        )
            ?: listOf()
    }

    fun getLastViews(): List<Movie> {
        // A missing key passes null to Gson, which returns null and falls through to an empty
        // list.
        return gson.fromJson<List<Movie>>(
            lastViewsSharedPrefs.getString(LAST_VIEWS_PREFS, null), type
        )
            ?: listOf()
    }

    suspend fun getSuggests(query: String): List<Movie> {
        return zonaApi.api!!.getSuggestions(query).data.map {
            it.copy(
                coverUrl = it.coverUrl.resolveUrl(getImgDomain()),
                poster = it.poster.resolveUrl(getImgDomain()),
                actors = it.actors.map { actor ->
                    actor.copy(
                        avatarUrl = actor.avatarUrl.resolveUrl(getImgDomain())
                    )
                }
            )
        }
    }

    /**
     * Moves an existing query to the front. For example, ["a","b","c"] with "b" becomes
     * ["b","a","c"]. A new query is inserted at the front. If the list already holds
     * MAX_LIMIT_QUERIES (5) entries, the oldest is dropped first.
     */
    fun saveIntoLastQuery(newQuery: String) {
        val lastQueries = (gson.fromJson<List<String>>(
            lastQuerySharedPrefs.getString(LAST_QUERIES_PREFS, null), stringType
        ) ?: emptyList()).toMutableList()
        var isModified = false
        // Snapshot taken before any change, used for iteration and size check
        val previousQueries = lastQueries.toList()
        previousQueries.forEach {
            if (it == newQuery) {
                lastQueries.remove(it)
                // With a single stored entry, the matched entry is the only one, so appending or
                // inserting at the front gives the same list.
                if (previousQueries.size == ONE) {
                    lastQueries.add(newQuery)
                } else {
                    lastQueries.add(0, newQuery)
                }
                isModified = true
            }
        }
        if (!isModified) {
            if (lastQueries.size == MAX_LIMIT_QUERIES) {
                lastQueries.removeLast()
                lastQueries.add(0, newQuery)
            } else if (lastQueries.size < MAX_LIMIT_QUERIES) {
                // For an empty list, add and add(0, …) give the same one-element list.
                if (lastQueries.size == ZERO) {
                    lastQueries.add(newQuery)
                } else {
                    lastQueries.add(0, newQuery)
                }
            }
        }
        lastQuerySharedPrefs.edit()
            .putString(LAST_QUERIES_PREFS, gson.toJson(lastQueries))
            .apply()
    }

    /**
     * Does the same as saveIntoLastQuery but matches by movie id, with a limit of 10. A match
     * moves the stored copy (it), not newMovie, so the fields saved earlier are kept.
     */
    fun saveIntoLastViews(newMovie: Movie) {
        val lastViews = (gson.fromJson<List<Movie>>(
            lastViewsSharedPrefs.getString(LAST_VIEWS_PREFS, null), type
        ) ?: emptyList()).toMutableList()
        var isModified = false
        // Snapshot taken before any change, used for iteration and size check
        val previousViews = lastViews.toList()
        previousViews.forEach {
            if (it.id == newMovie.id) {
                lastViews.remove(it)
                if (previousViews.size == ONE) {
                    lastViews.add(it)
                } else {
                    lastViews.add(0, it)
                }
                isModified = true
            }
        }
        if (!isModified) {
            if (lastViews.size == MAX_LIMIT_MOVIES) {
                lastViews.removeLast()
                lastViews.add(0, newMovie)
            } else if (lastViews.size < MAX_LIMIT_MOVIES) {
                if (lastViews.size == ZERO) {
                    lastViews.add(newMovie)
                } else {
                    lastViews.add(0, newMovie)
                }
            }
        }
        lastViewsSharedPrefs.edit().putString(LAST_VIEWS_PREFS, gson.toJson(lastViews)).apply()
    }

    /**
     * Removes only the first equal entry.
     */
    fun deleteString(string: String) {
        val list = (gson.fromJson<List<String>>(
            lastQuerySharedPrefs.getString(LAST_QUERIES_PREFS, null) ?: "", stringType
        ) ?: emptyList()).toMutableList()
        list.remove(string)
        // clear() wipes every key in the preferences file before the list is written back.
        lastQuerySharedPrefs.edit().clear()
            .putString(LAST_QUERIES_PREFS, gson.toJson(list.toList()))
            .apply()
    }

    /**
     * Matches on the id's string form, because movieId arrives as a String.
     */
    fun deleteLastMovie(movieId: String) {
        val list = (gson.fromJson<List<Movie>>(
            lastViewsSharedPrefs.getString(LAST_VIEWS_PREFS, null), type
        ) ?: emptyList()).toMutableList()
        val movies = list.toList()
        movies.forEach {
            if (it.id.toString() == movieId)
                // The index comes from the unchanged snapshot.
                list.removeAt(movies.indexOf(it))
        }
        lastViewsSharedPrefs.edit()
            .putString(LAST_VIEWS_PREFS, gson.toJson(list))
            .apply()
    }

    /**
     * The API takes offset before limit, the reverse of this method's parameter order.
     */
    suspend fun search(
        query: String, limit: Int, offset: Int,
    ) = zonaApi.api!!.search(query, offset, limit).let { response ->
        response.copy(
            data = response.data.map {
                it.copy(
                    coverUrl = it.coverUrl.resolveUrl(getImgDomain()),
                    poster = it.poster.resolveUrl(getImgDomain()),
                    actors = it.actors.map { actor ->
                        actor.copy(
                            avatarUrl = actor.avatarUrl.resolveUrl(getImgDomain())
                        )
                    }
                )
            }
        )
    }

    companion object {
        private const val LAST_QUERIES_PREFS = "last_queries_prefs"
        private const val LAST_VIEWS_PREFS = "last_views_prefs"
        private const val MAX_LIMIT_MOVIES = 10
        private const val MAX_LIMIT_QUERIES = 5
        private const val ONE = 1
        private const val ZERO = 0
    }
}
