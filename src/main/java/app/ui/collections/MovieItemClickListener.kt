/*
 * Handles item clicks for two list adapters, with kind choosing the branch. Kind 0 reports a movie
 * to a callback and then removes its row from MovieListAdapter. Any other kind records a country
 * checkbox state in CountryListAdapter and passes the updated states on. Holder, payload and
 * adapter are cast per branch, so they must match the kind.
 */
package app.ui.collections

import android.view.View
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import filter.CountryListAdapter
import mobi.quasatec.data.model.Country
import mobi.quasatec.data.model.Movie

// Shared item click listener; kind selects the movie-delete or country-toggle handler.
class MovieItemClickListener(val holder: RecyclerView.ViewHolder, val payload: Any, val adapter: ListAdapter<*, *>, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val holder = holder as MovieListAdapter.MovieViewHolder
                val position = holder.adapterPosition
                // NO_POSITION means the row is being removed or the layout is pending; going on
                // would pass -1 to removeAt.
                if (position == RecyclerView.NO_POSITION) return
                val action = payload as (Movie) -> Unit
                val adapter = adapter as MovieListAdapter

                val movie = holder.movie
                if (movie != null) {
                    action(movie)
                }

                // The backing list is changed directly and only this row is animated out; removing
                // position 2 from five movies leaves four, and later rows shift up by one.
                adapter.movies.removeAt(position)
                adapter.notifyItemRemoved(position)
            }

            else -> {
                val holder = holder as CountryListAdapter.CountryListViewHolder
                val country = payload as Country
                val adapter = adapter as CountryListAdapter
                holder.checkedStates.put(country, holder.checkBox.isChecked)
                adapter.selectedCountries = adapter.selectedCountries?.plus(country to holder.checkBox.isChecked)
                adapter.onDataChanged(holder.checkedStates)
            }
        }
    }
}
