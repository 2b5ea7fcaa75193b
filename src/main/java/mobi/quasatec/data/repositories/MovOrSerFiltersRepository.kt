/*
 * Keeps the user's search filter choices (genres, countries, year and rating ranges, sort order)
 * in two separate SharedPreferences stores. The first store is used when a boolean flag in a third
 * store is true or absent, and the other when it is false. Every method that touches the stored
 * filters reads that flag at call time, so changing the flag makes all later calls read and write
 * the other store. Countries come from the optional AppDataManager and may carry grouped ids:
 * saveCountries strips those before writing, while getIdsCountries adds them back on reading.
 * getFilter gathers the stored values into one SearchFilter.
 */
package mobi.quasatec.data.repositories

import android.content.SharedPreferences
import mobi.quasatec.data.model.Country
import mobi.quasatec.data.model.Genre
import mobi.quasatec.data.model.SearchFilter

/**
 * With a null appDataManager, the genre and country lists are empty and no grouped ids are added
 * or removed.
 */
class MovOrSerFiltersRepository (
    private val sharedPreferences: SharedPreferences,
    private val sharedPreferencesForSeries: SharedPreferences,
    private val sharedPrefsFlagMovieOrSeries: SharedPreferences,
    private val appDataManager: AppDataManager?
) {

    /**
     * The same keys are used in both stores, and the getters return the defaults when a key was
     * never written or the store was cleared.
     */
    companion object {
        const val LOG_TAG_FILTER = "FILTERS_REPOSITORY"
        const val FLAG_IS_MOVIE = "FLAG_IS_MOVIE_OR_NOT"
        const val DEFAULT_RATING_FROM = 0
        const val DEFAULT_RATING_TO = 10
        const val DEFAULT_YEAR_FROM = 1900
        const val DEFAULT_YEAR_TO = 2022
        const val DEFAULT_SORT = "popularity"
        private const val COUNTRIES_PREFS = "Countries"
        private const val YEARS_PREFS_FROM = "Years_from"
        private const val YEARS_PREFS_TO = "Years_to"
        private const val RATINGS_PREFS_FROM = "Ratings_from"
        private const val RATINGS_PREFS_TO = "Ratings_to"
        private const val SORT_PREFS = "SORT_BY"
        private const val GENRES_PREFS = "Genres"
    }

    // Removes every id that is listed among the grouped ids of any country
    private fun getFilteredByIds (listForFilter: List<Long>): List<Long> {
        val temp = listForFilter.toMutableList()
        val allIds = mutableListOf<Long>()
        try{
            // With no appDataManager nothing is removed, and a copy of the input is returned.
            appDataManager?.let{
                it.countries.forEach { country ->
                    country.ids?.let { ids ->
                        allIds.addAll(ids)
                    }
                }
            }
            temp.removeAll { it in allIds }
        } catch (e: Exception){
            e.printStackTrace()
        }
        return temp
    }

    /**
     * An absent flag counts as true, so the first store is the default.
     */
    private fun getFlag() = sharedPrefsFlagMovieOrSeries.getBoolean(FLAG_IS_MOVIE, true)

    fun getAllGenres(): List<Genre>{
        return appDataManager?.genre ?: listOf()
    }

    fun getAllCountries(): List<Country>{
        return appDataManager?.countries ?: listOf()
    }

    fun getYearFrom(): Int{
        return if(getFlag())sharedPreferences.getInt(YEARS_PREFS_FROM, DEFAULT_YEAR_FROM) else sharedPreferencesForSeries.getInt(YEARS_PREFS_FROM, DEFAULT_YEAR_FROM)
    }

    fun getYearTo(): Int{
        return if(getFlag()) sharedPreferences.getInt(YEARS_PREFS_TO, DEFAULT_YEAR_TO) else sharedPreferencesForSeries.getInt(YEARS_PREFS_TO, DEFAULT_YEAR_TO)
    }

    fun getRatingFrom(): Int{
        return if(getFlag()) sharedPreferences.getInt(RATINGS_PREFS_FROM, DEFAULT_RATING_FROM) else sharedPreferencesForSeries.getInt(RATINGS_PREFS_FROM, DEFAULT_RATING_FROM)
    }

    fun getRatingTo(): Int{
        return if(getFlag()) sharedPreferences.getInt(RATINGS_PREFS_TO, DEFAULT_RATING_TO) else sharedPreferencesForSeries.getInt(RATINGS_PREFS_TO, DEFAULT_RATING_TO)
    }

    fun getSorting(): String?{
        return if(getFlag()) sharedPreferences.getString(SORT_PREFS, DEFAULT_SORT) else sharedPreferencesForSeries.getString(SORT_PREFS, DEFAULT_SORT)
    }

    // Saved country ids plus the grouped ids of each saved country
    fun getIdsCountries(): List<Int>{
        // Saved values are numeric strings in a set with no fixed order.
        val ids = if (getFlag()) sharedPreferences.getStringSet(COUNTRIES_PREFS, setOf())?.toMutableList() ?: mutableListOf() else sharedPreferencesForSeries.getStringSet(
            COUNTRIES_PREFS, setOf())?.toMutableList() ?: mutableListOf()
        val countriesFromApp = mutableListOf<String>()
        try{
            appDataManager?.let { app ->
                val countries = app.countries
                // For example, saved {"5"} with country 5 grouping [7, 8] gives ["5", "7", "8"]; a
                // saved id that is also grouped under another saved country appears twice.
                ids.forEach { countryFromPrefs ->
                    countries.forEach { elem ->
                        if(countryFromPrefs == elem.id.toString()){
                            elem.ids?.forEach { countryFromApp ->
                                countriesFromApp.add(countryFromApp.toString())
                            }
                        }
                    }
                }
            }
        } catch (e: Exception){
            e.printStackTrace()
        }
        ids.addAll(countriesFromApp)
        if(ids.isNullOrEmpty()){
            return listOf()
        } else{
            val result = mutableListOf<Int>()
            try {
                // A string that is not a valid Int throws and ends the loop, so only the ids
                // converted before it are returned.
                ids.forEach { intStringIds ->
                    result.add(intStringIds.toInt())
                }
            } catch (e: Throwable){
                e.printStackTrace()
            }
            return result
        }
    }

    fun getSavedCountries(): List<Country>{
        val ids = if (getFlag()) sharedPreferences.getStringSet(COUNTRIES_PREFS, setOf())?.toList() ?: listOf() else sharedPreferencesForSeries.getStringSet(COUNTRIES_PREFS, setOf())?.toList() ?: listOf()
        val allCountries = getAllCountries()
        // Non-numeric saved strings are dropped and grouped ids are not expanded here, unlike
        // getIdsCountries; toSet removes repeated countries according to Country equality.
        return ids.mapNotNull { it.toLongOrNull() }.map { idLong ->
            allCountries.filter { country ->
                country.id.toLong() == idLong
            }
        }.flatten().toSet().toList()
    }

    fun getIdsGenres(): List<String>{
        return if (getFlag()) sharedPreferences.getStringSet(GENRES_PREFS, setOf())?.toList() ?: listOf() else sharedPreferencesForSeries.getStringSet(GENRES_PREFS, setOf())?.toList() ?: listOf()
    }

    // Years are swapped when the saved range is reversed
    fun getFilter(): SearchFilter{
        val idsCountries = getIdsCountries()
        val idsGenres = getIdsGenres()
        val yearFrom = getYearFrom()
        val yearTo = getYearTo()
        val ratingFrom = getRatingFrom()
        val ratingTo = getRatingTo()
        // For example, saved years 2010 to 2000 give yearFrom 2000 and yearTo 2010; ratings are
        // passed on as stored, and the sort order is not part of the filter.
        return if(yearFrom > yearTo){
            SearchFilter(
                genres = idsGenres,
                countries = idsCountries,
                yearFrom = yearTo,
                yearTo = yearFrom,
                ratingFrom = ratingFrom,
                ratingTo = ratingTo
            )
        } else{
            SearchFilter(
                genres = idsGenres,
                countries = idsCountries,
                yearFrom = yearFrom,
                yearTo = yearTo,
                ratingFrom = ratingFrom,
                ratingTo = ratingTo
            )
        }
    }

    fun clearAllFilters(){
        // Removes every key of the active store, so all of its getters fall back to the defaults.
        if(getFlag()) {sharedPreferences.edit().clear().apply()} else {sharedPreferencesForSeries.edit().clear().apply()}
    }

    fun searchCountries(query: String): List<Country>{
        return appDataManager?.let { app ->
            app.countries
                .sortedBy { it.name }
                .filter { it.name.decapitalize().startsWith(query.decapitalize()) }
        } ?: listOf()
    }

    fun saveYears(from: Int, to: Int){
        // The order of the two years is not checked, so a reversed range is stored as given and is
        // put right only in getFilter.
        if(getFlag()) sharedPreferences.edit().putInt(YEARS_PREFS_FROM, from).putInt(YEARS_PREFS_TO, to).apply() else sharedPreferencesForSeries.edit().putInt(YEARS_PREFS_FROM, from).putInt(YEARS_PREFS_TO, to).apply()
    }

    fun getCountryCount(): Int{
        // Counts only the saved ids, without grouped ids, so it can be smaller than
        // getIdsCountries().size.
        return (if (getFlag()) sharedPreferences.getStringSet(COUNTRIES_PREFS, setOf()) ?: setOf() else sharedPreferencesForSeries.getStringSet(COUNTRIES_PREFS, setOf()) ?: setOf()).toMutableList().size
    }

    fun saveRatings(from: Int, to: Int){
        if(getFlag()) sharedPreferences.edit().putInt(RATINGS_PREFS_FROM, from).putInt(RATINGS_PREFS_TO, to).apply() else sharedPreferencesForSeries.edit().putInt(RATINGS_PREFS_FROM, from).putInt(RATINGS_PREFS_TO, to).apply()
    }

    fun saveSorting(sort: String){
        if(getFlag()) sharedPreferences.edit().putString(SORT_PREFS, sort).apply() else sharedPreferencesForSeries.edit().putString(SORT_PREFS, sort).apply()
    }

    fun saveGenres(list: Set<String>){
        if(getFlag()) sharedPreferences.edit().putStringSet(GENRES_PREFS, list).apply() else sharedPreferencesForSeries.edit().putStringSet(GENRES_PREFS, list).apply()
    }

    fun mergeCountries(changesHM: Map<Int, Boolean>){

        val hashMap = hashMapOf<Int, Boolean>()
        val listForSaving = mutableListOf<String>()
        // Starts from the expanded list, so the grouped ids of saved countries are written back as
        // saved ids unless a change unchecks them.
        getIdsCountries().map {
            hashMap.put(it, true)
        }

        // Entries in changesHM override the current state; for example, expanded [5, 7, 8] with
        // {8: false, 3: true} saves {"5", "7", "3"}.
        hashMap.putAll(changesHM)

        hashMap.forEach{ (index, isChecked) ->
            if(isChecked) listForSaving.add(index.toString())
        }

        if(getFlag()) sharedPreferences.edit().putStringSet(COUNTRIES_PREFS, listForSaving.toSet()).apply() else sharedPreferencesForSeries.edit().putStringSet(COUNTRIES_PREFS, listForSaving.toSet()).apply()
    }

    fun saveCountries(list: List<Long>){
        // Replaces the whole saved set; for example, [5, 7, 3] where some country groups [7, 8]
        // saves {"5", "3"}.
        val filteredList = getFilteredByIds(list).map { it.toString() }
        if (getFlag()) sharedPreferences.edit().putStringSet(COUNTRIES_PREFS, filteredList.toSet()).apply() else sharedPreferencesForSeries.edit().putStringSet(COUNTRIES_PREFS, filteredList.toSet()).apply()
    }

}
