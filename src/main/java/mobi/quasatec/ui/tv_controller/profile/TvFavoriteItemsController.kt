/*
 * Shows a grid of a profile's favourite movies or TV channels and lets the user select and delete
 * entries. The MoviesState set on the presenter decides which of the two is shown. The presenter
 * drives the view: setContext builds the matching adapter and grid, setSelectable and setEditing
 * show the edit and delete buttons, and showItems fills the grid. The view is kept across detach,
 * and every attach asks the presenter to refresh its state.
 */
package mobi.quasatec.ui.tv_controller.profile

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import mobi.quasatec.Application
import mobi.quasatec.data.model.Channel
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.MoviesState
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.tv_presenter.profile.TvFavoriteItemsPresenter
import mobi.quasatec.ui.tv_controller.movie_details.TvMovieDetailsController
import mobi.quasatec.ui.tv_controller.player.TvPlayerChannelController
import moxy.presenter.InjectPresenter
import app.mvp2.BaseMvpController
import app.tvchannels.EditableChannelAdapter
import app.tvchannels.EditableMovieAdapter

class TvFavoriteItemsController : BaseMvpController, TvFavoriteItemsPresenter.TvFavoriteItemsView {
    lateinit var mToolbar: Toolbar
    lateinit var mEditButton: MaterialButton
    lateinit var mDeleteButton: MaterialButton
    lateinit var mResetSelectionButton: MaterialButton

    lateinit var mRecyclerView: RecyclerView

    /**
     * setContext creates only the adapter that fits the current moviesState. setEditing tells the
     * two apart by which one is non-null, and showItems by which one is attached to the list.
     */
    internal var moviesAdapter: EditableMovieAdapter? = null
    var channelsAdapter: EditableChannelAdapter? = null

    @InjectPresenter
    lateinit var mPresenter: TvFavoriteItemsPresenter

    /**
     * Sets the number of grid columns: 5 on phones, raised to 6 by onCreateView on other devices.
     * setContext reads this value, so it takes effect only when setContext runs after
     * onCreateView.
     */
    var spanCount = 5

    /**
     * Example: a dimension of 8 at density 2.0 gives 16 px. When resources is null, the result is
     * 4.
     */
    fun getCornerRadiusPx(): Int {
        val resources = resources
        if (resources != null) {
            val dpValue = resources.getDimension(R.dimen.tv_corner_radius)
            val density = Resources.getSystem().displayMetrics.density
            return (dpValue * density).toInt()
        }
        return 4 // Значение по умолчанию в пикселях
    }

    /**
     * Both constructors retain the view on detach, so keep them in step.
     */
    constructor() : super() {
        this.retainViewMode = Controller.RetainViewMode.RETAIN_DETACH
    }

    constructor(itemType: MoviesState) : super() {
        this.retainViewMode = Controller.RetainViewMode.RETAIN_DETACH
        // The state stored on the presenter later decides in setContext whether channels or movies
        // are shown.
        this.mPresenter.moviesState = itemType
    }

    override fun injectDependencies() {

        val baseComponent = Application.getComponent()

        mPresenter = TvFavoriteItemsPresenter(

            baseComponent.context,
            baseComponent.profileRepository(),
            baseComponent.lastQueryRepository(),

            )
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = inflater.inflate(R.layout.view_tv_controller_favorite_items, container, false)
        mToolbar = view.findViewById(R.id.toolbar)

        mEditButton = view.findViewById(R.id.button_edit)
        mDeleteButton = view.findViewById(R.id.button_delete)
        mResetSelectionButton = view.findViewById(R.id.button_reset_selection)

        mRecyclerView = view.findViewById(R.id.tv_recycler_view)
        mEditButton.requestFocus()
        if (!view.resources.getBoolean(R.bool.isPhone)) {
            spanCount = 6
        }

        return view
    }

    override fun setContext(context: Context) {
        // Each call replaces the adapter and the layout manager, so the grid is rebuilt from
        // scratch. Clicking an item pushes the channel player for a channel or the details screen
        // for a movie, both with a horizontal slide.
        if (mPresenter.moviesState == MoviesState.FAVORITE_TV_CHANNELS) {
            channelsAdapter = EditableChannelAdapter(getCornerRadiusPx()) { channel ->
                val transaction = RouterTransaction.with(TvPlayerChannelController(channel))
                transaction.pushChangeHandler(HorizontalChangeHandler())
                router.pushController(transaction)
            }
            mRecyclerView.adapter = channelsAdapter
        } else {
            moviesAdapter = EditableMovieAdapter(getCornerRadiusPx()) { movie ->
                val transaction = RouterTransaction.with(TvMovieDetailsController(movie))
                transaction.pushChangeHandler(HorizontalChangeHandler())
                router.pushController(transaction)
            }
            mRecyclerView.adapter = moviesAdapter
        }
        val layoutManager: LinearLayoutManager = GridLayoutManager(context, spanCount)
        layoutManager.orientation = RecyclerView.VERTICAL
        mRecyclerView.layoutManager = layoutManager
    }


