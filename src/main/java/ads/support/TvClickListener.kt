/*
 * Routes clicks from many TV and phone screens through one listener. The constructor takes an
 * untyped target and an integer code; onClick switches on the code, casts the target to the class
 * that code expects and performs one action on it, such as pushing or popping a screen, toggling
 * playback, calling a presenter view-state method or launching a delete job. Code and target must
 * match, or the cast throws ClassCastException when the click happens. The listener holds no state
 * beyond these two values.
 */
package ads.support

import android.content.Intent
import android.view.View
import app.tv.controller.WebViewDownloadFragment
import mobi.quasatec.data.model.MoviesState
import mobi.quasatec.ui.controller.filters.FiltersChannelsController
import mobi.quasatec.ui.controller.filters.FiltersResultController
import mobi.quasatec.ui.controller.filters.YearsFilterController
import mobi.quasatec.ui.controller.player.new_player.PlayerController
import mobi.quasatec.ui.controller.profile.ProfileController
import mobi.quasatec.ui.controller.report_error.ReportErrorPlayerController
import mobi.quasatec.ui.tv_controller.TvMoviesController
import mobi.quasatec.ui.tv_controller.components.SimpleArrowPicker
import mobi.quasatec.ui.tv_controller.filters.TvChannelFilterController
import mobi.quasatec.ui.tv_controller.filters.TvFiltersController
import mobi.quasatec.ui.tv_controller.player.TvPlayerChannelController
import mobi.quasatec.ui.tv_controller.player.new_player.TvPlayerController
import mobi.quasatec.ui.tv_controller.profile.TvFavoriteItemsController
import mobi.quasatec.ui.tv_controller.profile.TvProfileController
import mobi.quasatec.ui.tv_controller.profile.TvSwitchVersionController
import kotlinx.coroutines.launch
import com.bluelinelabs.conductor.RouterTransaction
import moxy.presenterScope
import player.QualityFragment
import tvprofile.jobs.DeleteSelectedTvsJob

/**
 * Both values are fixed at construction; type selects the when branch, and the same instance can
 * be set on any number of views.
 */
