/*
 * Binds the controller's single presenter field for the Moxy framework: the nested field binder
 * gives Moxy the presenter the controller already holds and writes the presenter Moxy supplies
 * back into that field.
 */
package mobi.quasatec.ui.controller.report_error

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

import mobi.quasatec.mvp.presenter.report_error.ReportErrorPlayerPresenter

class `ReportErrorPlayerController$$PresentersBinder` : PresenterBinder<ReportErrorPlayerController>() {
    inner class PresenterFieldBinder : PresenterField<ReportErrorPlayerController>(
        "presenter", null, ReportErrorPlayerPresenter::class.java
    ) {

        override fun bind(container: ReportErrorPlayerController, presenter: MvpPresenter<*>) {
            container.presenter = presenter as ReportErrorPlayerPresenter
        }

        override fun providePresenter(delegated: ReportErrorPlayerController): MvpPresenter<*> {
            // Returns the instance built in the controller's injectDependencies; reading the
            // lateinit field before then throws.
            return delegated.presenter
        }
    }

    override fun getPresenterFields(): List<PresenterField<in ReportErrorPlayerController>> {
        // The capacity is 1 because the controller has exactly one injected presenter field.
        val list = ArrayList<PresenterField<in ReportErrorPlayerController>>(1)
        list.add(PresenterFieldBinder())
        return list
    }
}
