/*
 * Handles clicks for many screens through one listener, where dispatchIndex chooses the branch and
 * the untyped target is cast to the class that branch expects. The caller must pair index and
 * target correctly, since each cast is unchecked and a mismatch throws ClassCastException when the
 * view is clicked. Most branches pass the click to a presenter's view state or a router. Branch 12
 * keeps a player scale mode in presenter.channelIndex and moves it one step on each click.
 */
package app.click.tv

import android.view.View
import app.ui.collections.CollectionRowAdapter
import app.list.holders.ChannelViewHolder
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.tv_presenter.player.TvPlayerChannelPresenter
import mobi.quasatec.ui.controller.filters.CountryFilterController
import mobi.quasatec.ui.controller.movie_details.FilmographyController
import mobi.quasatec.ui.controller.player.new_player.PlayerController
import mobi.quasatec.ui.controller.profile.DeleteFavoriteController
import mobi.quasatec.ui.controller.profile.ProfileController
import mobi.quasatec.ui.controller.report_error.ReportErrorPlayerController
import mobi.quasatec.ui.tv_controller.feedback.TvFeedbackController
import mobi.quasatec.ui.tv_controller.filters.TvCountryFilterController
import mobi.quasatec.ui.tv_controller.filters.TvYearsFilterController
import mobi.quasatec.ui.tv_controller.player.TvPlayerChannelController
import mobi.quasatec.ui.tv_controller.player.new_player.TvPlayerController
import mobi.quasatec.ui.tv_controller.profile.TvSwitchVersionController

class ControlClickHandler(
    val target: Any,
    val dispatchIndex: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Indices 0 to 13 are matched explicitly. Any other value, including negatives, reaches
        // the else branch, which treats target as TvSwitchVersionController, stores phone_version
        // under application_type and navigates to main.
        when (dispatchIndex) {
            0 -> (target as CountryFilterController).presenter.viewState.clearSelection()
            1 -> (target as FilmographyController).router?.popCurrentController()
            2 -> (target as PlayerController)
            // Details are shown only when the presenter holds a movie, so a null movie makes the
            // click do nothing; the current episode and seasons are passed as they stand.
            3 -> (target as mobi.quasatec.ui.controller.player.new_player.PlayerController).presenter.apply { movie?.also { movie -> viewState.showMovieDetails(movie, currentEpisode, seasons) } }
            4 -> (target as DeleteFavoriteController).router.popCurrentController()
            5 -> (target as ProfileController).presenter.viewState.showLoginScreen()
            // A holder with no bound collection ignores the click.
            6 -> with(target as CollectionRowAdapter.CollectionRowViewHolder) { collection?.let { onItemClicked(it) } }
            7 -> (target as ReportErrorPlayerController).apply { selectRadioButtonById(radioButton3.id) }
            // layoutPosition is read at click time, so it is the holder's position in the current
            // layout rather than when it was bound.
            8 -> with (target as ChannelViewHolder) { channel?.let { onItemClicked(it, layoutPosition) } }
            9 -> (target as TvFeedbackController).handleBack()
            10 -> (target as TvCountryFilterController).searchField.setText("")
            11 -> (target as TvYearsFilterController).presenter.viewState.close()
            12 -> with(target as TvPlayerChannelController) {
                // Cycles the scale mode 0 to 3 to 1 to 0, storing the new index and then resizing
                // with the icon and label for it; for example 3 becomes 1 with the in-width icon.
                // Any other value, such as 2, leaves mode and player unchanged. viewState is cast
                // to TvPlayerChannelView, so a view state of another type throws.
                when (presenter.channelIndex) {
                                1 -> {
                                    presenter.channelIndex = 0
                                    (presenter.viewState as TvPlayerChannelPresenter.TvPlayerChannelView).resizePlayer(presenter.channelIndex, R.drawable.ic_icon_scale_100, R.string.scale_button_100)
                                }
                                3 -> {
                                    presenter.channelIndex = 1
                                    (presenter.viewState as TvPlayerChannelPresenter.TvPlayerChannelView).resizePlayer(presenter.channelIndex, R.drawable.ic_icon_in_width, R.string.scale_button_width)
                                }
                                0 -> {
                                    presenter.channelIndex = 3
                                    (presenter.viewState as TvPlayerChannelPresenter.TvPlayerChannelView).resizePlayer(presenter.channelIndex, R.drawable.ic_icon_stretch, R.string.scale_button_stretch)
                                }
                                else -> {}
                            }
            }
            // With a null router nothing is popped.
            13 -> (target as TvPlayerController).router?.popCurrentController()
            else -> (target as TvSwitchVersionController).let { c -> c.presenter.let { p -> p.versionTypePrefs.edit().putString("application_type", "phone_version").apply(); p.viewState.navigateToMain() } }
        }
    }
}
