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
import r3.h_2
import r3.x_2

class ActorAdapter(
    val actors: List<Actor>,
    val onItemClicked: (Actor) -> Unit
) : RecyclerView.e_2<RecyclerView.b0_2>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.b0_2 {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_actor, parent, false)
        return ActorViewHolder(v, onItemClicked)
    }

    override fun onBindViewHolder(holder: RecyclerView.b0_2, position: Int) {
        val actor = actors[position]
        (holder as ActorViewHolder).actor = actor
        // Names over 10 characters get every space turned into a line break, e.g. an 11-character
        // two-word name shows on two lines.
        val actorName = if (actor.name.length > 10) actor.name.replace(" ", "\n") else "${actor.name}"
        holder.nameView.text = actorName
        // Image load is tied to holder.a and ends in avatarView.
        com.bumptech.glide.b_2.f(holder.a)
            .m(actor.avatarUrl)
            .p(
                h_2(),
                x_2(24)
            )
            .h(R.drawable.ic_actor)
            .B(holder.avatarView)
    }

    override fun getItemCount(): Int = actors.size

    class ActorViewHolder(
        view: View,
        onItemClickListener: (Actor) -> Unit
    ) : RecyclerView.b0_2(view) {

        var actor: Actor? = null

        /**
         * The listener is attached once per holder, not per bind, and is given the holder itself.
         */
        init {
            view.setOnClickListener(ActionClickListener(this, onItemClickListener, 2))
        }

        val nameView: TextView = view.findViewById<TextView>(R.id.actor_name)

        val avatarView: ImageView = view.findViewById<ImageView>(R.id.actor_avatar)
    }
}
