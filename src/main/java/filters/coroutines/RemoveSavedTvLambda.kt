/*
 * Removes one channel from the saved TV list through the presenter's TV repository.
 */
package filters.coroutines

import mobi.quasatec.data.model.Channel
import mobi.quasatec.mvp.presenter.filters.FilterTvsResultPresenter

internal suspend fun removeSavedTv(presenter: FilterTvsResultPresenter, channel: Channel) {
  presenter.tvRepository.deleteFromSaved(channel)
}
