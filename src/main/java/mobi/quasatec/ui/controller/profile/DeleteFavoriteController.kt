/*
 * Shows a selectable list of favorite or watched items for deletion, built from what the secondary
 * constructor packs into args. onCreateView reads the items and state back, hands the items to the
 * presenter and wires one selection tracker into the adapter, the cancel menu item and an
 * observer. The presenter sends the list back through showDeleteFavorites. showDeleteResult pops
 * the current controller, shows a toast and passes the deleted ids and state to the target
 * controller through onActivityResult.
 */
package mobi.quasatec.ui.controller.profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.selection.DefaultSelectionTracker
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mvp2.BaseMvpController
import app.ui.click2.DispatchingClickListener
import mobi.quasatec.ui.controller.profile.adapters.delete_favorite.MovieDeleteAdapter
import app.ui.deletefavorite.MovieDetailsLookup
import app.ui.deletefavorite.MovieKeyProvider
import listeners.DeleteCheckedChangeListener
import listeners.DeleteSelectionObserver
import androidx.recyclerview.selection.StorageStrategy
import mobi.quasatec.data.model.DeleteFavoriteModel
import mobi.quasatec.data.model.MoviesState
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.profile.DeletePresenter
import moxy.presenter.InjectPresenter

class DeleteFavoriteController : BaseMvpController, DeletePresenter.DeleteView {

    @InjectPresenter
    lateinit var presenter: DeletePresenter
    /**
     * Nullable because it exists only between onCreateView and onDestroyView; showDeleteFavorites
     * reaches it through safe calls.
     */
    private var adapter: MovieDeleteAdapter? = null

    lateinit var toolbar: Toolbar
    lateinit var movieList: RecyclerView
    lateinit var deleteBt: Button
    lateinit var checkbox: CheckBox
    lateinit var checkboxContainer: LinearLayout
    /**
     * Set from args in onCreateView, where it picks the toolbar title.
     */
    var moviesState: MoviesState? = null
    private lateinit var cancelItem: MenuItem
    @Suppress("MemberVisibilityCanBePrivate")
    var selectionTracker: DefaultSelectionTracker<Long>? = null

    val menuItemClickListener =
        Toolbar.OnMenuItemClickListener { item -> onMenuItemClick(item) }

    constructor() : super() {}

