/*
 * Toggles a channel's favorite state when a compound button changes. Every kind value takes the
 * single branch. It gets the presenter from the TvPlayerChannelController target and launches the
 * add or remove action in the presenter's scope.
 */
package app.listeners

import android.widget.CompoundButton
import kotlinx.coroutines.launch
import tv.channel.player.AddFavoriteLambda
import tv.channel.player.RemoveFavoriteLambda
import moxy.presenterScope
import mobi.quasatec.ui.tv_controller.player.TvPlayerChannelController

// Kind 0 (a chip's state change) is library code, kept in CheckedChangeDispatcherLibraryLambdas;
// any other kind updates the channel presenter
class CheckedChangeDispatcher(@JvmField val traget : Any, @JvmField val kind : Int) : CompoundButton.OnCheckedChangeListener {

  override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
    when (kind) {
      else -> {
        val view = (traget as TvPlayerChannelController)
        val presenter = view.presenter
        if(isChecked) {
          presenter.presenterScope.launch { AddFavoriteLambda(presenter)() }
        }
        else {
          presenter.presenterScope.launch { RemoveFavoriteLambda(presenter)() }
        }
      }
    }
  }
}
