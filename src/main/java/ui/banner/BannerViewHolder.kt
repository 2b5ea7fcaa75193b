package ui.banner

import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import mobi.quasatec.lite.R

/**
 * Looks up the three banner views once, when the holder is created. The text, click handler and
 * corner radius are only stored here.
 */
class BannerViewHolder(
    view: View,
    val buttonText: String,
    val clickListener: () -> Unit,
    val cornerRadius: Int
) : RecyclerView.ViewHolder(view) {

    val bannerImage: ImageView = view.findViewById(R.id.view_image)
    val bannerButton: AppCompatButton = view.findViewById(R.id.bannerBtn)
    val bannerContainer: ConstraintLayout = view.findViewById(R.id.bannerLayoutContainer)

    companion object {
        // Banner rows use view type 0, so every other holder type in the same adapter needs a
        // different value.
        const val VIEW_TYPE = 0
    }
}
