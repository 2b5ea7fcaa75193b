/*
 * Drives a TV profile screen that lists one category of saved items, chosen by moviesState:
 * favorite or watched movies or series, recent views, or favorite channels. updateState picks the
 * title and delete-prompt strings for that category, pushes the title, selection, editing and
 * delete flags to the view, and then starts the matching load job, passing it this presenter.
 * setEditMode switches edit mode, drops selections when leaving it, and re-runs updateState.
 * removeItems fills selectedIds and selectedNames from the given items and launches the delete
 * job. moviesState must be set before updateState is called, or nothing is loaded.
 */
package mobi.quasatec.mvp.presenter.tv_presenter.profile

import android.content.Context
import kotlinx.coroutines.launch
import mobi.quasatec.data.model.Channel
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.MoviesState
import mobi.quasatec.data.repositories.ProfileRepository
import mobi.quasatec.data.repositories.SearchLastQueryRepository
import mobi.quasatec.lite.R
import moxy.MvpPresenter
import moxy.MvpView
import moxy.presenterScope
import moxy.viewstate.strategy.alias.AddToEnd
import app.movie.details.NoticeView
import tvprofile.jobs.DeleteSelectedTvsJob
import tvprofile.jobs.LoadFavoriteMoviesJob
import tvprofile.jobs.LoadFavoriteSeriesJob
import tvprofile.jobs.LoadFavoriteTvsJob
import tvprofile.jobs.LoadLastViewsJob
import tvprofile.jobs.LoadWatchedMoviesJob
import tvprofile.jobs.LoadWatchedSeriesJob

class TvFavoriteItemsPresenter(
    private val mContext: Context,
    val profileRepository: ProfileRepository,
    val searchLastQueryRepository: SearchLastQueryRepository
) : MvpPresenter<TvFavoriteItemsPresenter.TvFavoriteItemsView>() {

    /**
     * When this is null or a state not matched in updateState, title and deleteText keep their
     * previous values and no load job starts.
     */
    var moviesState: MoviesState? = null
    var title = ""
    var deleteText = ""
    /**
     * Changed only through setEditMode, so clearing the selection and refreshing the view always
     * happen with each change.
     */
    var editMode = false
        private set
    /**
     * setEditMode and removeItems assign new lists here rather than clearing the existing ones in
     * place.
     */
    var selectedIds = ArrayList<Long>()
    var selectedNames = ArrayList<String>()

    fun updateState() {
        when (moviesState) {
            MoviesState.FAVORITE_MOVIES -> {
                title = mContext.getString(R.string.favorite_movies)
                deleteText = mContext.getString(R.string.favorite_movies_delete)
            }
            MoviesState.FAVORITE_SERIALS -> {
                title = mContext.getString(R.string.favorite_series)
                deleteText = mContext.getString(R.string.favorite_series_delete)
            }
            MoviesState.WATCHED_MOVIES -> {
                title = mContext.getString(R.string.watched_movies)
                deleteText = mContext.getString(R.string.watched_movies_delete)
            }
            MoviesState.WATCHED_SERIALS -> {
                title = mContext.getString(R.string.watched_series)
                deleteText = mContext.getString(R.string.watched_series_delete)
            }
            MoviesState.RECENT_VIEWS -> {
                title = mContext.getString(R.string.recent_views)
                deleteText = mContext.getString(R.string.delete_recent_views)
            }
            MoviesState.FAVORITE_TV_CHANNELS -> {
                title = mContext.getString(R.string.favorite_tv)
                deleteText = mContext.getString(R.string.delete_channels_from_favorite)
            }
            else -> {}
        }
        // In edit mode the delete prompt replaces the title. For example, FAVORITE_MOVIES with
        // editMode true shows the favorite_movies_delete string.
        viewState.setTitle(
            title = when (editMode) {
                true -> deleteText
                false -> title
            }
        )
        // Items can be selected only outside edit mode, while editing and delete are enabled only
        // inside it.
        viewState.setSelectable(!editMode)
        viewState.setEditing(editMode)
        viewState.setDeleteEnabled(editMode)
        viewState.setContext(mContext)

        when (moviesState) {
            MoviesState.FAVORITE_MOVIES -> presenterScope.launch {
                LoadFavoriteMoviesJob(this@TvFavoriteItemsPresenter).run()
            }
            MoviesState.FAVORITE_SERIALS -> presenterScope.launch { LoadFavoriteSeriesJob(this@TvFavoriteItemsPresenter).run() }
            MoviesState.WATCHED_MOVIES -> presenterScope.launch { LoadWatchedMoviesJob(this@TvFavoriteItemsPresenter).run() }
            MoviesState.WATCHED_SERIALS -> presenterScope.launch { LoadWatchedSeriesJob(this@TvFavoriteItemsPresenter).run() }
            // Unlike the other branches, this job runs directly in the calling code instead of
            // being launched in presenterScope.
            MoviesState.RECENT_VIEWS -> LoadLastViewsJob(this).run()
            MoviesState.FAVORITE_TV_CHANNELS -> presenterScope.launch { LoadFavoriteTvsJob(this@TvFavoriteItemsPresenter).run() }
            else -> return
        }
    }

    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
        // Leaving edit mode discards the selections, while entering it keeps whatever is already
        // selected.
        if (!editMode) {
            selectedIds = ArrayList()
            selectedNames = ArrayList()
        }
        // updateState also starts the category's load job, so every switch reloads the list.
        updateState()
    }

    /** Deletes the chosen movies (by id) or channels, then leaves edit mode. */
    fun removeItems(items: List<*>) {
        // Movie items give their ids and Channel items give theirs, which are Strings, and any
        // other element type is ignored. For example, [Movie(id=5), Channel(id="a")] gives
        // selectedIds [5] and selectedNames ["a"].
        selectedIds = ArrayList(items.filterIsInstance<Movie>().map { it.id })
        selectedNames = ArrayList(items.filterIsInstance<Channel>().map { it.id })
        presenterScope.launch { DeleteSelectedTvsJob(this@TvFavoriteItemsPresenter).run() }
    }

    /**
     * With Moxy's AddToEnd strategy, each command is appended to the view-state queue and replayed
     * in order when a view attaches again.
     */
    @AddToEnd
    interface TvFavoriteItemsView : MvpView, NoticeView {
        fun setTitle(title: String)
        fun showItems(items: List<*>, editable: Boolean)
        fun setSelectable(selectable: Boolean)
        fun setContext(context: Context)
        fun setDeleteEnabled(enabled: Boolean)
        fun setEditing(editing:Boolean)
    }
}
