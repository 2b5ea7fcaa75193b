/*
 * Loads the TV channel list from the API once, keeps it in memory and flags each channel as saved
 * or not via the local TVsDao. Saved channels are stored as TvChannel rows keyed for lookup by the
 * API channel id (zona_id). getTv runs markSavedTvs on every call, so isChecked follows additions
 * and deletions made through addToSavedTvs and deleteFromSaved.
 */
package mobi.quasatec.data.repositories

import tv.links.LinkResolver
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import mobi.quasatec.data.ApiSwitcher
import mobi.quasatec.data.ZonaApi
import mobi.quasatec.data.database.TVsDao
import mobi.quasatec.data.database.models.tvs.TvChannel
import mobi.quasatec.data.model.Channel

class TvRepository(
    private val zonaApi: ApiSwitcher<ZonaApi>,
    private val tVsDao: TVsDao,
    private val tvChannelsHelper: LinkResolver
) {
    /**
     * Empty until the first successful getTv. An empty API result stays empty, so later calls
     * fetch again.
     */
    private var currentTvsFromApi: List<Channel> = listOf()

    fun getCurrentTvChannels(): List<Channel> {
        return currentTvsFromApi
    }
    /**
     * Each channel is looked up in parallel on the IO dispatcher, and isChecked is set on the
     * passed objects in place. A failed lookup is logged and leaves that channel's flag unchanged.
     * The same list instance is returned after all lookups finish.
     */
    suspend fun markSavedTvs(tvs: List<Channel>): List<Channel> {
        return withContext(Dispatchers.IO) {
            val deferreds: MutableList<Deferred<Unit>> = mutableListOf()
            for (tv in tvs) {
                val deferred = async {
                    try {
                        tVsDao.getTvById(tv.id)
                            ?.let { tv.isChecked = true }
                            ?: run { tv.isChecked = false }
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
                deferreds.add(deferred)
            }
            deferreds.awaitAll()
            return@withContext tvs
        }
    }
    suspend fun addToSavedTvs(tv: Channel) {
        val existingTV = tVsDao.getTvById(tv.id)
        // Already saved: nothing is inserted, so repeated calls add no duplicate rows.
        if (existingTV != null) return
        tVsDao.addTv(
            TvChannel(
                id = 0L,
                imageURL = tv.imageURL,
                name = tv.name,
                links = tv.links,
                zona_id = tv.id,
                adult = tv.adult,
                countries = tv.country,
                genres = tv.genres
            )
        )
    }
    suspend fun deleteFromSaved(tv: Channel) {
        tVsDao.deleteTvById(tv.id)
    }
    /**
     * Every row read back is flagged isChecked = true, since it comes from the saved table.
     */
    suspend fun getSavedTv(): List<Channel> {
        val tvs = tVsDao.getAllTvChannels()
        val channels = mutableListOf<Channel>()
        tvs.forEach {
            channels.add(
                Channel(
                    id = it.zona_id,
                    name = it.name,
                    links = it.links,
                    adult = it.adult,
                    imageURL = it.imageURL,
                    country = it.countries,
                    genres = it.genres,
                    isChecked = true
                )
            )
        }
        return channels
    }
    suspend fun getTv(): List<Channel> {
        if (currentTvsFromApi.isNotEmpty()) {
            currentTvsFromApi = markSavedTvs(currentTvsFromApi)
            return currentTvsFromApi
        }
        val api = zonaApi.api
        // Throws a NullPointerException if the switcher currently holds no API.
        val tvs = api!!.getTv()
        var markedTvs = markSavedTvs(tvs)
        // Marking happens before filtering, so the domain and adult filters also drop channels
        // that are saved.
        markedTvs = tvChannelsHelper.removeChannelsWithBadDomains(markedTvs)
        markedTvs = markedTvs.filter { !it.adult }
        currentTvsFromApi = markedTvs
        return markedTvs
    }
}
