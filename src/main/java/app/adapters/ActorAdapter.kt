/*
 * Shows a fixed list of actors in a RecyclerView, one inflated item per actor with the name and an
 * avatar that Glide center-crops and rounds. Each bind attaches a FocusListener, which shows the
 * item's focus overlay while its container holds focus. It also attaches a DetailsClickListener
 * built from this adapter and the bound actor.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.details.ui.DetailsClickListener
import com.bumptech.glide.Glide
import mobi.quasatec.data.model.Actor
import mobi.quasatec.lite.R
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class ActorAdapter(
    val onItemClicked: (Actor) -> Unit,
    private val actors: List<Actor>
) : RecyclerView.Adapter<ActorAdapter.ActorViewHolder>() {

    inner class ActorViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameText: TextView = view.findViewById(R.id.actor_name)
        val avatarImage: ImageView = view.findViewById(R.id.actor_avatar)
        val container: ConstraintLayout = view.findViewById(R.id.actorContainerLayout)
        val focusView: View = view.findViewById(R.id.focusView)
    }

    companion object {
        /**
         * FocusListener compares its kind with this value to treat its holder as an
         * ActorViewHolder. Any other kind makes it cast the holder to BannerViewHolder instead.
         */
        const val DEFAULT_FLAG = 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActorViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_tv_actor, parent, false)
        return ActorViewHolder(view)
    }

    override fun onBindViewHolder(holder: ActorViewHolder, position: Int) {
        // position comes from RecyclerView and stays below getItemCount, which is actors.size.
        val actor = actors[position]
        holder.apply {
            nameText.text = actor.name
            Glide.with(holder.itemView)
                .load(actor.avatarUrl)
                .transform(
                    CenterCrop(),
                    RoundedCorners(8)
                )
                .placeholder(R.drawable.img_tv_square_zona_placeholder)
                .into(avatarImage)
        }
        // Both listeners are replaced on every bind rather than set once per holder, so a recycled
        // holder's click listener carries the actor now at this position.
        holder.container.onFocusChangeListener = FocusListener(holder, DEFAULT_FLAG)
        holder.container.setOnClickListener(DetailsClickListener(this, actor))
    }

    override fun getItemCount(): Int = actors.size
}
