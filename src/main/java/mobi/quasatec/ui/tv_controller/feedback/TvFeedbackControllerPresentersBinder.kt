/*
 * A Moxy presenter binder for `TvFeedbackController` that declares the controller's single
 * presenter field, `presenter` of type `TvFeedbackPresenter`. Through this binding Moxy writes a
 * presenter into that field and reads back the one the controller already holds.
 */
package mobi.quasatec.ui.tv_controller.feedback

import mobi.quasatec.mvp.presenter.tv_presenter.report_error.TvFeedbackPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `TvFeedbackController$$PresentersBinder` : PresenterBinder<TvFeedbackController>() {
    override fun getPresenterFields(): MutableList<PresenterField<in TvFeedbackController>> {
        val presenterFields = ArrayList<PresenterField<in TvFeedbackController>>(1)
        presenterFields.add(PresenterFieldBinding())
        return presenterFields
    }

    inner class PresenterFieldBinding :
            PresenterField<TvFeedbackController>("presenter", null, TvFeedbackPresenter::class.java) {
        override fun bind(target: TvFeedbackController, presenter: MvpPresenter<*>) {
            // The cast throws if Moxy passes a presenter of any other type.
            target.presenter = presenter as TvFeedbackPresenter
        }

        override fun providePresenter(target: TvFeedbackController): MvpPresenter<*> {
            // Reads the `lateinit` field, so `injectDependencies` must have set it first, or this
            // throws `UninitializedPropertyAccessException`.
            return target.presenter
        }
    }
}
