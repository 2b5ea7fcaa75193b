package mobi.quasatec.mvp.presenter.tv_presenter.filters

import mobi.quasatec.data.model.Channel
import mobi.quasatec.data.model.Country
import mobi.quasatec.data.model.Genre
import mobi.quasatec.data.repositories.TvChannelsFiltersRepository
import moxy.MvpPresenter
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

class TvChannelFilterPresenter(private val repository: TvChannelsFiltersRepository) : MvpPresenter<TvChannelFilterPresenter.ChannelFilterView>() {

    private val displayLimit: Int = 4
    private var channels: List<Channel> = emptyList()

    fun loadFilters() {
        //genres
        val idsGenres = repository.getGenresIds()
        val allTvGenres = repository.getAllTvGenres(channels)
        val filteredTvGenres: MutableList<Genre> = mutableListOf()
        // Keeps the order of the full genre list, not of genresIds; an id listed twice in
        // genresIds adds that genre twice.
        for (i in allTvGenres) {
            for (d in idsGenres) {
                if (i.id == d) {
                    filteredTvGenres.add(i)
                }
            }
        }
        // selected entries first, then padded with other entries up to displayLimit
        val limitedTvGenres = run {
            val allTvGenres2 = repository.getAllTvGenres(channels)
            val result1 = mutableListOf<Genre>()
            var i: Int = 0
            // Runs exactly displayLimit times. Example: selected [A] and all [B, A, C, D, E] give
            // [A, B, C, D]. Selected genres past the fourth are cut off, and a pass adds nothing
            // once every genre is already taken.
            do {
                if (filteredTvGenres.size <= i) {
                    for (d in allTvGenres2) {
                        if (!result1.contains(d)) {
                            result1.add(d)
                            break
                        }
                    }
                } else {
                    result1.add(filteredTvGenres[i])
                }
                i++
            } while (i < displayLimit)
            result1
        }
        val ids = repository.getGenresIds()
        // The full id list goes along so the view can mark which of the shown genres are selected.
        viewState.showGenres(limitedTvGenres, ids)
        //genres

        //countries
        val idsCountries = repository.getCountriesIds()
        val allCountries = repository.getAllTvCountries(channels)
        val filteredTvCountries: MutableList<Country> = mutableListOf()
        for (i in allCountries) {
            for (d in idsCountries) {
                if (i.id == d) {
                    filteredTvCountries.add(i)
                }
            }
        }
        val limitedTvCountries = run {
            val allCountries2 = repository.getAllTvCountries(channels)
            val result1 = mutableListOf<Country>()
            var i: Int = 0
            do {
                if (filteredTvCountries.size <= i) {
                    for (d in allCountries2) {
                        if (!result1.contains(d)) {
                            result1.add(d)
                            break
                        }
                    }
                } else {
                    result1.add(filteredTvCountries[i])
                }
                i++
            } while (i < displayLimit)
            result1
        }
        val idsCountries2 = repository.getCountriesIds()
        // A HashMap does not keep the order of limitedTvCountries; each value says whether that
        // country's id is selected.
        val resultMap: MutableMap<Country, Boolean> = HashMap()
        for (c in limitedTvCountries) {
            resultMap[c] = idsCountries2.contains(c.id)
        }

        viewState.showCountries(resultMap.toMutableMap())
        //countries
    }

    /**
     * OneExecution commands are not replayed when the view reattaches; AddToEndSingle keeps only
     * the latest call of each command for replay.
     */
    interface ChannelFilterView : MvpView {

        @StateStrategyType(value = OneExecutionStateStrategy::class)
        fun showLoading()

        @StateStrategyType(value = OneExecutionStateStrategy::class)
        fun showError()

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showCountries(countries: Map<Country, Boolean>)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showGenres(genres: List<Genre>, ids: List<String>)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showCompleted()
    }
}
