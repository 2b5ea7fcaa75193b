/*
 * Supplies the catalog presenter's view state; each getViewState call returns a new
 * CatalogViewState.
 */
package mobi.quasatec.mvp.presenter.catalog

import app.presenter.tasks.CatalogViewState

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `CatalogPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return CatalogViewState()
    }
}
