package app.listeners

import android.widget.CompoundButton
import com.google.android.material.chip.Chip
import app.core.CoroutineLauncher
import tv.channel.player.AddFavoriteLambda
import tv.channel.player.RemoveFavoriteLambda
import moxy.presenterScope
import mobi.quasatec.ui.tv_controller.player.TvPlayerChannelController

// Kind 0 relays a chip's state change; any other kind updates the channel presenter
class CheckedChangeDispatcher(@JvmField val traget : Any, @JvmField val kind : Int) : CompoundButton.OnCheckedChangeListener {

  override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
    when (kind) {
      0 -> {
        val view = (traget as Chip)
        // Both listeners are notified, k first, then j; a null listener is skipped.
        view.k?.onCheckedChanged()
        view.j?.onCheckedChanged(buttonView, isChecked)
      }
      else -> {
        // Here traget must be a TvPlayerChannelController, or the cast throws.
        val view = (traget as TvPlayerChannelController)
        val presenter = view.presenter
        // Checking adds the channel to favorites and unchecking removes it, each in the
        // presenter's scope.
        if(isChecked) {
          CoroutineLauncher.launch(presenter.presenterScope, null, 0, AddFavoriteLambda(presenter, null), 3)
        }
        else {
          CoroutineLauncher.launch(presenter.presenterScope, null, 0, RemoveFavoriteLambda(presenter, null), 3)
        }
      }
    }
  }
}
