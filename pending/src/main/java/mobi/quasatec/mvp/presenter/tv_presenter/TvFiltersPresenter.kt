package mobi.quasatec.mvp.presenter.tv_presenter

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import mobi.quasatec.data.model.Country
import mobi.quasatec.data.model.Genre
import mobi.quasatec.data.repositories.AppDataManager
import mobi.quasatec.data.repositories.MovOrSerFiltersRepository
import moxy.MvpPresenter
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import period.PeriodItem

/**
 * Builds the short option lists for the filters screen from the saved movie or series filter
 * selections.
 */
class TvFiltersPresenter(
    context: Context,
    private val repositoryMovOrSer: MovOrSerFiltersRepository,
    private val sharedPrefsFlag: SharedPreferences,
    private val appDataManager: AppDataManager
) : MvpPresenter<TvFiltersPresenter.TvFiltersView>() {

    /**
     * Maximum number of options shown for genres, countries and periods.
     */
    private val itemsCount = 4

    fun loadFilterOptions() {
        val idsGenres = repositoryMovOrSer.getIdsGenres()

        //ищем те жанры которые выбраны в настройках
        val minGenres = ArrayList<Genre>()
        // The result keeps the order of appDataManager.genre, not the order of the saved ids. An
        // id saved twice adds its genre twice.
        for (genre in appDataManager.genre) {
            for (id in idsGenres) {
                if (genre.id == id) {
                    minGenres.add(genre)
                }
            }
        }

        //сначала выбранные, оставшиеся места заполняем первыми ещё не добавленными
        val allGenres = appDataManager.genre
        val genres = ArrayList<Genre>()
        // Selected genres fill the first slots, then the earliest genres not yet listed, e.g.
        // selected [G5] from G1..G9 gives [G5, G1, G2, G3]. With fewer genres available the list
        // stays shorter.
        for (i in 0 until itemsCount) {
            if (minGenres.size <= i) {
                allGenres.firstOrNull { !genres.contains(it) }?.let { genres.add(it) }
            } else {
                genres.add(minGenres[i])
            }
        }
        viewState.setGenres(
            genres = genres,
            selectedIds = repositoryMovOrSer.getIdsGenres()
        )


        val idsCountries = repositoryMovOrSer.getIdsCountries()
        val minCountries = ArrayList<Country>()
        // Countries use the same selected-first fill as genres, matched on Int ids.
        for (country in appDataManager.countries) {
            for (id in idsCountries) {
                if (country.id == id) {
                    minCountries.add(country)
                }
            }
        }
        val allCountries = appDataManager.countries
        val countries = ArrayList<Country>()
        for (i in 0 until itemsCount) {
            if (minCountries.size <= i) {
                allCountries.firstOrNull { !countries.contains(it) }?.let { countries.add(it) }
            } else {
                countries.add(minCountries[i])
            }
        }
        viewState.setCountries(
            countries = countries,
            selectedIds = repositoryMovOrSer.getIdsCountries()
        )


        // The current period always comes first. Up to itemsCount - 1 further PERIODS entries not
        // already listed follow it.
        val selected = findYearPeriod()
        val minPeriods = arrayListOf(findYearPeriod())
        for (i in 0 until itemsCount - 1) {
            PeriodItem.PERIODS.firstOrNull { !minPeriods.contains(it) }?.let { minPeriods.add(it) }
        }
        viewState.setPeriods(periods = minPeriods, current = selected.name)

        viewState.setRatingFrom(ratingFrom = repositoryMovOrSer.getRatingFrom())

    }


    private fun findYearPeriod(): PeriodItem {
        val yearFrom = repositoryMovOrSer.getYearFrom()
        val yearTo = repositoryMovOrSer.getYearTo()
        // Both years at zero means no period was chosen, so the default period is used.
        return if (yearFrom == 0 && yearTo == 0) PeriodItem.DEFAULT_PERIOD
        else {
            try {
                // The !! turns a missing template into a NullPointerException, and the catch then
                // builds a custom period, e.g. 1995 to 2003 becomes "1995-2003".
                PeriodItem.PERIODS.firstOrNull { p -> p.yearFrom == yearFrom && p.yearTo == yearTo }!!
            } catch (ex: NullPointerException) {
                //this period not exists in default period templates
                Log.d(
                    "Filters",
                    "Specified period not found in the default templates. May be selected custom period by picker or related preference is empty"
                )
                PeriodItem(
                    "$yearFrom-$yearTo",
                    yearFrom,
                    yearTo,
                    "$yearFrom-$yearTo"
                )
            }
        }
    }


    /**
     * One-off results use OneExecution and are not replayed. The setters use AddToEndSingle, so a
     * reattached view gets only the latest call of each.
     */
    interface TvFiltersView : MvpView {
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showFilterApplied()

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showFilterReset()

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showFilterCleared()

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showFilterError()

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun setGenres(genres: List<Genre>, selectedIds: List<String>)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun setCountries(countries: List<Country>, selectedIds: List<Int>)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun setPeriods(periods: List<PeriodItem>, current: String)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun setRatingFrom(ratingFrom: Int)
    }


}
