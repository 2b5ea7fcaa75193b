/*
 * Handles clicks for many screens in one listener: kind selects a branch, which casts owner to the
 * controller or view holder it expects and calls into it. Branches save or clear filter selections
 * through presenters, forward item clicks to holders, report a chosen quality stream, and push new
 * controllers onto Conductor routers, some with fade or vertical change handlers. Kinds 1 to 16
 * have their own branches; any other value opens the version switch screen from a profile
 * controller.
 */
package app.ui.listeners

import android.view.View
import app.list.holders.BannerViewHolder
import com.bluelinelabs.conductor.RouterTransaction
import tv.channel.player.NextChannelLambda
import app.ui.collections.CollectionRowAdapter
import mobi.quasatec.ui.controller.filters.CountryFilterController
import mobi.quasatec.ui.controller.filters.FiltersChannelsController
import mobi.quasatec.ui.controller.player.new_player.PlayerController
import mobi.quasatec.ui.controller.profile.FavOrWatchedSeriesController
import mobi.quasatec.ui.controller.profile.ProfileController
import mobi.quasatec.ui.controller.report_error.ReportErrorPlayerController
import mobi.quasatec.ui.tv_controller.TvMoviesController
import mobi.quasatec.ui.tv_controller.feedback.TvFeedbackController
import mobi.quasatec.ui.tv_controller.filters.TvFiltersController
import mobi.quasatec.ui.tv_controller.filters.TvSortingFilterController
import mobi.quasatec.ui.tv_controller.filters.TvYearsFilterController
import mobi.quasatec.ui.tv_controller.movie_details.TvMovieDetailsController
import mobi.quasatec.ui.tv_controller.player.TvPlayerChannelController
import mobi.quasatec.ui.tv_controller.profile.TvProfileController
import mobi.quasatec.ui.tv_controller.profile.TvSwitchVersionController
import moxy.presenterScope
import kotlinx.coroutines.launch
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler
import quality.QualityController
import quality.QualitySelectionListener
import app.suggest.StringQueryAdapter

class OnClickDispatcher(

    val owner: Any,
    val kind: Int

) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            1 -> {
                val authController = owner as CountryFilterController
                val presenter = authController.presenter
                // The tracker's current selection is copied into a list; if the tracker or
                // selection is null, the !! below throws a NullPointerException.
                val bundle = authController.selectionTracker?.selection?.toList()
                val isChannelsFilters = authController.channelsFilters
                // The flag picks the repository: channel filters store country ids, otherwise the
                // movie or series filters store the countries.
                if (isChannelsFilters) {
                    presenter.tvChannelsFiltersRepository.saveCountriesIds(bundle!!)
                } else {
                    presenter.movOrSerFiltersRepository.saveCountries(bundle!!)
                }
                // The screen closes only after the selection has been saved.
                presenter.viewState.close()
            }
            2 -> {
                val undoController = owner as FiltersChannelsController
                val presenter = undoController.presenter
                // After clearing, the presenter's UI is reset to a filter count of 0 and the empty
                // state, and hasFilter is set false to match.
                presenter.tvChannelsFiltersRepository.clearAllFilters()
                presenter.updateFilterUI()
                presenter.viewState.showFilterCount(0)
                presenter.viewState.showEmptyState()
                undoController.hasFilter = false
            }
            3 -> {
                (owner as PlayerController).presenter
            }
            4 -> {
                (owner as mobi.quasatec.ui.controller.player.new_player.PlayerController)
                    .presenter.previousEpisode()
            }
            5 -> {
                val b = owner as QualityController
                // The clicked view's id is the key into streamsById; ids with no stream are
                // ignored, and a found stream is reported only when the parent controller
                // implements QualitySelectionListener.
                b.streamsById[view.id]?.let {
                    val listener = b.parentController

                    if (listener != null && listener is QualitySelectionListener) {
                        listener.onStreamSelected(it)
                    }
                }
            }
            6 -> {
                (owner as FavOrWatchedSeriesController).presenter.viewState.showEmptyState()
            }
            7 -> {
                (owner as ProfileController).presenter.viewState.showSubscription()
            }
            8 -> {
                val b = owner as CollectionRowAdapter.CollectionRowViewHolder
                // A holder with no collection bound ignores the click.
                b.collection?.let { b.onItemClicked(it) }
            }
            9 -> {
                val b = owner as ReportErrorPlayerController
                // Passes radioButton2's own id, so this click selects that button through the
                // controller's shared selection method.
                b.selectRadioButtonById(b.radioButton2.id)
            }
            10 -> {
                val b = owner as StringQueryAdapter.StringViewHolder
                // A holder with no query bound ignores the click.
                b.query?.let { b.onDeleteItem(it) }
            }
            11 -> {
                (owner as BannerViewHolder).onItemClicked()
            }
            12 -> {
                (owner as TvMoviesController).let {
                    val parent = it.parentController
                    // The sorting screen is pushed on the parent's router, not this controller's;
                    // with no parent the click does nothing.
                    if (parent != null) {
                        val router = parent.router
                        val sortingController = TvSortingFilterController(2101)
                        // Setting this controller as target lets the pushed sorting controller
                        // reach it through Conductor's targetController.
                        sortingController.targetController = it
                        router.pushController(RouterTransaction.with(sortingController))
                    }
                }
            }
            13 -> {
                (owner as TvFiltersController).presenter.viewState.showFilterCleared()
            }
            14 -> {
                (owner as TvYearsFilterController).presenter.viewState.close()
            }

            15 -> {
                val b = owner as TvMovieDetailsController
                // Opens feedback for the presenter's current movie, with fade handlers on both
                // push and pop.
                val feedbackController = TvFeedbackController(b.presenter.currentMovie, null, null)
                feedbackController.targetController = b
                val transaction = RouterTransaction.with(feedbackController)
                transaction.pushChangeHandler(FadeChangeHandler())
                transaction.popChangeHandler(FadeChangeHandler())
                b.router.pushController(transaction)

            }
            16 -> {
                val b = (owner as TvPlayerChannelController).presenter

                // The next-channel call runs as a coroutine in the presenter's scope, so its
                // lifetime is bound to that presenter.
                b.presenterScope.launch { NextChannelLambda(b)() }
            }
            else -> {
                val b = owner as TvProfileController
                val transaction = RouterTransaction.with(TvSwitchVersionController())
                transaction.pushChangeHandler(VerticalChangeHandler())
                // Nothing is pushed without a parent controller.
                b.parentController?.router?.pushController(transaction)
            }
        }
    }
}
