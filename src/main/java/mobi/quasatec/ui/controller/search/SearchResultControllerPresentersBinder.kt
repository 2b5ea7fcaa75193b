/*
 * Connects SearchResultController's presenter field to the presenter handling of the Moxy library,
 * reporting one field named "presenter" of type SearchResultsPresenter. bind casts the target and
 * writes the given presenter into it. providePresenter returns whatever the controller already
 * holds, such as the instance created in injectDependencies.
 */
package mobi.quasatec.ui.controller.search

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

import mobi.quasatec.mvp.presenter.search.SearchResultsPresenter

class `SearchResultController$$PresentersBinder` : PresenterBinder<SearchResultController>() {

    override fun getPresenterFields() = mutableListOf<PresenterField<in SearchResultController>>(PresenterFieldBinding())

    inner class PresenterFieldBinding : PresenterField<Any>(
        "presenter", null,
        SearchResultsPresenter::class.java
    ) {
        override fun bind(target: Any, presenter: MvpPresenter<*>?) {
            (target as SearchResultController).presenter = presenter as SearchResultsPresenter
        }

        override fun providePresenter(target: Any): MvpPresenter<*>? = (target as SearchResultController).presenter

    }
}
