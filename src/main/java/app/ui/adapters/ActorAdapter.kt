/*
 * Shows a fixed list of actors as a name and a rounded avatar. Each holder is built with the click
 * callback and hands it, with itself, to an ActionClickListener on the item view. Binding records
 * the actor on the holder and fills both views.
 */
package app.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.actions.ActionClickListener
import mobi.quasatec.data.model.Actor
import mobi.quasatec.lite.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class ActorAdapter(
    val actors: List<Actor>,
    val onItemClicked: (Actor) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_actor, parent, false)
        return ActorViewHolder(v, onItemClicked)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val actor = actors[position]
        (holder as ActorViewHolder).actor = actor
        // The length count includes spaces. A name over 10 characters has every space turned into
        // a line break, so "Anna Maria Smith" (16) shows on three lines, while "Jo Smith" (8)
        // stays on one.
        val actorName = if (actor.name.length > 10) actor.name.replace(" ", "\n") else "${actor.name}"
        holder.nameView.text = actorName
        // Image load is tied to holder.itemView and ends in avatarView.
        Glide.with(holder.itemView)
            .load(actor.avatarUrl)
            .transform(
                CenterCrop(),
                RoundedCorners(24)
            )
            .placeholder(R.drawable.ic_actor)
            .into(holder.avatarView)
    }

    override fun getItemCount(): Int = actors.size

    class ActorViewHolder(
        view: View,
        onItemClickListener: (Actor) -> Unit
    ) : RecyclerView.ViewHolder(view) {

        /**
         * Stays null until the holder is first bound; each bind overwrites it with the actor at
         * that position.
         */
        var actor: Actor? = null

        init {
            // The listener is attached when the holder is built, before the view fields below are
            // set, and it keeps this holder rather than a fixed actor.
            view.setOnClickListener(ActionClickListener(this, onItemClickListener, 2))
        }

        val nameView: TextView = view.findViewById<TextView>(R.id.actor_name)

        val avatarView: ImageView = view.findViewById<ImageView>(R.id.actor_avatar)
    }
}
