package mobi.quasatec.ui.controller.report_error

import mobi.quasatec.mvp.presenter.report_error.ReportErrorPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Moxy binder for the single presenter field of ReportErrorController. The field is filled in
 * injectDependencies, and providePresenter returns that same instance.
 */
class `ReportErrorController$$PresentersBinder` : PresenterBinder<ReportErrorController>() {
    /**
     * @return Returns the list of [PresenterField] of PresenterBindable.
     */
    override fun getPresenterFields(): MutableList<PresenterField<in ReportErrorController>> {
        // Capacity 1 matches the one @InjectPresenter field.
        val fields = ArrayList<PresenterField<in ReportErrorController>>(1)
        fields.add(FieldBinder())
        return fields
    }

    inner class FieldBinder
        : PresenterField<ReportErrorController>("presenter", null, ReportErrorPresenter::class.java) {
        /**
         * @param delegate The PresenterBindable in which the MvpPresenter should be set.
         * @param presenter The MvpPresenter that should be set in the PresenterBindable.
         */
        override fun bind(delegate: ReportErrorController, presenter: MvpPresenter<*>) {
            // The cast throws if Moxy passes any other presenter type.
            delegate.presenter = presenter as ReportErrorPresenter
        }

        /**
         * @param delegate The PresenterBindable whose MvpPresenter is returned.
         * @return Returns the MvpPresenter of the PresenterBindable.
         */
        override fun providePresenter(delegate: ReportErrorController): MvpPresenter<*> {
            return delegate.presenter
        }
    }
}
