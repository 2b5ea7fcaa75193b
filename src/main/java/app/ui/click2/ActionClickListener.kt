/*
 * Routes a click to one of several screen actions, chosen by the integer actionId given at
 * construction, so one listener class can serve buttons on many different controllers. Each branch
 * casts the untyped target to the type that id expects and then acts through that controller's
 * presenter view state, its router or its own methods. The code that creates the listener must
 * pair the id and the target correctly: the unchecked `as` cast on a mismatched target throws
 * ClassCastException when the click arrives, not when the listener is built. Any id not listed,
 * including 0, 1 and anything above 12, falls through to the voice-search branch.
 */
package app.ui.click2

import kotlinx.coroutines.launch
import androidx.core.content.ContextCompat
import com.bluelinelabs.conductor.RouterTransaction
import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import moxy.presenterScope

class ActionClickListener(val target: Any, val actionId: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when(actionId) {
            2 -> {
                val controller = target as mobi.quasatec.ui.controller.filters.FiltersController
                controller.presenter.viewState.showProgress()
            }
            3 -> {
                val controller = target as mobi.quasatec.ui.controller.movie_details.MovieDetailsController
                controller.router?.popCurrentController()
            }
            4 -> {
                val controller = target as mobi.quasatec.ui.controller.player.PlayerChannelsController
                controller.router?.popCurrentController()
            }
            5 -> {
                val controller = target as mobi.quasatec.ui.controller.player.new_player.PlayerController
                // The qualities sheet is built from the presenter's current stream and its stream
                // list as they are read at this click.
                val qualitiesController = quality.PlayerQualitiesController(
                    controller.presenter.currentStream,
                    controller.presenter.streams
                )
                // Setting targetController links the qualities screen back to this player
                // controller through Conductor's target mechanism.
                qualitiesController.targetController = controller
                val transaction = RouterTransaction.with(qualitiesController)
                transaction.tag("PlayerQualities")
                // setRoot replaces whatever the bottom-sheet router held, so repeated clicks leave
                // one qualities screen instead of stacking them, and the sheet is expanded only
                // after its content is in place.
                controller.bottomSheetRouter.setRoot(transaction)
                controller.bottomSheet.state = BottomSheetBehavior.STATE_EXPANDED
            }
            6 -> {
                val controller = target as mobi.quasatec.ui.controller.player.new_player.PlayerController
                controller.router?.popCurrentController()
            }
            7 -> {
                val controller = target as mobi.quasatec.ui.controller.profile.FavoriteTvsController
                controller.presenter.viewState.showEmptyState()
            }
            8 -> {
                val controller = target as mobi.quasatec.ui.controller.profile.ProfileController
                val presenter = controller.presenter
                // Log sending runs as a coroutine in the presenter's scope, so the click returns
                // at once and the work is tied to that presenter's lifetime.
                presenter.presenterScope.launch {
                    with(app.background.LogSendLauncher(presenter)) { sendLogs() }
                }
            }
            9 -> {
                val controller = target as mobi.quasatec.ui.controller.report_error.ReportErrorController
                // Takes the first checked button in the order 1 to 4; with none checked the
                // listener returns without validating anything.
                val checkedErrorRadioButton = when {
                    controller.radioBtn1.isChecked -> {
                        controller.radioBtn1
                    }
                    controller.radioBtn2.isChecked -> {
                        controller.radioBtn2
                    }
                    controller.radioBtn3.isChecked -> {
                        controller.radioBtn3
                    }
                    controller.radioBtn4.isChecked -> {
                        controller.radioBtn4
                    }
                    else -> return
                }
                // The checked button's view id is what identifies the chosen error type to the
                // validation step.
                controller.validateDescription(checkedErrorRadioButton.id)
            }
            10 -> {
                val controller = target as mobi.quasatec.ui.tv_controller.TvSeriesController
                val hostController = controller.parentController
                // With no host controller, the click does nothing.
                if (hostController != null) {
                    // The filters screen is pushed on the host's router rather than on the series
                    // controller's own router, with its target pointing back at the series screen.
                    hostController
                        .router
                        .pushController(
                            RouterTransaction.with(
                                mobi.quasatec.ui.tv_controller.filters.TvFiltersController(false).apply {
                                    targetController = controller
                                }
                            )
                        )
                }
            }
            11 -> {
                val controller = target as mobi.quasatec.ui.tv_controller.feedback.TvFeedbackController
                controller.handleBack()
            }
            12 -> {
                val controller = target as mobi.quasatec.ui.tv_controller.filters.TvCountryFilterController
                controller.presenter.viewState.showLoading()
            }
            else -> {
                val controller = target as mobi.quasatec.ui.tv_controller.search.TvSearchController
                // activity must be non-null here, or the !! throws.
                val permissionCheck =
                    ContextCompat.checkSelfPermission(
                        controller.activity!!,
                        Manifest.permission.RECORD_AUDIO
                    )
                // When RECORD_AUDIO is already granted, voice search starts right away; otherwise
                // the permission is requested with request code 1023, and this click does not
                // start the search.
                if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                    controller.startVoiceSearch()
                } else {
                    controller.requestPermissions(
                        arrayOf(Manifest.permission.RECORD_AUDIO),
                        1023
                    )
                }
            }
        }
    }
}
