/*
 * Routes clicks from many screens through one listener: the position given at construction picks a
 * branch, and that branch casts owner to one controller type and calls into its router, presenter
 * or views. Owner and position must be paired to match, since each cast is unchecked and a
 * mismatched owner throws ClassCastException on the first click. Any position outside 0 to 13
 * falls through to the TvSearchController branch. Only positions 0, 1 and 5 touch the router; the
 * rest forward to presenter, view-state or view methods.
 */
package app.ui.click

import android.content.Context
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.mvp2.BaseMvpController
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import mobi.quasatec.ui.controller.filters.FilterTvsResultController
import mobi.quasatec.ui.controller.filters.FiltersController
import mobi.quasatec.ui.controller.filters.GenreFilterController
import mobi.quasatec.ui.controller.player.PlayerChannelsController
import mobi.quasatec.ui.controller.player.new_player.PlayerController
import mobi.quasatec.ui.controller.player.PlayerSeasonsController
import mobi.quasatec.ui.controller.report_error.ReportErrorController
import mobi.quasatec.ui.controller.search.SearchController
import mobi.quasatec.ui.tv_controller.TvSeriesController
import mobi.quasatec.ui.tv_controller.filters.TvCountryFilterController
import mobi.quasatec.ui.tv_controller.filters.TvGenreFilterController
import mobi.quasatec.ui.tv_controller.player.new_player.TvPlayerController
import mobi.quasatec.ui.tv_controller.recommendations.TvRecommendationsDetailController
import mobi.quasatec.ui.tv_controller.search.TvSearchController

/** Shared click handler; [position] selects which controller's action runs. */
class ViewClickListener(val owner: BaseMvpController, val position: Int) : View.OnClickListener{

    /**
     * The clicked view is ignored; only position and owner decide what happens.
     */
    override fun onClick(view: View?) {
        when(position) {
            // Position 0 is wired from ConnectionErrorController's back button. The player is
            // popped only when the tag lookup finds it, and the current controller either way.
            0 -> {
                val controller = (owner as ConnectionErrorController)
                // If router is null, neither pop runs.
                controller.router?.run {
                    getControllerWithTag("player_controller_tag")?.let {
                        popController(it)
                    }
                    popCurrentController()
                }
            }
            // Pops only the current controller; nothing happens when router is null.
            1 -> (owner as FilterTvsResultController).let { it.router?.popCurrentController() }
            2 -> (owner as FiltersController).let { it.presenter.viewState.hideProgress() }
            3 -> (owner as GenreFilterController).let { it.presenter.viewState.showLoading() }
            // Tears down the current playback first, disposable and then player (skipped when
            // null), and shows the progress bar before asking the presenter for the current
            // channel link.
            4 -> (owner as PlayerChannelsController).let {
                it.releaseDisposable()
                it.player?.stop()
                it.progressBar.setVisibility(View.VISIBLE)
                it.presenter.loadCurrentChannelLink()
            }
            // Nothing opens unless the presenter holds a movie; the sheet gets the current episode
            // key and starts at position 0.
            5 -> (owner as PlayerController).let { controller ->
                controller.presenter.movie?.let { movie ->
                    controller.presenter.seasons.let { seasons ->
                        (controller).router.pushController(
                            RouterTransaction.with(
                                PlayerSeasonsController(movie, seasons, controller.presenter.currentEpisode.episode_key, 0).apply {
                                    // Links the pushed seasons controller back to this
                                    // PlayerController as its target.
                                    targetController = controller
                                }
                            ).apply {
                                // The same fade is used for entering and leaving, so both
                                // directions of the transition match.
                                pushChangeHandler(FadeChangeHandler())
                                popChangeHandler(FadeChangeHandler())
                            }
                        )
                    }
                }
            }
            // Toggles on isResizeListShown: when true the view state hides the hint, when false
            // the presenter is asked to show it.
            6 -> (owner as mobi.quasatec.ui.controller.player.new_player.PlayerController).let {
                val shown = it.isResizeListShown
                val presenter = it.presenter
                if (shown) presenter.viewState.hideResizeHint() else presenter.showResizeHint()
            }
            // Passes the id of radioBtn1, not the clicked view's id, to focusDescription.
            7 -> (owner as ReportErrorController).let { it.focusDescription(it.radioBtn1.id) }
            8 -> (owner as SearchController).let {
                it.presenter.viewState.clearSearchHistory()
                it.presenter.restoreState()
                // Focus is requested before the keyboard call below, since showSoftInput acts on
                // the focused field.
                it.searchFieldEt.requestFocus()
                // Skipped when suggestsAdapter is null; otherwise the suggestion list is emptied.
                it.suggestsAdapter?.setMovies(emptyList())
                // If activity returns null, the keyboard is not requested, but history, search state
                // and suggestions are already cleared.
                val imm: InputMethodManager? = it.activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm?.showSoftInput(it.searchFieldEt, InputMethodManager.SHOW_IMPLICIT)
            }
            9 -> (owner as TvSeriesController).let {
                // Clears every filter and loads the series again.
                it.presenter.resetFilters()
            }
            10 -> (owner as TvCountryFilterController).let {
                // tvMode decides which repository is emptied; the other one keeps its stored
                // countries. The lists are shown again.
                it.presenter.deleteAll()
            }
            11 -> (owner as TvGenreFilterController).let {
                it.presenter.viewState.showLoading()
            }
            12 -> (owner as TvPlayerController).let {
                it.presenter.showPlayerInfo()
            }
            13 -> (owner as TvRecommendationsDetailController).let {
                Log.d("Navigation", "handleBack by Toolbar")
                it.presenter.viewState.showLoading()
            }
            else -> (owner as TvSearchController).let {
                // The text is not trimmed, so "" saves nothing while a single space is saved as a
                // query.
                if (it.searchField.text.toString().isNotEmpty()) {
                    it.presenter.saveQuery(it.searchField.text.toString())
                }
            }
        }
    }
}