    /**
     * Both values go into args, and onCreateView reads both back; its cast of the state needs it
     * present.
     */
    constructor(
        items: List<DeleteFavoriteModel>,
        state: MoviesState
    ) : super(bundleOf(items, state)) {}


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.view_controller_delete_favorite, container, false)
        // A missing key gives null, which orEmpty turns into an empty list; filterIsInstance drops
        // any element that is not a DeleteFavoriteModel.
        val movieForDelete =
            (args.getSerializable("DeleteItems") as Array<Any>?)
                ?.toList()
                .orEmpty()
                .filterIsInstance<DeleteFavoriteModel>()

        moviesState = args.getSerializable("MOVIES_STATE_BUNDLE") as MoviesState

        toolbar = view.findViewById(R.id.toolbar)
        // Clicks on this item reach onMenuItemClick through menuItemClickListener.
        cancelItem = toolbar.menu.findItem(R.id.cancel_action_item)
        toolbar.setNavigationOnClickListener {
            router.popController(this)
        }
        toolbar.setOnMenuItemClickListener(menuItemClickListener)

        movieList = view.findViewById(R.id.listForDelete)
        deleteBt = view.findViewById(R.id.deleteBtn)
        checkbox = view.findViewById(R.id.checkbox)
        checkboxContainer = view.findViewById(R.id.checkbox_container)

        // The presenter returns the list through showDeleteFavorites, which needs the adapter
        // created below.
        presenter.showDeleteFavorites(movieForDelete)

        adapter = MovieDeleteAdapter().also { movieList.adapter = it }
        movieList.layoutManager = LinearLayoutManager(view.context)
        movieList.setHasFixedSize(true)

        (adapter!!).also { deleteAdapter ->
            selectionTracker = (SelectionTracker.Builder(
                "deleteFavoriteSelection",
                movieList,
                MovieKeyProvider(deleteAdapter),
                MovieDetailsLookup(movieList),
                StorageStrategy.createLongStorage()
            ).withOnItemActivatedListener { _, _ -> true }
                .build() as DefaultSelectionTracker<Long>).also { tracker ->
                    tracker.addObserver(DeleteSelectionObserver(this))
                    // The builder returns a SelectionTracker, so the result is cast to
                    // DefaultSelectionTracker; the activation listener returns true, and the
                    // observer gets this controller.
                    deleteAdapter.selectionTracker = tracker
                }
        }

        // Favorite states map to delete_from_selected and watched states to delete_from_watched;
        // any other state, null included, throws IllegalStateException.
        toolbar.title = view.context.getString(
            when (moviesState) {
                MoviesState.FAVORITE_MOVIES, MoviesState.FAVORITE_SERIALS ->
                    R.string.delete_from_selected
                MoviesState.WATCHED_MOVIES, MoviesState.WATCHED_SERIALS ->
                    R.string.delete_from_watched
                else -> error("Incorrect state")
            }
        )

        deleteBt.setOnClickListener(DispatchingClickListener(this, 8))

        // The listener gets this controller; onMenuItemClick also unchecks this box when the
        // selection is cleared.
        checkbox.setOnCheckedChangeListener(DeleteCheckedChangeListener(this))

        return view
    }

    /**
     * The same list goes both into the movies field and to submitList.
     */
    override fun showDeleteFavorites(list: List<DeleteFavoriteModel>) {
        adapter?.movies = list
        adapter?.submitList(list)
    }

    override fun injectDependencies() {
        // The binder's bind writes this same field as well.
        presenter = DeletePresenter()
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        // The adapter belongs to the destroyed view. After this, showDeleteFavorites calls do
        // nothing until onCreateView builds a new one.
        adapter = null
    }


    override fun showDeleteResult(list: List<Long>, state: MoviesState) {
        router.popCurrentController()
        // Only the four list states reach the delete screen.
        val message = when (state) {
            MoviesState.FAVORITE_MOVIES -> "Избранные фильмы удалены"
            MoviesState.FAVORITE_SERIALS -> "Избранные сериалы удалены"
            MoviesState.WATCHED_MOVIES -> "Просмотренные фильмы удалены"
            MoviesState.WATCHED_SERIALS -> "Просмотренные сериалы удалены"
            else -> error("Incorrect state")
        }
        Toast.makeText(view?.context, message, Toast.LENGTH_SHORT).show()
        // Nothing is sent without a target controller; ids go as a LongArray under the same keys
        // that bundleOf uses for args.
        targetController?.apply {
            val intent = Intent()
            intent.putExtra("DeleteItems", list.toLongArray())
            intent.putExtra("MOVIES_STATE_BUNDLE", state)
            onActivityResult(8989, Activity.RESULT_OK, intent)
        }
    }

    /**
     * Returns true only for the cancel item, after clearing the selection and unchecking the
     * checkbox; other items return false.
     */
    private fun onMenuItemClick(item: MenuItem) = when (item.itemId) {
        R.id.cancel_action_item -> {
            selectionTracker?.clearSelection()
            checkbox.isChecked = false
            true
        }
        else -> false
    }

    companion object {
        /**
         * These keys must match what onCreateView reads.
         */
        private fun bundleOf(
            toDelete: List<DeleteFavoriteModel>,
            state: MoviesState
        ): Bundle = Bundle().also {
            it.putSerializable("DeleteItems", toDelete.toTypedArray())
            it.putSerializable("MOVIES_STATE_BUNDLE", state)
        }

    }
}
