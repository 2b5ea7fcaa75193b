/*
 * Routes a click to one of fifteen handlers chosen by the integer action, or to a fallback for any
 * other value. Each branch casts target to the type that action expects, so a mismatched target
 * and action pair throws ClassCastException only when the click happens. Most branches call into
 * the target's presenter or view state, save filter choices, change player or focus state, or push
 * and pop controllers on a Conductor router. Any action outside 0..14 treats target as
 * ConnectionErrorFragment.
 */
package app.click.tv

import android.app.Activity
import android.view.View
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import mobi.quasatec.data.model.Country
import mobi.quasatec.data.model.MoviesState
import mobi.quasatec.ui.controller.filters.FiltersChannelsController
import mobi.quasatec.ui.controller.filters.YearsFilterController
import mobi.quasatec.ui.controller.filters.new_country.CountryFilterController
import mobi.quasatec.ui.controller.player.new_player.PlayerController
import mobi.quasatec.ui.controller.profile.ProfileController
import mobi.quasatec.ui.controller.report_error.ReportErrorPlayerController
import mobi.quasatec.ui.controller.search.SearchResultController
import mobi.quasatec.ui.tv_controller.components.SimpleArrowPicker
import mobi.quasatec.ui.tv_controller.filters.TvChannelFilterController
import mobi.quasatec.ui.tv_controller.filters.TvFiltersController
import mobi.quasatec.ui.tv_controller.filters.TvSortingFilterController
import mobi.quasatec.ui.tv_controller.movie_details.TvMovieDetailsController
import mobi.quasatec.ui.tv_controller.player.new_player.TvPlayerController
import mobi.quasatec.ui.tv_controller.profile.TvFavoriteItemsController
import mobi.quasatec.ui.tv_controller.profile.TvProfileController
import app.tv.controller.ConnectionErrorFragment

// One listener shared by many controllers; action selects which controller's click is handled.
class ControllerClickListener(
    val target: Any,
    val action: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> (target as FiltersChannelsController).also {
                it.presenter.viewState.showProgress()
            }

            1 -> (target as YearsFilterController).also {
                // Reads both pickers' current values at click time and saves them as the year
                // range before the view state is updated.
                val yearFrom = it.pickerFrom.value
                val yearTo = it.pickerTo.value
                it.presenter.movOrSerFiltersRepository.saveYears(yearFrom, yearTo)
                it.presenter.viewState.showError()
            }

            2 -> (target as CountryFilterController).also {
                val list = mutableListOf<Country>()

                // Each adapter may be null and then adds nothing through orEmpty; all three lists
                // are appended in search, alphabet, popular order.
                list += it.searchAdapter?.selectedCountries.orEmpty()
                list += it.alphabetAdapter?.selectedCountries.orEmpty()
                list += it.popularAdapter?.selectedCountries.orEmpty()

                // Drops duplicates by Country equality while keeping first-seen order. For
                // example, search [A] plus alphabet [A, B] plus popular [] gives [A, B].
                val finalList = list.toSet().toList()

                // The selection is saved before close is called, so closing never runs before the
                // save.
                it.presenter.saveSelectedCountries(finalList)

                it.presenter.viewState.close()
            }

            // Nothing opens while the presenter holds no movie.
            3 -> (target as PlayerController).also { controller ->
                val presenter = controller.presenter
                // The return leaves onClick itself. The report screen gets the current episode key
                // and stream, and targetController points back to this player.
                ReportErrorPlayerController(presenter.movie ?: return, presenter.currentEpisode.episode_key, presenter.currentStream)
                    .apply { targetController = controller }
                    .let { RouterTransaction.with(it).apply { pushChangeHandler(FadeChangeHandler()); popChangeHandler(FadeChangeHandler()) } }
                    .let { controller.router?.pushController(it) }
            }

            // The target has the same type as in action 3, written with its full name; this branch
            // only forwards to clickCastButton.
            4 -> (target as mobi.quasatec.ui.controller.player.new_player.PlayerController).also {
                it.clickCastButton()
            }

            5 -> (target as ProfileController).also {
                it.presenter.viewState.showProfileLoading()
            }

            6 -> (target as SearchResultController).also {
                it.router.popCurrentController()
            }

            // Runs the decrease button's own click listener, so this view acts exactly like a
            // press on that button.
            7 -> (target as SimpleArrowPicker).also {
                it.decreaseButton.callOnClick()
            }

            8 -> (target as TvChannelFilterController).also {
                it.presenter.viewState.showError()
            }

            9 -> (target as TvFiltersController).also {
                it.presenter.viewState.showFilterReset()
            }

            10 -> (target as TvSortingFilterController).also {
                it.presenter.loadSortingOptions()
            }

            11 -> (target as TvMovieDetailsController).also {
                it.handleBack()
            }

            // Only the active player is set to play; focus moves to pauseBtn only when the cast
            // player is not active.
            12 -> (target as TvPlayerController).also { controller ->
                if (controller.activePlayer == controller.castPlayer) {
                    // Only playWhenReady changes here; both players are reached through safe
                    // calls, so a null player is skipped silently.
                    controller.castPlayer?.playWhenReady = true
                } else {
                    controller.player?.playWhenReady = true
                    controller.pauseBtn.requestFocus()
                }
            }

            // Edit mode is switched on before focus moves to the delete button.
            13 -> (target as TvFavoriteItemsController).also {
                it.mPresenter.setEditMode(true)
                it.mDeleteButton.requestFocus()
            }

            14 -> (target as TvProfileController).also {
                // The favourites list for WATCHED_SERIALS is pushed on the parent's router, not
                // the profile's own router, with the parent as its target; nothing happens without
                // a parent.
                it.parentController?.let { parent ->
                    parent.router.pushController(
                        RouterTransaction.with(
                            TvFavoriteItemsController(MoviesState.WATCHED_SERIALS).apply {
                                targetController = parent
                            }
                        )
                    )
                }
            }

            else -> (target as ConnectionErrorFragment).also {
                // The fragment is popped first and then the target is notified.
                it.router.popCurrentController()
                // Sends requestCode with RESULT_OK and no data; skipped without a target controller.
                it.targetController?.onActivityResult(it.requestCode, Activity.RESULT_OK, null)
            }
        }
    }
}
