package app.listeners

import android.widget.CompoundButton
import com.google.android.material.chip.Chip

/**
 * Library code kept out of the build: kind 0 of the merged checked-change listener class, the
 * Material Chip's own relay to its internal and user listeners. Its app kinds are
 * CheckedChangeDispatcher.
 */
class CheckedChangeDispatcherLibraryLambdas(@JvmField val traget : Any, @JvmField val kind : Int) : CompoundButton.OnCheckedChangeListener {

  override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
    when (kind) {
      0 -> {
        val view = (traget as Chip)
        // Both listeners are notified, k first, then j; a null listener is skipped.
        view.k?.onCheckedChanged()
        view.j?.onCheckedChanged(buttonView, isChecked)
      }
    }
  }
}
