/*
 * Adds one channel to the saved TV list through the presenter's TV repository.
 */
package filters.coroutines

import mobi.quasatec.data.model.Channel
import mobi.quasatec.mvp.presenter.filters.FilterTvsResultPresenter

internal suspend fun addSavedTv(presenter: FilterTvsResultPresenter, channel: Channel) {
  presenter.tvRepository.addToSavedTvs(channel)
}
