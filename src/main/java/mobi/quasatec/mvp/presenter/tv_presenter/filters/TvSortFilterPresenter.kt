/*
 * Runs the sort filter screen: loadSortingOptions only asks the view to show its sorting options,
 * and saveSorting stores the chosen sort string in the movie/series filter repository.
 */
package mobi.quasatec.mvp.presenter.tv_presenter.filters

import android.content.Context
import app.movie.details.NoticeView
import mobi.quasatec.data.model.SortingItem
import mobi.quasatec.data.repositories.AppDataManager
import mobi.quasatec.data.repositories.MovOrSerFiltersRepository
import moxy.MvpPresenter
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

class TvSortFilterPresenter(
    val appContext: Context,
    val movOrSerRepository: MovOrSerFiltersRepository,
    val dataManager: AppDataManager,
) : MvpPresenter<TvSortFilterPresenter.SortFilterView>() {

    fun loadSortingOptions() {
        viewState.showSorting()
    }

    fun saveSorting(sort: String) {
        movOrSerRepository.saveSorting(sort)
    }

    /**
     * showSorting runs once per call and is not replayed on reattach, while showSortingItems keeps
     * its last call; the view also takes the NoticeView commands.
     */
    interface SortFilterView : MvpView, NoticeView {

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showSorting()

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showSortingItems(items: List<SortingItem>, selectedSorting: String?)
    }
}
