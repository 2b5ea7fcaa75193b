/*
 * Gives Moxy access to TvPersonDetailsController's presenter field. getPresenterFields builds a
 * new list with a single binder, bound to the field named "presenter" with a null tag and
 * TvPersonDetailsPresenter as its class. bind stores the instance Moxy provides, and
 * providePresenter returns the one the controller created in injectDependencies.
 */
package mobi.quasatec.ui.tv_controller.person

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField
import mobi.quasatec.mvp.presenter.tv_presenter.person.TvPersonDetailsPresenter

/**
 * PresenterBinder for [TvPersonDetailsController],
 * used by Moxy to provide the following presenters: [TvPersonDetailsPresenter].
 */
class `TvPersonDetailsController$$PresentersBinder` : PresenterBinder<mobi.quasatec.ui.tv_controller.person.TvPersonDetailsController>() {
  /**
   * The list is rebuilt on every call and always holds exactly one PresenterFieldBinder.
   */
  override fun getPresenterFields():
      MutableList<PresenterField<in mobi.quasatec.ui.tv_controller.person.TvPersonDetailsController>> {
    val presenterBinders =
        mutableListOf<PresenterField<in mobi.quasatec.ui.tv_controller.person.TvPersonDetailsController>>()
    presenterBinders += PresenterFieldBinder()
    return presenterBinders
  }

  inner class PresenterFieldBinder :
      PresenterField<mobi.quasatec.ui.tv_controller.person.TvPersonDetailsController>("presenter", null,
      TvPersonDetailsPresenter::class.java) {
    /**
     * The cast fails with ClassCastException if the presenter is not a TvPersonDetailsPresenter.
     */
    override fun bind(target: mobi.quasatec.ui.tv_controller.person.TvPersonDetailsController,
        presenter: MvpPresenter<*>) {
      target.presenter = presenter as TvPersonDetailsPresenter
    }

    /**
     * The lateinit presenter is read directly, so it must be assigned before Moxy calls this.
     */
    override fun providePresenter(target: mobi.quasatec.ui.tv_controller.person.TvPersonDetailsController):
        MvpPresenter<*> {
      return target.presenter
    }
  }
}
