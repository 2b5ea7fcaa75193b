/*
 * Tells DiffUtil which movie rows to keep and rebind: a row is rebound only when its name changes,
 * whatever its other fields do.
 */
package ui.diff

import androidx.recyclerview.widget.DiffUtil

import mobi.quasatec.data.model.Movie

/**
 * Contents compare by name, items by id.
 */
class MovieDiffCallback : DiffUtil.ItemCallback<Movie>() {
    override fun areContentsTheSame(oldItem: Movie, newItem: Movie) =
        oldItem.name == newItem.name

    override fun areItemsTheSame(oldItem: Movie, newItem: Movie) =
        oldItem.id == newItem.id

}
