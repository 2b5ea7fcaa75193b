package mobi.quasatec.ui.tv_controller.search

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField
import mobi.quasatec.mvp.presenter.tv_presenter.search.TvSearchPresenter

/**
 * PresenterBinder for [TvSearchController], used by Moxy to provide the following presenters: [TvSearchPresenter].
 */
class `TvSearchController$$PresentersBinder` : PresenterBinder<TvSearchController>() {
  override fun getPresenterFields(): MutableList<PresenterField<in TvSearchController>> {
    val presenterBinders = mutableListOf<PresenterField<in TvSearchController>>()
    presenterBinders += PresenterFieldBinder()
    return presenterBinders
  }

  /**
   * Binds the "presenter" property with a null tag.
   */
  inner class PresenterFieldBinder : PresenterField<TvSearchController>("presenter", null, TvSearchPresenter::class.java) {
    override fun bind(target: TvSearchController, presenter: MvpPresenter<*>) {
      target.presenter = presenter as TvSearchPresenter
    }

    /**
     * Returns the instance built in injectDependencies.
     */
    override fun providePresenter(target: TvSearchController): MvpPresenter<*> {
      return target.presenter
    }
  }
}
