/*
 * Dispatches a click to one of many screen-specific actions keyed by the integer actionId, so a
 * single listener class serves player, filter, search, season list, error and detail screens. Each
 * branch casts target to the one type its id expects, so a wrong pairing of id and target throws
 * ClassCastException when the click arrives. Branches act through a controller's presenter and
 * view state, its Conductor router, or the view fields of an adapter's view holder, and several
 * hand longer work to the presenter's coroutine scope so the click returns immediately. Id 1
 * handles the connection error screen by its error code, and any id not listed falls to the
 * recommendations filter branch.
 */
package app.ui.click2

import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.bluelinelabs.conductor.RouterTransaction
import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.view.View
import androidx.core.content.ContextCompat
import app.ui.click.ConnectionErrorController
import mobi.quasatec.lite.R
import mobi.quasatec.ui.controller.splash.SplashController
import moxy.presenterScope
import androidx.appcompat.content.res.AppCompatResources
import kotlinx.coroutines.launch
import tvfilter.defaultYearsSetter
import tvfilter.yearsRangeLoader

class ControllerClickListener(val target: Any, val actionId: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when(actionId) {
            2 -> {
                val controller = target as mobi.quasatec.ui.controller.filters.FiltersController
                controller.presenter.viewState.showLoading()
            }
            3 -> {
                val controller = target as mobi.quasatec.ui.controller.filters.GenreFilterController
                controller.selectionTracker?.clearSelection()
            }
            4 -> {
                val holder = target as app.moviesearch.MovieSearchAdapter.MovieViewHolder
                // A holder with no bound movie ignores the click instead of passing null on.
                holder.movie?.let { holder.onItemClick(it) }
            }
            5 -> {
                val controller = target as mobi.quasatec.ui.controller.player.PlayerChannelsController
                // The earlier subscription is released and playback is stopped before the progress
                // bar appears and a new channel link is requested, so the old stream is halted
                // while the new one loads.
                controller.releaseDisposable()
                controller.player?.stop()
                controller.progressBar.visibility = View.VISIBLE
                controller.presenter.loadCurrentChannelLink()
            }
            6 -> {
                val controller = target as mobi.quasatec.ui.controller.player.new_player.PlayerController
                controller.router.popCurrentController()
            }
            7 -> {
                val controller = target as mobi.quasatec.ui.controller.player.new_player.PlayerController
                controller.presenter.showPlayerInfo()
            }
            8 -> {
                val controller = target as mobi.quasatec.ui.controller.player.youtube.YoutubePlayerActivity
                // These immersive full-screen flags hide both the status and navigation bars and
                // lay content out as if the bars were absent; LAYOUT_STABLE keeps the content
                // insets from shifting when the bars reappear.
                val uiFlags =
                    View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                controller.window.decorView.systemUiVisibility = uiFlags
            }
            9 -> {
                val controller = target as mobi.quasatec.ui.controller.profile.SettingAppController
                controller.router.popCurrentController()
            }
            10 -> {
                val controller = target as mobi.quasatec.ui.controller.report_error.ReportErrorController
                // Focuses the description using the second radio button's id, whichever button is
                // actually checked.
                controller.focusDescription(controller.radioBtn2.id)
            }
            11 -> {
                val controller = target as mobi.quasatec.ui.controller.search.SearchController
                // This uses the same permission flow as the TV search branch, but a granted
                // permission starts the search through the presenter rather than through the
                // controller.
                val permissionCheck =
                    ContextCompat.checkSelfPermission(
                        controller.activity!!,
                        Manifest.permission.RECORD_AUDIO
                    )
                if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                    controller.presenter.startVoiceSearch()
                } else {
                    controller.requestPermissions(
                        arrayOf(Manifest.permission.RECORD_AUDIO),
                        1023
                    )
                }
            }
            12 -> {
                val holder = target as app.adapters.SeasonAdapter.SeasonViewHolder
                // A holder whose where is null ignores the click and leaves expanded unchanged.
                holder.where ?: return
                // The flag is toggled first and the new value is passed to onExpanded along with
                // layoutPosition, so the callback sees the state after the click.
                holder.expanded = !holder.expanded
                holder.onExpanded(holder.expanded, holder.layoutPosition)
                // Expanding shows the inner list, moves focus into it and scrolls to its first
                // item. Collapsing switches the icon to the collapsed drawable and hides the list
                // with GONE, so the list takes no space.
                if (holder.expanded) {
                    holder.innerRecycler.visibility =
                        if (holder.expanded) View.VISIBLE else View.GONE
                    holder.innerRecycler.requestFocus()
                    holder
                        .innerRecycler
                        .scrollToPosition(0)
                } else {
                    holder.expandIcon.setImageDrawable(
                        AppCompatResources.getDrawable(
                            holder.itemView.context,
                            R.drawable.ic_collapsed_season
                        )
                    )
                    holder.innerRecycler.visibility =
                        if (holder.expanded) View.VISIBLE else View.GONE
                }
            }
            13 -> {
                val controller = target as mobi.quasatec.ui.tv_controller.TvChannelsController
                val presenter = controller.presenter
                // Filters are cleared in the repository before loadChannels is started.
                presenter.tvFiltersRepository.clearAllFilters()
                presenter.loadChannels()
            }
            14 -> {
                val controller = target as mobi.quasatec.ui.tv_controller.filters.TvGenreFilterController
                controller.presenter.viewState.showLoading()
            }
            15 -> {
                val controller = target as mobi.quasatec.ui.tv_controller.filters.TvYearsPickerFilterController
                val presenter = controller.presenter
                // defaultYearsSetter and yearsRangeLoader run as separate coroutines, so neither
                // waits for the other and the order in which they complete is not fixed.
                presenter.presenterScope.launch { defaultYearsSetter(presenter) }
                val presener = controller.presenter
                presener.presenterScope.launch { yearsRangeLoader(presener) }
            }
            16 -> {
                val controller = target as mobi.quasatec.ui.tv_controller.movie_details.TvMovieDetailsController
                // With a web view available, the view-state reset and MyTargetAdLoader run as two
                // concurrent coroutines; without one, the report-error dialog is shown instead.
                if (controller.presenter.isWebViewAvailable()) {
                    val presenter = controller.presenter
                    // constant flavor comparison
                    if ("lite" == "lite") {
                        presenter.presenterScope.launch { app.tv.coroutines.ResetViewStateAction(presenter).run() }
                        presenter.presenterScope.launch { app.tv.coroutines.MyTargetAdLoader(presenter, null).load() }
                    } else {
                        presenter.presenterScope.launch { app.tv.coroutines.ResumeMovieAction(presenter).run() }
                    }
                } else {
                    controller.showReportErrorDialog()
                }
            }
            17 -> {
                val controller = target as mobi.quasatec.ui.tv_controller.person.TvPersonDetailsController
                controller.router.popCurrentController()
            }
            18 -> {
                val controller = target as mobi.quasatec.ui.tv_controller.player.new_player.TvPlayerController
                // The controller's own savePosition is reset to 0, while the presenter saves the
                // player's current position, or 0L when there is no player; playback is paused
                // before nextEpisode is requested.
                controller.savePosition = 0
                controller.presenter.savePosition(controller.player?.currentPosition ?: 0L)
                controller.player?.pause()
                controller.presenter.nextEpisode()
            }
            1 -> {
                val controller = target as ConnectionErrorController
                when (controller.errorCode) {
                    // The target gets onActivityResult with RESULT_OK and the error code as the
                    // request code before this screen is popped; the else branch does the same for
                    // any code not listed.
                    747663 -> {
                        controller.targetController?.onActivityResult(controller.errorCode, Activity.RESULT_OK, null)
                        controller.router?.popCurrentController()
                    }
                    474774 -> {
                        // If a controller tagged player_controller_tag is on the stack, it is
                        // removed first and then this screen is popped, so closing the error does
                        // not return to that player.
                        controller.router?.getControllerWithTag("player_controller_tag")?.let { prevController ->
                            controller.router?.popController(prevController)
                        }
                        controller.router?.popCurrentController()
                    }
                    76846 -> {
                        // Pops this screen without notifying the target.
                        controller.router?.popCurrentController()
                    }
                    999999993 -> {
                        // setRoot discards the existing backstack and puts a new splash screen at
                        // the root; the horizontal handler is used if that root is later popped.
                        val transaction = RouterTransaction.with(SplashController())
                        transaction.popChangeHandler(HorizontalChangeHandler())
                        controller.router?.setRoot(transaction)
                    }
                    else -> {
                        controller.targetController?.onActivityResult(controller.errorCode, Activity.RESULT_OK, null)
                        controller.router?.popCurrentController()
                    }
                }
            }
            else -> {
                val controller = target as mobi.quasatec.ui.tv_controller.recommendations.TvRecommendationsDetailController
                // The filters button opens the TV filters with this screen as the result target.
                val filters = mobi.quasatec.ui.tv_controller.filters.TvFiltersController(true)
                filters.targetController = controller
                // Horizontal handlers are set for both push and pop, so the filters screen slides
                // in and out the same way.
                controller.router.pushController(
                    RouterTransaction.with(filters)
                        .pushChangeHandler(HorizontalChangeHandler())
                        .popChangeHandler(HorizontalChangeHandler())
                )
            }
        }
    }
}
