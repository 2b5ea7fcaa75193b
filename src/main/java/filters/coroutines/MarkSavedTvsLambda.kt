/*
 * Filters the current TV channels by a search filter, marks which ones are saved, and shows them.
 */
package filters.coroutines

import mobi.quasatec.data.model.SearchFilter
import mobi.quasatec.mvp.presenter.filters.FilterTvsResultPresenter

internal suspend fun markSavedTvs(presenter: FilterTvsResultPresenter, filter: SearchFilter) {
  val filteredTvs = presenter.tvRepository.getCurrentTvChannels().run {
    presenter.tvChannelsFiltersRepository.getFilteredChannels(filter, this)
  }
  val tvChannels = presenter.tvRepository.markSavedTvs(filteredTvs)
  // An empty result leaves the loading indicator showing rather than showing an empty list.
  if (tvChannels.isEmpty()) {
    presenter.viewState.showLoading()
  } else {
    presenter.viewState.showChannels(tvChannels)
  }
}