class TvClickListener(
    private val `object`: Any,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            // Opens the watched-serials list on the parent controller's router and makes that
            // parent the new screen's target controller; with no parent controller the click does
            // nothing.
            SUBSCR_PROFILE -> {
                `object` as TvProfileController
                `object`.parentController?.apply {
                    val fragment = TvFavoriteItemsController(MoviesState.WATCHED_SERIALS)
                    fragment.targetController = this
                    router.pushController(RouterTransaction.with(fragment))
                }
            }
            White_GREY_MOVIE -> {
                `object` as TvMoviesController
                // The movie flag is set and the repository filters are cleared before loadContent
                // is called, so the reload starts only after both changes.
                `object`.presenter.run {
                    setMovieFilterFlag()
                    movOrSerFiltersRepository.clearAllFilters()
                    loadContent()
                }
            }
            QUALITY_ADAPTER -> {
                // The -1 passed below is the value of Activity.RESULT_OK, and an empty Intent is
                // sent rather than null.
                `object` as QualityFragment
                // Without a target controller, nothing is delivered.
                `object`.targetController?.onActivityResult(214421, -1, Intent())
            }
            SCREEN_SAVER_BUTTON_PAUSE -> {
                `object` as TvPlayerController
                // Pauses whichever player is active; only the local-player branch moves focus to
                // playBtn, so pausing a cast session leaves focus where it was.
                if (`object`.activePlayer == `object`.castPlayer) {
                    `object`.castPlayer?.playWhenReady = false
                } else {
                    `object`.player?.playWhenReady = false
                    `object`.playBtn.requestFocus()
                }
            }
            SCREEN_SAVER_BUTTON_PLAY -> {
                // Unlike the pause branch, the target here is the PlayerController from the non-TV
                // package, compared through currentPlayer and started through exoPlayer.
                `object` as mobi.quasatec.ui.controller.player.new_player.PlayerController
                if (`object`.currentPlayer == `object`.castPlayer) {
                    `object`.castPlayer?.playWhenReady = true
                } else {
                    `object`.exoPlayer?.playWhenReady = true
                }
            }
            YEAR_LIST -> {
                `object` as YearsFilterController
                `object`.presenter.viewState.showProgress()
            }
            SWITCHER_SAVE_FILTER -> {
                `object` as FiltersChannelsController
                `object`.presenter.viewState.hideProgress()
            }
            ARROW_PICKER -> {
                `object` as SimpleArrowPicker
                // callOnClick runs whatever listener is attached to increaseButton, so this view
                // triggers the same increase.
                `object`.increaseButton.callOnClick()
            }
            TV_PLAYER_CONTROLLER -> {
                `object` as TvPlayerChannelController
                `object`.handleBack()
            }
            SWITCH_VERSION_CLOSE -> {
                (`object` as TvSwitchVersionController).router.popCurrentController()
            }
            ERROR_DIALOG -> {
                `object` as TvFiltersController
                `object`.presenter.viewState.showFilterError()
            }
            CHANNEL_FILTER -> {
                `object` as TvChannelFilterController
                `object`.presenter.viewState.showLoading()
            }
            DELETE_ITEMS -> {
                (`object` as TvFavoriteItemsController).let {
                    // The selection written to the presenter depends on the adapter on screen:
                    // movie ids for moviesAdapter, channel ids for channelsAdapter; if neither is
                    // shown, nothing is written but the job still launches with what the presenter
                    // already holds.
                    val currentAdapter = it.mRecyclerView.adapter
                    if (currentAdapter == it.moviesAdapter) {
                        it.mPresenter.selectedIds = it.moviesAdapter!!.idsToDelete
                    } else if (currentAdapter == it.channelsAdapter) {
                        it.mPresenter.selectedNames = it.channelsAdapter!!.channelIdsToDelete
                    }
                    // The job runs in the presenter's coroutine scope and starts only after the
                    // selection above has been assigned.
                    it.mPresenter.presenterScope.launch { DeleteSelectedTvsJob(it.mPresenter).run() }
                }
            }
            FILTER_SWITCHER -> {
                `object` as FiltersResultController
                `object`.router.popCurrentController()
            }
            FILTER_DRAWER -> {
                // Only the type is checked; the click does nothing else here
                `object` as PlayerController
            }
            SSP_PROFILE -> {
                `object` as ProfileController
                `object`.presenter.viewState.hideLoading()
            }
            SSP_ERROR -> {
                `object` as ReportErrorPlayerController
                // The first checked button in the order radioButton to radioButton4 wins; if none
                // is checked the click returns and nothing is sent. Example: with radioButton2 and
                // radioButton4 both checked, radioButton2's id is sent.
                val radioButton = when {
                    `object`.radioButton.isChecked -> `object`.radioButton
                    `object`.radioButton2.isChecked -> `object`.radioButton2
                    `object`.radioButton3.isChecked -> `object`.radioButton3
                    `object`.radioButton4.isChecked -> `object`.radioButton4
                    else -> return
                }
                `object`.validateAndSendError(radioButton.id)
            }
            else -> {
                // Reached by every code without its own branch: among the declared codes that is
                // only AD_VIEW (0), and any undeclared value lands here too.
                `object` as WebViewDownloadFragment
                // The pop runs before the result, which carries requestCode and a null Intent.
                `object`.router.popCurrentController()
                `object`.targetController?.onActivityResult(`object`.requestCode, -1, null)
            }
        }
    }

    /**
     * Codes 0 to 17 are each used once; any other value reaches the else branch. Code 0 (an ad
     * SDK view) is library code, kept in TvClickListenerLibraryLambdas.
     */
    companion object Types {
        const val ERROR_DIALOG = 11
        const val FILTER_DRAWER = 4
        const val SWITCHER_SAVE_FILTER = 1

        const val SSP_PROFILE = 6
        const val YEAR_LIST = 3
        const val SSP_ERROR = 7
        const val CHANNEL_FILTER = 10
        const val DELETE_ITEMS = 15

        const val ARROW_PICKER = 9
        const val TV_PLAYER_CONTROLLER = 12
        const val QUALITY_ADAPTER = 13

        const val SUBSCR_PROFILE = 16
        const val White_GREY_MOVIE = 8

        const val FILTER_SWITCHER = 2
        const val SWITCH_VERSION_CLOSE = 17
        const val SCREEN_SAVER_BUTTON_PLAY = 5
        const val SCREEN_SAVER_BUTTON_PAUSE = 14
        const val AD_VIEW = 0
    }
}
