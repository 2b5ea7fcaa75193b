/*
 * Routes clicks to one of fifteen actions: `actionId` picks the action and the type that `target`
 * is cast to. A `target` of the wrong type for its id throws `ClassCastException` only when the
 * click happens, not when the listener is built. Ids 1 to 14 each map to a fixed type. Any other
 * value, including 0 or a negative, falls to the `WebViewDownloadFragment` branch.
 */
package app.ui.listeners

import com.bluelinelabs.conductor.RouterTransaction
import android.app.Activity
import android.view.View
import mobi.quasatec.data.model.MoviesState
import mobi.quasatec.ui.controller.filters.FiltersChannelsController
import mobi.quasatec.ui.controller.filters.YearsFilterController
import mobi.quasatec.ui.controller.player.new_player.PlayerController
import mobi.quasatec.ui.controller.player.new_player.PlayerController as NewPlayerController
import mobi.quasatec.ui.controller.profile.ProfileController
import mobi.quasatec.ui.controller.report_error.ReportErrorPlayerController
import mobi.quasatec.ui.tv_controller.TvMoviesController
import mobi.quasatec.ui.tv_controller.filters.TvChannelFilterController
import mobi.quasatec.ui.tv_controller.filters.TvFiltersController
import mobi.quasatec.ui.tv_controller.filters.TvYearsFilterController
import mobi.quasatec.ui.tv_controller.player.TvPlayerChannelController
import mobi.quasatec.ui.tv_controller.player.new_player.TvPlayerController
import mobi.quasatec.ui.tv_controller.profile.TvFavoriteItemsController
import mobi.quasatec.ui.tv_controller.search.TvSearchController
import app.tv.controller.WebViewDownloadFragment
import app.list.holders.BannerViewHolder
import period.PeriodItem
import java.util.Objects

/**
 * Shared click listener; [actionId] selects which action runs on [target].
 */
class ViewClickListener(
  val target: Any,
  val actionId: Int
) : View.OnClickListener {
  /**
   * The clicked `view` is ignored, so behaviour depends only on the `target` and `actionId` given
   * to the constructor.
   */
  public override fun onClick(view: View?) {
    when (actionId) {

      1 -> {
        val _this = target as FiltersChannelsController
        _this.presenter.viewState.clearSelection()
      }

      2 -> {
        val _this = target as YearsFilterController
        _this.presenter.viewState.hideLoading()
      }

      3 -> {
        val _this = target as PlayerController
        Objects.requireNonNull(_this)
      }

      4 -> {
        val _this = target as NewPlayerController
        // Only the player that is currently active is paused. If `currentPlayer` is the cast
        // player, the cast player is paused; otherwise `exoPlayer` is. A null player in the chosen
        // branch leaves playback running.
        if (_this.currentPlayer == _this.castPlayer) {
          _this.castPlayer?.setPlayWhenReady(false)
        } else {
          _this.exoPlayer?.setPlayWhenReady(false)
        }
      }

      5 -> {
        val _this = target as ProfileController
        _this.presenter.viewState.navigateToLogin()
      }

      6 -> {
        val _this = target as ReportErrorPlayerController
        _this.selectRadioButtonById(_this.radioButton.id)
      }

      7 -> {
        val _this = target as BannerViewHolder
        BannerViewHolder.VIEW_TYPE
        _this.onItemClicked()
      }

      8 -> {
        val _this = target as TvMoviesController
        // The filters screen is pushed on the parent's router, not this controller's, so the click
        // does nothing when there is no parent. The movies screen is set as the target so it can
        // receive the filter result.
        val parent = _this.parentController
        if (parent != null) {
          parent.router.pushController(RouterTransaction.with(TvFiltersController(true).apply {
            setTargetController(_this)
          }))
        }
      }

      9 -> {
        val _this = target as TvChannelFilterController
        _this.presenter.viewState.showCompleted()
      }

      10 -> {
        val _this = target as TvFiltersController
        val presenter = _this.presenter
        // Saves the picker's current lower and upper bounds as the rating range.
        presenter.filtersRepository.saveRatings(_this.ratingPicker.value, _this.ratingPicker.valueMax)
      }

      11 -> {
        val _this = target as TvYearsFilterController
        val presenter = _this.presenter
        // Resets the years filter: the default period's range is saved first, then the period list
        // is redrawn with the default period's title marked.
        val period = PeriodItem.defaultPeriod
        presenter.movOrSerRepository.saveYears(period.yearFrom, period.yearTo)
        presenter.viewState.showPeriods(PeriodItem.periods, period.title)
      }

      12 -> {
        val _this = target as TvPlayerChannelController
        // Steps back to the previous channel.
        _this.presenter.prevChannel()
      }

      13 -> {
        val _this = target as TvPlayerController
        _this.presenter.previousEpisode()
      }

      14 -> {
        val _this = target as TvSearchController
        val parent = _this.parentController
        if (parent != null) {
          // The recent-views screen is opened from the parent's router, and the parent, not the
          // search screen, becomes its target controller.
          parent.router.pushController(RouterTransaction.with(TvFavoriteItemsController(
              MoviesState.RECENT_VIEWS).apply {
            setTargetController(parent)
          }))
        }
      }

      else -> {
        // Closes the screen, then reports RESULT_CANCELED with no data to the target controller,
        // if one is set.
        val _this = target as WebViewDownloadFragment
        _this.router.popCurrentController()
        _this.targetController?.onActivityResult(_this.requestCode, Activity.RESULT_CANCELED, null)
      }
    }
  }
}
