/*
 * Shows notifications in a RecyclerView, one item_notification row each, with title, countries,
 * genres, description and an image loaded by Glide. Each holder stores the notification it was
 * last bound to, and the shared ItemClickListener (kind 0) hands that notification to
 * onItemClicked when the row is clicked.
 */
package app.notify

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import kotlin.collections.emptyList
import mobi.quasatec.data.model.Notification
import mobi.quasatec.lite.R
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class NotificationsAdapter(
    private val onItemClicked: (Notification) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigning a new list does not refresh the view by itself, so callers must call a notify
     * method afterwards; with the empty default, getItemCount is 0 and nothing is bound.
     */
    var items: List<Notification> = emptyList()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_notification, parent, false)

        return NotificationViewHolder(view, onItemClicked)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as NotificationViewHolder).run {

            val viewItem = items[position]

            // Stored before the views are filled, so a click reports the item at the holder's most
            // recent bound position even after recycling.
            notification = viewItem

            titleText.setText(viewItem.getTitle())

            countryText.setText(viewItem.getCountries())

            genresText.setText(viewItem.getGenres())

            descriptionText.setText(viewItem.getDescription())

            Glide.with(itemView)
                .load(viewItem.getImage_url())
                .transform(CenterCrop(), RoundedCorners(24))
                .into(movieImage)
        }
    }

    inner class NotificationViewHolder(
        view: View,
        onItemClicked: (Notification) -> Unit
    ) : RecyclerView.ViewHolder(view) {

        /**
         * Null until the first bind, and the click listener skips clicks while it is null.
         */
        var notification: Notification? = null
        val movieImage: AppCompatImageView = view.findViewById(R.id.movie_image)
        val titleText: AppCompatTextView = view.findViewById(R.id.titleTextView)
        val countryText: AppCompatTextView = view.findViewById(R.id.countryTextView)
        val genresText: AppCompatTextView = view.findViewById(R.id.genresTextView)
        val descriptionText: AppCompatTextView = view.findViewById(R.id.descriptionNotify)

        init {
            // Registered once per holder rather than on every bind, because the listener reads
            // notification at click time.
            view.setOnClickListener(ItemClickListener(this,onItemClicked,0))
        }
    }
}
