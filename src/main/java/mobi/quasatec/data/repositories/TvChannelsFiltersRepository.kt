/*
 * Keeps the user's TV channel filter choices (country ids and genre ids) in SharedPreferences and
 * applies them to channel lists. Country ids are stored as a string set and parsed back to Int,
 * while genre ids stay strings throughout. The country and genre option lists come from
 * AppDataManager, narrowed to entries that occur in a given channel list. getFilteredChannels
 * applies genres first, then countries to that result.
 */
package mobi.quasatec.data.repositories

import android.content.SharedPreferences
import mobi.quasatec.data.model.Channel
import mobi.quasatec.data.model.Country
import mobi.quasatec.data.model.Genre
import mobi.quasatec.data.model.SearchFilter

class TvChannelsFiltersRepository(
    private val channelsFiltersPrefs: SharedPreferences,
    private val appDataManager: AppDataManager
) {
    /**
     * Preference keys; clearAllFilters wipes the whole preferences file, not just these two keys.
     */
    companion object {
        private const val COUNTRIES_PREFS = "Countries"
        private const val GENRES_PREFS = "Genres"
    }

    private fun getCountriesIdsInString(): List<String> {
        return channelsFiltersPrefs.getStringSet(COUNTRIES_PREFS, setOf())?.toList() ?: listOf()
    }

    private fun getGenresIdsInString(): List<String> {
        return channelsFiltersPrefs.getStringSet(GENRES_PREFS, setOf())?.toList() ?: listOf()
    }

    fun clearAllFilters() {
        channelsFiltersPrefs.edit()
            .clear()
            .apply()
    }

    fun getAllCountries(): List<Country> {
        return appDataManager.countries
    }

    fun getAllGenres(): List<Genre> {
        return appDataManager.tvGenre
    }

    /**
     * A channel's country field is a comma-separated id list, so "1,3" and "3" give ids [1, 3, 3].
     * Pieces that Integer.parseInt rejects are dropped.
     */
    fun getAllTvCountries(channels: List<Channel>): List<Country> {
        val ids = ArrayList<String>()
        channels.forEach { channel ->
            channel.country?.let {
                ids.addAll(it.split(","))
            }
        }
        val idsInt = ids
            .mapNotNull {
                try {
                    Integer.parseInt(it)
                } catch (e: Throwable) {
                    e.printStackTrace()
                    null
                }
            }
        // Result order follows getAllCountries, not the channels. A country hit by several ids
        // appears several times until the set conversion below.
        val countries = getAllCountries()
        val filteredCountries: MutableList<Country> = countries
            .map { country ->
                idsInt.map { id -> if (id == country.id) country else null }
            }
            .flatten()
            .filterNotNull()
            .toMutableList()
        return filteredCountries.toSet().toList()
    }

    /**
     * Genre ids on a channel are separated by single spaces and compared as strings, so "5 9"
     * matches genres "5" and "9".
     */
    fun getAllTvGenres(channels: List<Channel>): List<Genre> {
        val ids = ArrayList<String>()
        channels.forEach { channel ->
            channel.genres?.let {
                ids.addAll(it.split(" "))
            }
        }
        val distinct = ids.toSet().toList()
        val allGenres = getAllGenres()
        val filteredGenres = allGenres.map { genre ->
            distinct.map { id -> if (id == genre.id) genre else null }
        }.flatten().filterNotNull()
        return filteredGenres.toSet().toList()
    }

    /**
     * Stored strings that do not parse as Int are logged and skipped, including ids saved by
     * saveCountriesIds that exceed the Int range.
     */
    fun getCountriesIds(): List<Int> {
        return getCountriesIdsInString()
            .mapNotNull {
                try {
                    it.toInt()
                } catch (e: Throwable) {
                    e.printStackTrace()
                    null
                }
            }
    }

    fun getFilter(): SearchFilter {
        val genresIds = getGenresIds()
        val countriesIds = getCountriesIds()
        return SearchFilter(genresIds, countriesIds)
    }

    /**
     * Example: with genres ["5"] and countries [7], a channel with genres "5 9" and country "7,8"
     * passes both stages. A channel with genres "9" is dropped in the first stage.
     */
    fun getFilteredChannels(
        filter: SearchFilter,
        allChannels: List<Channel>
    ): List<Channel> {
        // With no filter at all, the input list itself is returned.
        if (filter.genres.isEmpty() && filter.countries.isEmpty()) return allChannels
        val filteredChannelsByGenres = mutableListOf<Channel>()
        allChannels.forEach { channel ->
            filter.genres.forEach { genre ->
                if (channel.genres != null) {
                    if (channel.genres!!.split(" ").contains(genre)) {
                        // The contains check keeps each channel once even when it matches several
                        // selected genres.
                        if (!filteredChannelsByGenres.contains(channel))
                            filteredChannelsByGenres.add(channel)
                    }
                }
            }
        }
        // Only genres selected: the genre matches are returned, which can be an empty list.
        if (filter.countries.isEmpty()) return filteredChannelsByGenres
        val filteredChannelsByCountries = mutableListOf<Channel>()
        // Without a genre match the country filter applies to all channels
        val filteredChannels = if (filteredChannelsByGenres.isEmpty())
            allChannels
        else
            filteredChannelsByGenres
        filteredChannels.forEach { channel ->
            filter.countries.forEach { country ->
                val channelCountry = try {
                    // The country field holds comma-separated ids, each parsed as a number.
                    channel.country?.split(",")?.mapNotNull { it.toIntOrNull() }
                } catch (e: Throwable) {
                    e.printStackTrace()
                    null
                }
                if (channelCountry != null) {
                    if (channelCountry.contains(country)) {
                        if (!filteredChannelsByCountries.contains(channel)) {
                            filteredChannelsByCountries.add(channel)
                        }
                    }
                }
            }
        }
        return filteredChannelsByCountries
    }

    fun getGenresIds(): List<String> {
        return getGenresIdsInString()
    }

    /**
     * Stored selections are overlaid with the change map, where false deselects. Stored {"1","2"}
     * with changes {2=false, 3=true} saves {"1","3"}. The list named genres collects country ids.
     */
    fun mergeCountries(changesHM: Map<Int, Boolean>) {
        val resultMap: HashMap<Int, Boolean> = HashMap()
        val genres = mutableListOf<String>()
        val existingCountriesIds = getCountriesIdsInString()
        // Stored ids are selected first, then the changes override them
        existingCountriesIds.map {
            try {
                resultMap.put(Integer.parseInt(it), true)
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
        }
        resultMap.putAll(changesHM)
        resultMap.forEach {
            if (it.value) {
                genres.add(it.key.toString())
            }
        }
        channelsFiltersPrefs.edit()
            .putStringSet(COUNTRIES_PREFS, genres.toSet())
            .apply()
    }

    /**
     * Replaces the stored country selection entirely; Long ids are written as decimal strings.
     */
    fun saveCountriesIds(ids: List<Long>) {
        val idsList = ids.map { it.toString() }.toSet()
        channelsFiltersPrefs.edit()
            .putStringSet(COUNTRIES_PREFS, idsList)
            .apply()
    }

    /**
     * Replaces the stored genre selection entirely.
     */
    fun saveGenresIds(ids: Set<String>) {
        channelsFiltersPrefs.edit()
            .putStringSet(GENRES_PREFS, ids)
            .apply()
    }
}
