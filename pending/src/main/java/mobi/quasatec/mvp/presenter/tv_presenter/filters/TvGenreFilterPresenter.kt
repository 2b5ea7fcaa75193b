package mobi.quasatec.mvp.presenter.tv_presenter.filters

import mobi.quasatec.data.model.Genre
import mobi.quasatec.data.repositories.AppDataManager
import mobi.quasatec.data.repositories.MovOrSerFiltersRepository
import mobi.quasatec.data.repositories.TvChannelsFiltersRepository
import moxy.InjectViewState
import moxy.MvpPresenter
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@InjectViewState
class TvGenreFilterPresenter(
    private val movOrSerRepository: MovOrSerFiltersRepository,
    private val tvChannelsRepository: TvChannelsFiltersRepository,
    private val dataManager: AppDataManager,
) : MvpPresenter<TvGenreFilterPresenter.GenreFilterView>() {

    private var tvMode: Boolean = false
    private var selectedGenresIds: List<String> = movOrSerRepository.getIdsGenres()

    /**
     * The tv flag picks both the genre catalogue and the repository that holds the selected ids,
     * and it is kept in tvMode. Selected ids are sent separately so the view can mark genres
     * itself; the genre list is not filtered.
     */
    fun loadGenres(tv: Boolean) {
        tvMode = tv
        val genres: List<Genre>
        val selectedIds: List<String>
        if (!tv) {
            genres = dataManager.genre
            selectedIds = movOrSerRepository.getIdsGenres()
        } else {
            genres = dataManager.tvGenre
            selectedIds = tvChannelsRepository.getGenresIds()
        }
        viewState.showGenres(genres, selectedIds)
    }

    interface GenreFilterView : MvpView {

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showLoading()

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showGenres(genres: List<Genre>, selectedIds: List<String>)
    }
}
