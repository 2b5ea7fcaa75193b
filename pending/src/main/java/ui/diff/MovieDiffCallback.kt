package ui.diff

import androidx.recyclerview.widget.q

import mobi.quasatec.data.model.Movie

/**
 * Items compare by name in a and by id in b.
 */
class MovieDiffCallback : q.e<Movie>() {
    override fun a(oldItem: Movie, newItem: Movie) =
        oldItem.name == newItem.name

    override fun b(oldItem: Movie, newItem: Movie) =
        oldItem.id == newItem.id

}
