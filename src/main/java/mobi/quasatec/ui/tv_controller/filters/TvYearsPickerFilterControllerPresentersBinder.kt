/*
 * Lets Moxy fill the controller's presenter field. getPresenterFields returns a list with a single
 * PresenterField, tied to the field named "presenter" with a null tag and
 * TvYearsPickerFilterPresenter as its type. bind stores the presenter Moxy supplies, and
 * providePresenter hands back the one the controller already holds.
 */
package mobi.quasatec.ui.tv_controller.filters

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField
import mobi.quasatec.mvp.presenter.tv_presenter.filters.TvYearsPickerFilterPresenter

/**
 * PresenterBinder for [TvYearsPickerFilterController],
 * used by Moxy to provide the following presenters: [TvYearsPickerFilterPresenter].
 */
class `TvYearsPickerFilterController$$PresentersBinder` : PresenterBinder<mobi.quasatec.ui.tv_controller.filters.TvYearsPickerFilterController>() {
  /**
   * A new list is built on each call, and it holds exactly one binder.
   */
  override fun getPresenterFields(): MutableList<PresenterField<in mobi.quasatec.ui.tv_controller.filters.TvYearsPickerFilterController>> {
    val presenterBinders = mutableListOf<PresenterField<in mobi.quasatec.ui.tv_controller.filters.TvYearsPickerFilterController>>()
    presenterBinders += PresenterFieldBinder()
    return presenterBinders
  }

  inner class PresenterFieldBinder : PresenterField<mobi.quasatec.ui.tv_controller.filters.TvYearsPickerFilterController>(
      "presenter",
      null, TvYearsPickerFilterPresenter::class.java) {
    /**
     * The cast throws ClassCastException if Moxy passes a presenter of any other type.
     */
    override fun bind(target: mobi.quasatec.ui.tv_controller.filters.TvYearsPickerFilterController, presenter: MvpPresenter<*>) {
      target.presenter = presenter as TvYearsPickerFilterPresenter
    }

    /**
     * This reads the lateinit field, so injectDependencies must have assigned it first, or the
     * read throws.
     */
    override fun providePresenter(target: mobi.quasatec.ui.tv_controller.filters.TvYearsPickerFilterController): MvpPresenter<*> {
      return target.presenter
    }
  }
}
