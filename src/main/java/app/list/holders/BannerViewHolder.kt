/*
 * Binds one list row to a fixed new-year banner drawable, loaded through Glide with center-crop
 * and rounded corners, and sends taps on either the whole row or its holiday button to the same
 * no-argument callback.
 */
package app.list.holders

import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import mobi.quasatec.lite.R

class BannerViewHolder(
    view: View,
    private val cornerRadius: Int,
    val onItemClicked: () -> Unit
) : RecyclerView.ViewHolder(view) {

    private val bannerView: ImageView = view.findViewById(R.id.view_image)!!

    init {
        val holidayButton: AppCompatButton = view.findViewById(R.id.holiday_btn)!!
        view.setOnClickListener { onItemClicked() }
        holidayButton.setOnClickListener { onItemClicked() }
    }

    fun bindBanner() {
        // Padding is in raw pixels: 12 on the right edge only.
        bannerView.setPadding(0, 0, 12, 0)
        val drawable = itemView.resources.getDrawable(R.drawable.banner_new_year, null)
        // The source is an in-memory drawable, so disk caching is turned off; the corner radius
        // comes from the constructor.
        Glide.with(bannerView.context)
            .asDrawable()
            .load(drawable)
            .apply(
                RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)
            )
            .transform(CenterCrop(), RoundedCorners(cornerRadius))
            .into(bannerView)
    }

    companion object {

        const val VIEW_TYPE = 0
    }
}
