package app.presenter.tasks

import moxy.MvpView
import moxy.viewstate.MvpViewState

/** View state of CatalogPresenter, which sends no commands to its view. */
class CatalogViewState : MvpViewState<MvpView>(), MvpView
