/*
 * Connects MovieDetailsController's presenter field to Moxy. getPresenterFields returns one
 * descriptor, whose bind stores the presenter Moxy supplies in that field and whose
 * providePresenter hands back the instance already held there.
 */
package mobi.quasatec.ui.controller.movie_details

import mobi.quasatec.mvp.presenter.MovieDetailsPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `MovieDetailsController$$PresentersBinder` : PresenterBinder<MovieDetailsController>() {
    override fun getPresenterFields(): List<PresenterField<in MovieDetailsController>> {
        val linkedList = ArrayList<PresenterField<in MovieDetailsController>>(1)
        linkedList.add(MovieDetailsPresenterField())
        return linkedList
    }

    inner class MovieDetailsPresenterField :
        PresenterField<MovieDetailsController>("presenter", null, MovieDetailsPresenter::class.java) {
        override fun bind(o: MovieDetailsController, presenter: MvpPresenter<*>) {
            o.presenter = presenter as MovieDetailsPresenter
        }

        override fun providePresenter(o: MovieDetailsController): MvpPresenter<*> {
            return o.presenter
        }
    }
}
