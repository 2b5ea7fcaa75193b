/*
 * Tells Moxy which presenter field SearchController has and how to reach it. The single
 * PresenterField is tagged "presenter" with class SearchPresenter. On bind it casts the presenter
 * and assigns it to the controller. When asked for a presenter it hands back the controller's own
 * instance.
 */
package mobi.quasatec.ui.controller.search

import mobi.quasatec.mvp.presenter.search.SearchPresenter

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `SearchController$$PresentersBinder` : PresenterBinder<SearchController>() {
    override fun getPresenterFields(): List<PresenterField<in SearchController>> {
        val presenterFields = ArrayList<PresenterField<in SearchController>>(1)
        presenterFields.add(SearchPresenterField())
        return presenterFields
    }

    inner class SearchPresenterField
        : PresenterField<SearchController>("presenter", null, SearchPresenter::class.java) {

        override fun bind(target: SearchController, presenter: MvpPresenter<*>) {
            target.presenter = presenter as SearchPresenter
        }

        // Reads a lateinit field, so this throws unless the controller has already assigned its
        // presenter.
        override fun providePresenter(delegateTarget: SearchController): MvpPresenter<*> {
            return delegateTarget.presenter
        }
    }
}
