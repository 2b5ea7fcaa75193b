/*
 * Shows a multi-select list of genres and passes the chosen ids to GenreFilterPresenter, for
 * either channel or general filters depending on the is_for_channel argument. onCreateView sets up
 * the views, asks the presenter for the genres and for the saved selection, and builds a selection
 * tracker over the adapter. The presenter answers through showGenres and setSelectedGenres.
 * Selected ids go from the tracker through an observer into a shared reference, which the apply
 * button reads when it is tapped.
 */
package mobi.quasatec.ui.controller.filters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import genrefilter.GenreFilterAdapter
import genrefilter.GenreItemDetailsLookup
import genrefilter.GenreItemKeyProvider
import kotlin.jvm.internal.Ref
import androidx.recyclerview.selection.DefaultSelectionTracker
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import mobi.quasatec.Application
import mobi.quasatec.data.model.Genre
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.filters.GenreFilterPresenter
import moxy.presenter.InjectPresenter
import app.mvp2.BaseMvpController
import app.click.tv.GenreLoadTask

class GenreFilterController : BaseMvpController, GenreFilterPresenter.GenreFilterView {

    /**
     * Picks between the channel calls and the general genre calls, both when loading and when
     * saving; it is set only from the arguments in onCreateView.
     */
    private var isForChannel: Boolean = false

    @InjectPresenter
    lateinit var presenter: GenreFilterPresenter

    private lateinit var backButton: AppCompatImageView
    private lateinit var toolbarTitle: TextView
    private lateinit var resetTextView: TextView

    private lateinit var filterList: RecyclerView
    private lateinit var applyButton: Button
    private var adapter: GenreFilterAdapter? = null

    var selectionTracker: DefaultSelectionTracker<String>? = null

    constructor() : super()

    /**
     * This key must match the one read in onCreateView; if the argument is missing, the flag reads
     * as false.
     */
    constructor(isForChannel: Boolean) : super(Bundle().apply {
        putBoolean("is_for_channel", isForChannel)
    })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = inflater.inflate(R.layout.view_controller_genre_filter, container, false)
        isForChannel = args.getBoolean("is_for_channel", false)

        filterList = view.findViewById(R.id.filterList)
        applyButton = view.findViewById(R.id.applyButton)
        backButton = view.findViewById(R.id.backBtn)
        toolbarTitle = view.findViewById(R.id.toolbarText)
        resetTextView = view.findViewById(R.id.resetFiltersTextView)

        presenter.getGenres(isForChannel)

        adapter = GenreFilterAdapter()

        filterList.adapter = adapter
        filterList.layoutManager = LinearLayoutManager(activity)
        filterList.setHasFixedSize(true)

        // The key provider takes genre id strings from the adapter, and string storage lets the
        // tracker save those keys into a Bundle.
        val selectionBuilder = SelectionTracker.Builder(
            "mySelection",
            filterList,
            GenreItemKeyProvider(adapter!!),
            GenreItemDetailsLookup(filterList),
            StorageStrategy.createStringStorage()
        )
        // Returning true reports every item activation as handled.
        selectionBuilder.withOnItemActivatedListener { _, _ -> true }
        selectionTracker = selectionBuilder.build() as DefaultSelectionTracker<String>

        // Ids picked in the tracker, shared between the selection observer and the apply button
        val selectedIds = Ref.ObjectRef<List<String>>()
        selectedIds.element = emptyList()
        selectionTracker?.addObserver(GenreLoadTask(selectedIds, this))

        adapter?.selectionTracker = selectionTracker

        // Uses the list as the observer last wrote it and drops null or empty ids before saving,
        // so ["3", "", "7"] is saved as ["3", "7"].
        applyButton.setOnClickListener {
            selectedIds.element = selectedIds.element.filter { id -> !id.isNullOrEmpty() }
            when {
                isForChannel -> presenter.saveGenresIds(selectedIds.element)
                else -> presenter.saveGenres(selectedIds.element)
            }
            router.popCurrentController()
        }

        backButton.setOnClickListener {
            router.popCurrentController()
        }

        resetTextView.setOnClickListener {
            router.popCurrentController()
        }

        toolbarTitle.text = activity!!.getString(R.string.genres)

        // The saved selection is requested only after the tracker exists, because
        // setSelectedGenres selects through selectionTracker and does nothing while it is null.
        when {
            isForChannel -> presenter.getChannelGenresIds()
            else -> presenter.getGenresIds()
        }

        return view
    }

    override fun showLoading() {
        router.popCurrentController()
    }

    override fun showGenres(list: List<Genre>) {
        adapter?.genres = list
        adapter?.submitList(list)
    }

    /**
     * Marks each given id as selected in the tracker, which then notifies the observer added in
     * onCreateView.
     */
    override fun setSelectedGenres(idsGenres: List<String>) {
        idsGenres.forEach { id ->
            selectionTracker?.select(id)
        }
    }

    /**
     * Builds the presenter by hand from the application component; it must be set before Moxy
     * reads it through the binder's providePresenter, since the property is lateinit.
     */
    override fun injectDependencies() {
        val component = Application.getComponent()
        presenter = GenreFilterPresenter(
            component.filtersRepository(),
            component.tvFiltersRepository(),
            component.tvRepository.get()
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Later showGenres calls then do nothing instead of reaching a destroyed adapter.
        adapter = null
    }
}
