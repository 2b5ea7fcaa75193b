/*
 * Registers the controller's single presenter field with Moxy. The binding is typed to
 * TvMovieDetailsPresenter with a null tag. It hands Moxy the controller's existing presenter and
 * writes Moxy's instance back through a cast.
 */
package mobi.quasatec.ui.tv_controller.movie_details

import mobi.quasatec.mvp.presenter.tv_presenter.TvMovieDetailsPresenter

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `TvMovieDetailsController$$PresentersBinder` : PresenterBinder<TvMovieDetailsController>() {
    override fun getPresenterFields(): MutableList<PresenterField<in TvMovieDetailsController>> {
        return arrayListOf(
                PresenterFieldBinding()
        )
    }

    inner class PresenterFieldBinding
        : PresenterField<TvMovieDetailsController>("presenter", null, TvMovieDetailsPresenter::class.java) {
        override fun bind(comp: TvMovieDetailsController, presenter: MvpPresenter<*>) {
            comp.presenter = presenter as TvMovieDetailsPresenter
        }

        // Reads the lateinit field, which throws if injectDependencies has not assigned it yet.
        override fun providePresenter(comp: TvMovieDetailsController): MvpPresenter<*> {
            return comp.presenter
        }
    }
}
