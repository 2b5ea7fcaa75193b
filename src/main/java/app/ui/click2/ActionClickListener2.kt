/*
 * Dispatches a view click to one of several screen or view-holder actions, chosen by caseId.
 * Target is cast to the type that case expects, so the two values must match or onClick throws
 * ClassCastException. Each branch reaches into the target's presenter, router, view state or
 * buttons and makes one or a few calls. These calls open search, seek the player, compose a
 * support email, reset filters or return a result to the controller that opened the screen. The
 * listener keeps no state besides its two constructor values.
 */
package app.ui.click2

import com.bluelinelabs.conductor.RouterTransaction
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import app.tv.controller.ConnectionErrorFragment
import app.tv.recommendations.TvCollectionRowAdapter
import mobi.quasatec.data.BottomSheetListener
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.player.new_player.PlayerPresenter
import mobi.quasatec.ui.controller.filters.FiltersChannelsController
import mobi.quasatec.ui.controller.filters.new_country.CountryFilterController
import mobi.quasatec.ui.controller.player.PlayerSeasonsController
import mobi.quasatec.ui.controller.player.new_player.PlayerController
import mobi.quasatec.ui.controller.profile.FavOrWatchedMoviesController
import mobi.quasatec.ui.controller.profile.ProfileController
import mobi.quasatec.ui.tv_controller.TvMainController
import mobi.quasatec.ui.tv_controller.filters.TvChannelFilterController
import mobi.quasatec.ui.tv_controller.filters.TvFiltersController
import mobi.quasatec.ui.tv_controller.filters.TvSortingFilterController
import mobi.quasatec.ui.tv_controller.movie_details.TvMovieDetailsController
import mobi.quasatec.ui.tv_controller.player.TvPlayerSeasonsController
import mobi.quasatec.ui.tv_controller.player.new_player.TvPlayerController
import mobi.quasatec.ui.tv_controller.profile.TvFavoriteItemsController
import ui.banner.BannerViewHolder

class ActionClickListener2(
  val target: Any,
  val caseId: Int
) : View.OnClickListener {
  override fun onClick(view: View) {
    when (caseId) {
      1 -> {
        // Reads the filter stored in the presenter's repository at click time and passes it to
        // openSearch, so search opens with that filter.
        val filtersController = target as FiltersChannelsController
        with(filtersController.presenter) {
          viewState.openSearch(tvChannelsFiltersRepository.getFilter())
        }
      }
      2 -> {
        target as CountryFilterController
        target.presenter.viewState.hideProgress()
      }
      3 -> {
        // The safe cast means nothing happens when the parent controller is absent or is not a
        // BottomSheetListener.
        target as PlayerSeasonsController
        (target.parentController as? BottomSheetListener)?.hideBottomSheet()
      }
      4 -> {
        // The seek target is the current position plus 10000 ms; with no player the base is 0, so
        // the seek goes to 10000. The view state must be a PlayerView2 or the cast throws.
        val controller = target as PlayerController
        // Seek forward by 10 seconds
        (controller.presenter.viewState as PlayerPresenter.PlayerView2).seekTo(
          (controller.currentPlayer?.currentPosition ?: 0L) + 10000)
      }
      5 -> {
        target as FavOrWatchedMoviesController
        target.presenter.viewState.showEmptyState()
      }
      6 -> {
        target as ProfileController
        val supportEmail = target.resources?.getString(R.string.support_zona_ru).orEmpty()
        // Builds the body as three lines, app version, device model and API level, each ended by a
        // newline.
        val message = StringBuilder().run {
          append(target.resources?.getString(R.string.app_version, "1.0.10")).append('\n')
          append(target.resources?.getString(R.string.device_model, Build.MODEL)).append('\n')
          append(target.resources?.getString(R.string.device_android_api_level, Build.VERSION.SDK_INT)).append('\n')
          toString()
        }
        // ACTION_SENDTO with a mailto: URI limits handling to email apps; if none can take it,
        // startActivity throws and the catch only prints the trace, so the click then does nothing
        // visible.
        try {
          val emailIntent = Intent(Intent.ACTION_SENDTO)
          emailIntent.data = Uri.parse("mailto:")
          emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(supportEmail))
          emailIntent.putExtra(Intent.EXTRA_SUBJECT, "")
          emailIntent.putExtra(Intent.EXTRA_TEXT, message)
          target.startActivity(emailIntent)
        } catch (error: Throwable) {
          error.printStackTrace()
        }
      }
      7 -> {
        val holder = target as BannerViewHolder
        holder.clickListener.invoke()
      }
      8 -> {
        val controller = target as TvChannelFilterController
        // Clears every filter before reloading, so the reloaded list shows the reset state.
        with(controller.presenter) {
          repository.clearAllFilters()
          loadFilters()
        }
      }
      9 -> {
        val controller = target as TvFiltersController
        with(controller.presenter) {
          viewState.showFilterApplied()
        }
      }
      10 -> {
        val controller = target as TvSortingFilterController
        controller.presenter.loadSortingOptions()
      }
      11 -> {
        val controller = target as TvMovieDetailsController
        // Replace the whole back stack with the main screen
        controller.router.setRoot(RouterTransaction.with(TvMainController()))
      }
      12 -> {
        target as TvPlayerSeasonsController
        // Reports RESULT_OK with an empty Intent to the target controller without popping this
        // screen.
        target.targetController?.onActivityResult(38579, Activity.RESULT_OK, Intent())
      }
      13 -> {
        val controller = target as TvPlayerController
        // Delegates to the cast button's own listener, so the effect is the same as pressing that
        // button.
        controller.castBtn.callOnClick()
      }
      14 -> {
        target as TvFavoriteItemsController
        target.mPresenter.setEditMode(false)
      }
      15 -> {
        val holder = target as TvCollectionRowAdapter.TvCollectionRowViewHolder
        (holder.collection)?.let {
          holder.onItemClicked(it)
        }
      }
      else -> {
        // Reached for every caseId outside 1 to 15, including 0 and negative values.
        val fragment = target as ConnectionErrorFragment
        // Pops this screen first, then reports RESULT_OK with the fragment's own requestCode and
        // no data to the controller that opened it.
        fragment.router.popCurrentController()
        fragment.targetController?.onActivityResult(fragment.requestCode, Activity.RESULT_OK, null)
      }
    }
  }
}
