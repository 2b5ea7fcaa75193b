/*
 * Loads genre lists and the saved genre selection for either the movie-or-series filter or the
 * channel filter. It saves a new selection to the matching repository. The two repositories keep
 * separate selections, and each method reads or writes only one of them.
 */
package mobi.quasatec.mvp.presenter.filters

import mobi.quasatec.data.model.Genre
import mobi.quasatec.data.repositories.MovOrSerFiltersRepository
import mobi.quasatec.data.repositories.TvChannelsFiltersRepository
import mobi.quasatec.data.repositories.TvRepository
import moxy.MvpPresenter
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import moxy.viewstate.strategy.alias.AddToEnd
import moxy.viewstate.strategy.alias.OneExecution

class GenreFilterPresenter(
    movOrSerFiltersRepo: MovOrSerFiltersRepository,
    tvFiltersRepository: TvChannelsFiltersRepository,
    tvRepository: TvRepository
) : MvpPresenter<GenreFilterPresenter.GenreFilterView>() {
    val movOrSerFiltersRepository: MovOrSerFiltersRepository
    val tvChannelsFiltersRepository: TvChannelsFiltersRepository
    val tvRepository: TvRepository

    /**
     * Each method names its own strategy, so the interface default AddToEnd applies to none of
     * them.
     */
    @AddToEnd
    interface GenreFilterView : MvpView {
        @OneExecution
        fun setSelectedGenres(selectedGenres: List<String>)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showGenres(genres: List<Genre>)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showLoading()
    }

    /**
     * For channels, the genres come from the currently loaded TV channels. Otherwise, the full
     * movie-or-series genre list is used.
     */
    fun getGenres(isChannel: Boolean) = viewState.showGenres(
        if (isChannel) tvChannelsFiltersRepository.getAllTvGenres(tvRepository.getCurrentTvChannels())
        else movOrSerFiltersRepository.getAllGenres()
    )

    fun getGenresIds() = viewState.setSelectedGenres(movOrSerFiltersRepository.getIdsGenres())

    fun getChannelGenresIds() = viewState.setSelectedGenres(tvChannelsFiltersRepository.getGenresIds())

    /**
     * toSet drops duplicate ids before they reach the repository. Channel selections are saved
     * separately, by saveGenresIds.
     */
    fun saveGenres(ids: List<String>) = movOrSerFiltersRepository.saveGenres(ids.toSet())

    fun saveGenresIds(ids: List<String>) = tvChannelsFiltersRepository.saveGenresIds(ids.toSet())

    init {
        this.movOrSerFiltersRepository = movOrSerFiltersRepo
        this.tvChannelsFiltersRepository = tvFiltersRepository
        this.tvRepository = tvRepository
    }
}