    override fun hideMessage() {}

    override fun setProgress(i2: Int) {
        // i2 goes to Toast.makeText as a string resource id, not as a number to print. Nothing is
        // shown once the view is gone.
        view?.context?.let { Toast.makeText(it, i2, Toast.LENGTH_SHORT).show() }
    }

    override fun showMessage(str: String) {
        view?.context?.let { Toast.makeText(it, str, Toast.LENGTH_SHORT).show() }
    }

    override fun setTitle(title: String) {
        mToolbar.title = title
        // The navigation icon runs the router's back handling. The listener is set again on every
        // title change.
        mToolbar.setNavigationOnClickListener {
            router.handleBack()
        }
    }

    /**
     * The edit button is hidden when the list cannot be selected. Its click only asks the
     * presenter to turn edit mode on.
     */
    override fun setSelectable(selectable: Boolean) {
        if (selectable) {
            this.mEditButton.visibility = View.VISIBLE
            this.mEditButton.requestFocus()
        } else {
            this.mEditButton.visibility = View.GONE

        }
        mEditButton.setOnClickListener {

            mPresenter.setEditMode(true)

        }
    }

    override fun setEditing(editMode: Boolean) {
        mDeleteButton.visibility = if (editMode) View.VISIBLE else View.GONE

        // Reads the movie selection first and the channel selection only when that is null. For
        // example, on the channel screen moviesAdapter is null, so selectedChannels is used.
        mDeleteButton.setOnClickListener { button ->
            var selectedItems:Any? = moviesAdapter?.selectedMovies

            if (selectedItems==null) {
                selectedItems = channelsAdapter?.selectedChannels
            }

            // The adapters' selections are cleared before the dialog opens, but the captured list
            // still holds the items. Cancelling the dialog therefore drops the choice without
            // deleting anything.
            channelsAdapter?.clearSelection()
            moviesAdapter?.clearSelection()
            // Leaving edit mode builds new adapters (setContext), so it comes after the selection
            // is read.
            mPresenter.setEditMode(false)

            if (selectedItems != null) {
                if (selectedItems is List<*>) {
                    if (selectedItems.isNotEmpty()) {
                        // The dialog appears only for a non-empty selection. The plural picks its
                        // form from the count, so 3 selected items give the form for 3 with 3
                        // filled in. Deleting is on the neutral button, which passes the captured
                        // list to removeItems.
                        MaterialAlertDialogBuilder(button.context).setTitle(R.string.do_you_wanna_delete_these_items)
                            .setMessage(
                                resources!!.getQuantityString(
                                    if (mPresenter.moviesState == MoviesState.FAVORITE_TV_CHANNELS) R.plurals.x_channels
                                    else R.plurals.delete_x_series,
                                    selectedItems.size,
                                    selectedItems.size
                                )
                            )
                            .setNeutralButton(R.string.delete) { _, _ ->
                                mPresenter.removeItems(selectedItems as List<*>)
                            }
                            .setNegativeButton(R.string.cancel) { _, _ ->
                            }.show()
                    }
                } else {
                    Toast.makeText(button.context, "Selected items are not a list", Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }
    }

    override fun setDeleteEnabled(enabled: Boolean) {
        // INVISIBLE, rather than GONE, keeps the button's space so the layout does not shift when
        // it appears.
        mResetSelectionButton.visibility = if (enabled) View.VISIBLE else View.INVISIBLE
        mResetSelectionButton.setOnClickListener {

            // Leaving edit mode reloads the whole list with nothing selected.
            mPresenter.setEditMode(false)

            // After edit mode is left, focus moves to the delete button.
            mDeleteButton.requestFocus()
        }
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Runs on every attach, including when the retained view is attached again, so coming back
        // to this screen refreshes its items.
        mPresenter.updateState()
    }

    override fun showItems(items: List<*>, selectable: Boolean) {
        // An empty list closes this screen, for example after the last favourite is deleted.
        if (items.isEmpty()) {
            router.popCurrentController()
        } else {
            // The attached adapter decides the element type the items are cast to. If neither
            // adapter is attached yet, the items are dropped.
            if (mRecyclerView.adapter == moviesAdapter) {
                moviesAdapter?.apply { submit(items as List<Movie>?, selectable) }
            } else if (mRecyclerView.adapter == channelsAdapter) {
                channelsAdapter?.apply { submit(items as List<Channel>?, selectable) }
            }
        }
    }
}
