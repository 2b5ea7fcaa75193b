/*
 * Routes a click to one of many screen actions picked by caseId, casting target to the type each
 * case expects, so a mismatched pair throws ClassCastException. Branches pop screens, reset
 * filters, seek the player, scroll, move focus or forward the click to another handler. One branch
 * launches a coroutine in the presenter's scope, so its work can finish after onClick returns.
 * There is no branch for 2, so 2, like any other unlisted value, reaches the collection-row branch
 * at the end. The listener keeps no state beyond target and caseId.
 */
package app.ui.click2

import app.adapters.ClickHandler
import android.app.Activity
import android.content.Intent
import android.view.View
import app.analytics.hideKeyboard
import app.tv.recommendations.TvCollectionRowAdapter
import kotlinx.coroutines.launch
import mobi.quasatec.mvp.presenter.player.new_player.PlayerPresenter
import mobi.quasatec.ui.controller.dialogs.helpfull.UpdateDialog
import mobi.quasatec.ui.controller.filters.FiltersController
import mobi.quasatec.ui.controller.filters.new_country.CountryFilterController
import mobi.quasatec.ui.controller.movie_details.MovieDetailsController
import mobi.quasatec.ui.controller.player.new_player.PlayerController
import mobi.quasatec.ui.controller.report_error.ReportErrorController
import mobi.quasatec.ui.controller.search.SearchController
import mobi.quasatec.ui.tv_controller.filters.TvChannelFilterController
import mobi.quasatec.ui.tv_controller.filters.TvFiltersController
import mobi.quasatec.ui.tv_controller.filters.TvYearsPickerFilterController
import mobi.quasatec.ui.tv_controller.movie_details.TvMovieDetailsController
import mobi.quasatec.ui.tv_controller.person.TvPersonDetailsController
import mobi.quasatec.ui.tv_controller.player.new_player.TvPlayerController
import mobi.quasatec.ui.tv_controller.profile.TvFavoriteItemsController
import moxy.presenterScope
import tvfilter.yearsResetter
import ui.banner.BannerViewHolder

class RouterClickListener(
  val target: Any,
  val caseId: Int
) : View.OnClickListener {
  override fun onClick(view: View) {
    when (caseId) {
      // Forwards the same clicked view to the ClickHandler.
      1 -> (target as ClickHandler).onClick(view)
      3 -> {
        val dialog = target as UpdateDialog
        // Marks the dialog answered, pops it, then returns RESULT_OK to its target with a true
        // UPDATE_ANSWER_BUNDLE extra.
        dialog.answered = true
        dialog.router?.popCurrentController()
        dialog.targetController?.onActivityResult(32948, Activity.RESULT_OK, Intent().apply {
          putExtra("UPDATE_ANSWER_BUNDLE", true)
        })
      }
      4 -> {
        val controller = target as FiltersController
        with(controller.presenter) {
          // Clears the repository first so getFilterUI builds the default UI, then shows a count
          // of 0 and the reset state; filtersActive is lowered to match.
          movOrSerFiltersRepository.clearAllFilters()
          viewState.showFilterUi(getFilterUI())
          viewState.showFilterCount(0)
          viewState.showFiltersReset()
        }
        controller.filtersActive = false

      }
      5 -> {
        target as CountryFilterController
        target.router?.popCurrentController()
      }
      6 -> {
        val controller = (target as MovieDetailsController)
        // Throws if movie is null. A serial with a current episode plays that episode only when it
        // is enabled, and otherwise the click does nothing. A film, or a serial with no current
        // episode, goes to onWatchClicked.
        val movie = controller.movie!!
        val episode = controller.currentEpisode
        if (movie.serial && episode != null) {
          if (episode.isEnable) {
            controller.presenter.onEpisodeClicked(episode, controller.movie!!)
          }
        } else controller.presenter.onWatchClicked() }
      7 -> {
        // Subtracts 10000 ms from the current position, using 0 as the base when there is no
        // player.
        val controller = (target as PlayerController)
        // Seek back by 10 seconds
        (controller.presenter.viewState as PlayerPresenter.PlayerView2).seekTo(
          (controller.currentPlayer?.currentPosition ?: 0L) - 10000)
      }
      8 -> {
        target as ReportErrorController
        // Passes the id of radioBtn4 to focusDescription.
        target.focusDescription(target.radioBtn4.id)
      }
      9 -> {
        val controller = target as SearchController
        // Submits the field's text as it stands at click time, then hides the keyboard; with no
        // attached activity the keyboard stays open.
        controller.presenter.onQuerySubmitted(controller.searchFieldEt.text.toString())
        controller.activity?.hideKeyboard()
      }
      10 -> {
        val holder = target as BannerViewHolder
        holder.clickListener.invoke()
      }
      11 -> {
        target as TvChannelFilterController
        target.presenter.viewState.showCompleted()
      }
      12 -> {
        val controller = target as TvFiltersController
        with(controller.presenter) {
          filtersRepository.clearAllFilters()
          loadFilterOptions()
        }
      }
      13 -> {
        val controller = target as TvYearsPickerFilterController
        val presenter = controller.presenter
        // yearsResetter runs inside the presenter's coroutine scope, so it completes after this
        // click has returned.
        presenter.presenterScope.launch {
          yearsResetter(presenter)}}
      14 -> {
        val controller = target as TvMovieDetailsController
        // Scrolls to the top before focusing the back button, so the focused view is on screen.
        controller.scrollView.fullScroll(View.FOCUS_UP)
        controller.backBtn.requestFocus()
      }
      15 -> {
        target as TvPersonDetailsController
        target.mList.scrollToPosition(0)
        target.mList.requestFocus()
      }
      16 -> {
        // Same backward seek as the phone player, but based on activePlayer.
        val controller = target as TvPlayerController
        // Seek back by 10 seconds
        (controller.presenter.viewState as PlayerPresenter.PlayerView2).seekTo(
          (controller.activePlayer?.currentPosition ?: 0L) - 10000)
      }
      17 -> {
        target as TvFavoriteItemsController
        with(target.mPresenter) {
          // In edit mode the press only leaves edit mode; otherwise it pops the screen.
          if (editMode) setEditMode(false) else target.router.popCurrentController()}}
      else -> {
        // A null collection makes the click a no-op.
        val holder = target as TvCollectionRowAdapter.TvCollectionRowViewHolder
        (holder.collection)?.let {
          holder.onItemClicked(it)}}}}}
