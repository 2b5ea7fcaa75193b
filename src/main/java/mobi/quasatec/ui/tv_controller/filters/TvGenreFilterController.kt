/*
 * Shows a grid of genres the user can tick to filter either TV channels or movies and series,
 * taking the mode from a constructor argument kept in the controller's args. The Moxy presenter is
 * built by hand in injectDependencies and handed back through providePresenter. onCreateView wires
 * the views and asks the presenter to load genres, which come back through showGenres. Each change
 * the adapter reports is written straight to a repository, so the apply and back actions only
 * close the screen.
 */
package mobi.quasatec.ui.tv_controller.filters

import filter.GenreFilterAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mvp2.BaseMvpController
import com.google.android.material.button.MaterialButton
import mobi.quasatec.Application
import mobi.quasatec.data.model.Genre
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.tv_presenter.filters.TvGenreFilterPresenter
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class TvGenreFilterController : BaseMvpController, TvGenreFilterPresenter.GenreFilterView {
    /**
     * Set from the args in onCreateView; the no-argument constructor stores no flag, so it reads
     * as false.
     */
    var isChannelsFilter = false
    private lateinit var filterList: RecyclerView
    private lateinit var toolbar: Toolbar
    private lateinit var applyButton: MaterialButton
    private lateinit var resetButton: MaterialButton

    @InjectPresenter
    lateinit var presenter: TvGenreFilterPresenter
    private val spanCount = 7

    constructor() : super()

    constructor(isChannelFilter: Boolean) : super(Bundle().apply { putBoolean("IS_CHANNELS_FILTER", isChannelFilter) })

    @ProvidePresenter
    fun providePresenter(): TvGenreFilterPresenter = presenter

    override fun showLoading() {
        router.popCurrentController()
    }

    override fun injectDependencies() {
        val appComponent = Application.getComponent()
        presenter = TvGenreFilterPresenter(
            movOrSerRepository = appComponent.movOrSerRepository(),
            tvChannelsRepository = appComponent.tvChannelsRepository(),
            dataManager = appComponent.appDataManagerProvider.get()
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, bundle: Bundle?): View {
        val view = inflater.inflate(R.layout.view_tv_controller_genre_filter, container, false)
        filterList = view.findViewById<RecyclerView>(R.id.filterList)!!
        applyButton = view.findViewById<MaterialButton>(R.id.applyButton)!!
        resetButton = view.findViewById<MaterialButton>(R.id.resetGenresButton)!!
        toolbar = view.findViewById<Toolbar>(R.id.toolbar)!!

        isChannelsFilter = args.getBoolean("IS_CHANNELS_FILTER", false)
        // With HORIZONTAL orientation the span count sets the number of rows, so genres fill 7
        // rows and scroll sideways.
        filterList.layoutManager = GridLayoutManager(activity, spanCount, RecyclerView.HORIZONTAL, false)
        filterList.setHasFixedSize(true)
        toolbar.setNavigationOnClickListener {
            router.popCurrentController()
        }
        applyButton.setOnClickListener {
            router.popCurrentController()
        }
        resetButton.setOnClickListener {
            presenter.resetGenres()
        }
        presenter.loadGenres(isChannelsFilter)
        filterList.requestFocus()
        return view
    }

    override fun showGenres(list: List<Genre>, checkedList: List<String>) {
        // A new adapter is built on every call, seeded with a mutable copy of the checked names;
        // the callback ignores isTick and saves the whole selection, to the channels repository
        // when the presenter's tvMode is on, else to the movie and series one.
        filterList.adapter =
            GenreFilterAdapter(checkedList.toMutableList(), list) { selected, isTick ->
                with(presenter) {
                    if (tvMode) {
                        tvChannelsRepository.saveGenresIds(selected.toSet())
                    } else {
                        movOrSerRepository.saveGenres(selected.toSet())
                    }
                }
            }
    }

}
