/*
 * Routes clicks from many screens through one listener: dispatchIndex picks the branch, and target
 * is cast to the class that branch expects, so a mismatched pair throws ClassCastException at
 * click time. Index 0 forwards the click to another listener. Index 1 has no branch and, like any
 * value past 16, reaches the else branch, which pops a TvSearchResultsController. Some branches
 * act directly on views and the player; others hand off to presenters, launching coroutines in
 * presenterScope for suspending work.
 */
package app.ui.click2

import android.app.Activity
import android.content.Intent
import android.view.View
import app.tv.coroutines.ShowMovieAction
import com.bluelinelabs.conductor.RouterTransaction
import moxy.presenterScope
import mobi.quasatec.ui.controller.dialogs.helpfull.UpdateDialog
import mobi.quasatec.ui.controller.filters.FiltersController
import mobi.quasatec.ui.controller.filters.new_country.CountryFilterController
import mobi.quasatec.ui.controller.movie_details.MovieDetailsController
import mobi.quasatec.ui.controller.player.PlayerChannelsController
import mobi.quasatec.ui.controller.player.new_player.PlayerController
import mobi.quasatec.ui.controller.profile.NotificationsController
import mobi.quasatec.ui.controller.recommendations.RecommendationsDetailController
import mobi.quasatec.ui.controller.report_error.ReportErrorController
import mobi.quasatec.ui.tv_controller.TvMainController
import mobi.quasatec.ui.tv_controller.filters.TvFiltersController
import mobi.quasatec.ui.tv_controller.filters.TvGenreFilterController
import mobi.quasatec.ui.tv_controller.filters.TvYearsPickerFilterController
import mobi.quasatec.ui.tv_controller.movie_details.TvMovieDetailsController
import mobi.quasatec.ui.tv_controller.person.TvPersonDetailsController
import mobi.quasatec.ui.tv_controller.player.new_player.TvPlayerController
import mobi.quasatec.ui.tv_controller.search.TvSearchResultsController
import tvfilter.yearsResetter
import tvfilter.yearsSaver
import kotlinx.coroutines.launch

class ClickDispatcher(
    val target: Any,
    val dispatchIndex: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (dispatchIndex) {
            0 -> (target as View.OnClickListener).onClick(view)
            2 -> {
                val c = target as UpdateDialog
                c.answered = true
                // The controller is popped before the result is delivered; a null router skips the
                // pop and a null targetController skips the result.
                c.router?.popCurrentController()
                // tell the target controller that the update was declined
                c.targetController?.onActivityResult(32948, Activity.RESULT_OK, Intent().putExtra("UPDATE_ANSWER_BUNDLE", false));
            }
            3 -> (target as FiltersController).presenter.viewState.showEmptyState();
            4 -> {
                val c = target as CountryFilterController
                // Clearing the text and hiding the not-found label together return the search to
                // its empty state.
                c.searchFieldEt.text.clear()
                c.nothingFoundTv.visibility = View.GONE
            }
            5 -> {
                val c = target as MovieDetailsController
                // The presenter's own movie is checked again, so neither playing nor the watch
                // report runs while it is null.
                if (c.movie != null) {
                    c.presenter.onWatchClicked()
                }
            }
            6 -> (target as PlayerChannelsController).hideSystemBars();
            7 -> {
                val c = target as PlayerController
                // The stored position is zeroed, while the saved one is the player's live
                // position, or 0 when there is no player. Playback is paused and stopped before
                // nextEpisode is requested.
                c.playbackPosition = 0L
                c.presenter.savePosition(c.exoPlayer?.currentPosition ?: 0L)
                c.exoPlayer?.pause()
                c.exoPlayer?.stop()
                c.presenter.nextEpisode()
            }
            8 -> (target as NotificationsController).presenter.viewState.showEmptyState();
            9 -> (target as RecommendationsDetailController).presenter.viewState.showContent();
            10 -> {
                (target as ReportErrorController).apply {
                    focusDescription(radioBtn3.id)
                }
            }
            11 -> (target as TvFiltersController).presenter.viewState.showFilterCleared();
            12 -> {
                (target as TvGenreFilterController).presenter
                    .apply {
                        // tvMode == true treats null as false, so a null mode clears the movie and
                        // series genres. The selection is then emptied and the genres are reloaded
                        // with the same mode.
                        if (tvMode == true) {
                            tvChannelsRepository.saveGenresIds(emptySet())
                        } else {
                            movOrSerRepository.saveGenres(emptySet())
                        }
                        selectedGenresIds = listOf()
                        loadGenres(tvMode)
                    }
            }
            13 -> {
                val c = target as TvYearsPickerFilterController
                val presenter = c.presenter
                // Both picker values are read on the click, before either coroutine starts. The
                // save and the reset are launched as separate coroutines, and neither waits for
                // the other.
                val yearFrom = c.pickerFrom.value
                val yearTo = c.pickerTo.value
                presenter.presenterScope.launch { yearsSaver(presenter, yearFrom, yearTo) }
                val presenter1 = c.presenter
                presenter1.presenterScope.launch { yearsResetter(presenter1) }
            }
            14 -> {
                val c = target as TvMovieDetailsController
                // Without a web view the error report dialog is shown instead of starting
                // ShowMovieAction.
                if (c.presenter.isWebViewAvailable()) {
                    val presenter = c.presenter
                    presenter.presenterScope.launch { ShowMovieAction(presenter).run() }
                } else {
                    c.showReportErrorDialog()
                }
            }
            15 -> {
                val c = target as TvPersonDetailsController
                // setRoot replaces the whole back stack with a new TvMainController, so Back does
                // not return to the person details.
                c.router.setRoot(RouterTransaction.with(TvMainController()))
            }
            16 -> {
                val c = target as TvPlayerController
                val presenter = c.presenter
                // Targets 10 seconds past the active player's position, for example 42000 ms
                // becomes 52000 ms; with no active player the target is 10000 ms. The sum is not
                // limited to the media length here.
                val topUpMs = (c.activePlayer?.currentPosition ?: 0L) + 10000
                presenter.viewState.seekTo(topUpMs)
            }
            else -> (target as TvSearchResultsController).router.popCurrentController()
        }
    }
}
