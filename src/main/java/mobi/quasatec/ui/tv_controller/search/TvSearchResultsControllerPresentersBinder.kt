package mobi.quasatec.ui.tv_controller.search

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField
import mobi.quasatec.mvp.presenter.tv_presenter.search.TvSearchResultsPresenter

/**
 * PresenterBinder for [TvSearchResultsController], used by Moxy to provide the following presenters: [TvSearchResultsPresenter].
 */
class `TvSearchResultsController$$PresentersBinder` : PresenterBinder<TvSearchResultsController>() {
  override fun getPresenterFields(): MutableList<PresenterField<in TvSearchResultsController>> {
    val presenterBinders = mutableListOf<PresenterField<in TvSearchResultsController>>()
    presenterBinders += PresenterFieldBinder()
    return presenterBinders
  }

  /**
   * Binds the "mPresenter" property with a null tag.
   */
  inner class PresenterFieldBinder : PresenterField<TvSearchResultsController>("mPresenter", null, TvSearchResultsPresenter::class.java) {
    override fun bind(target: TvSearchResultsController, presenter: MvpPresenter<*>) {
      target.mPresenter = presenter as TvSearchResultsPresenter
    }

    /**
     * Returns the instance built in injectDependencies.
     */
    override fun providePresenter(target: TvSearchResultsController): MvpPresenter<*> {
      return target.mPresenter
    }
  }
}
