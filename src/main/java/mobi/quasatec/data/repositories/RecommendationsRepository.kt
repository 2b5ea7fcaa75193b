/*
 * Fetches recommendations through the current ZonaApi and returns a copy in which every image link
 * has been passed through resolveUrl with the image domain from SharedPreferences. Top-level
 * recommendation covers are rewritten, and so are each collection's movie covers, posters and
 * actor avatars, while the rest of the response is kept as is.
 */
package mobi.quasatec.data.repositories

import android.content.SharedPreferences
import app.analytics.resolveUrl
import mobi.quasatec.data.ApiSwitcher
import mobi.quasatec.data.ZonaApi
import mobi.quasatec.data.model.Actor
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.response.Collection
import mobi.quasatec.data.model.response.RecommendationsResponse

class RecommendationsRepository(
    private val zonaApi: ApiSwitcher<ZonaApi>,
    private val imgSharedPrefs: SharedPreferences
) {
    /**
     * Reads the preference on every call, so a domain changed elsewhere is used on the next
     * lookup; when no value is stored it falls back to an empty string.
     */
    private fun getImageDomain() = imgSharedPrefs.getString(
        "image_server_url", null
    ) ?: ""

    /**
     * The domain is looked up again for each URL, not once per call.
     */
    suspend fun getRecommendations() = zonaApi.api!!.getRecommendations()
        .let { rec ->
            rec.copy(
                recommendations = rec.recommendations.map {
                    it.copy(coverUrl = it.coverUrl.resolveUrl(getImageDomain()))
                },
                collections = rec.collections.map { collections ->
                    collections.copy(
                        data = collections.data.map {
                            it.copy(
                                coverUrl = it.coverUrl.resolveUrl(getImageDomain()),
                                poster = it.poster.resolveUrl(getImageDomain()),
                                actors = it.actors.map { actor ->
                                    actor.copy(avatarUrl = actor.avatarUrl.resolveUrl(getImageDomain()))
                                }
                            )
                        }
                    )
                }
            )
        }
}
