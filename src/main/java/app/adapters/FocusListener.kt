/*
 * Reacts to item focus changes by kind. With ActorAdapter.DEFAULT_FLAG it shows or hides the actor
 * item's focus overlay. With any other kind it passes gained focus on to the banner's button, and
 * the unchecked cast throws if the holder is null or of another type.
 */
package app.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ui.banner.BannerViewHolder

class FocusListener(
    private val viewHolder: RecyclerView.ViewHolder?,
    private val kind: Int
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (kind) {
            ActorAdapter.DEFAULT_FLAG -> {
                val actorViewHolder = (viewHolder as ActorAdapter.ActorViewHolder)
                actorViewHolder.focusView.visibility = if (hasFocus) View.VISIBLE else View.GONE
            }
            else -> {
                val bannerViewHolder = (viewHolder as BannerViewHolder)
                if (hasFocus) {
                    bannerViewHolder.bannerButton.requestFocus()
                }
            }
        }

    }
}
