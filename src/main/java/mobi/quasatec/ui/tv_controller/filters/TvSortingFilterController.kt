/*
 * Lists sorting options and returns the chosen one to the controller that opened it. A request
 * code passed to the constructor is kept in args under SORT_ARGS_KEY and sent back with the
 * result. Each pick is saved at once through the presenter, so the apply button and showSorting
 * only read the current sorting from the movie and series repository, close the screen and pass it
 * to targetController's onActivityResult under FILTER_SORT_NAME. Loading the options starts in the
 * presenter's coroutine scope and ends in showSortingItems.
 */
package mobi.quasatec.ui.tv_controller.filters

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mvp2.BaseMvpController
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.launch
import mobi.quasatec.Application
import mobi.quasatec.data.model.SortingItem
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.tv_presenter.filters.TvSortFilterPresenter
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import moxy.presenterScope
import app.ui.suggest.SortingAdapter
import tvfilter.sortingLoader

class TvSortingFilterController : BaseMvpController, TvSortFilterPresenter.SortFilterView {

    private lateinit var toolbar: Toolbar
    private lateinit var sortingList: RecyclerView

    @InjectPresenter
    lateinit var presenter: TvSortFilterPresenter

    constructor() : super()

    /**
     * The no-argument constructor stores no code, so getInt then yields 0.
     */
    constructor(requestCode: Int) : super(Bundle().apply { putInt("SORT_ARGS_KEY", requestCode) })

    @ProvidePresenter
    fun providePresenter(): TvSortFilterPresenter = presenter

    override fun injectDependencies() {
        val appComponent = Application.getComponent()
        presenter = TvSortFilterPresenter(
            appComponent.contextProvider.get(),
            appComponent.movOrSerRepository(),
            appComponent.appDataManagerProvider.get()
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, bundle: Bundle?): View {
        val view = inflater.inflate(R.layout.view_tv_controller_sort_filter, container, false)
        toolbar = view.findViewById<Toolbar>(R.id.toolbar)!!
        sortingList = view.findViewById<RecyclerView>(R.id.sortingList)!!
        val applyButton = view.findViewById<MaterialButton>(R.id.applyButton)!!
        applyButton.setOnClickListener {
            val requestCode = args.getInt("SORT_ARGS_KEY")
            // The screen is popped first and the result delivered after; if no target controller
            // was set, the result goes nowhere.
            router.popCurrentController()
            targetController?.onActivityResult(
                requestCode, Activity.RESULT_OK,
                Intent().putExtra("FILTER_SORT_NAME", presenter.movOrSerRepository.getSorting())
            )
        }

        sortingList.layoutManager = LinearLayoutManager(activity)
        sortingList.setHasFixedSize(true)
        toolbar.setNavigationOnClickListener {
            router.popCurrentController()
        }
        // Runs in the presenter's scope, which Moxy ties to the presenter's lifetime rather than
        // to this view's.
        presenter.presenterScope.launch {
            sortingLoader(presenter)
        }
        sortingList.requestFocus()
        return view
    }

    override fun showSortingItems(list: List<SortingItem>, sort: String?) {
        // The adapter gets a mutable copy of the items and the current sort key to mark; each
        // selection goes to presenter.saveSorting.
        sortingList.adapter = SortingAdapter(list.toMutableList(), sort) {
            presenter.saveSorting(it)
        }
    }

    /**
     * Same result path as the apply button, used when the presenter finishes the screen itself.
     */
    override fun showSorting() {
        val requestCode = args.getInt("SORT_ARGS_KEY")
        router?.popCurrentController()
        targetController?.onActivityResult(
            requestCode, Activity.RESULT_OK,
            Intent().putExtra("FILTER_SORT_NAME", presenter.movOrSerRepository.getSorting())
        )
    }

    override fun showMessage(message: String) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
    }

    override fun hideMessage() {
        Toast.makeText(activity, R.string.connection_error_description, Toast.LENGTH_LONG).show()
    }

    override fun setProgress(i2: Int) {
        // i2 goes to the resource overload of makeText, so it must be a string resource id.
        Toast.makeText(activity, i2, Toast.LENGTH_LONG).show()
    }
}
