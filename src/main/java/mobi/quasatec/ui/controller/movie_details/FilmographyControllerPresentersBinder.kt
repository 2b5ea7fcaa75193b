/*
 * Lets Moxy reach FilmographyController's presenter. A single field named presenter of type
 * FilmographyPresenter is listed: bind writes a presenter into the controller, and
 * providePresenter returns the one injectDependencies built from the app component's API and
 * shared-preferences providers.
 */
package mobi.quasatec.ui.controller.movie_details

import mobi.quasatec.mvp.presenter.movie_details.FilmographyPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `FilmographyController$$PresentersBinder` : PresenterBinder<FilmographyController>() {
    override fun getPresenterFields(): MutableList<PresenterField<in FilmographyController>> {
        val delegates: MutableList<PresenterField<in FilmographyController>> = ArrayList()
        delegates.add(FilmographyPresenterField())
        return delegates
    }

    inner class FilmographyPresenterField :
            PresenterField<FilmographyController>("presenter", null, FilmographyPresenter::class.java) {
        override fun bind(target: FilmographyController, presenter: MvpPresenter<*>) {
            target.presenter = presenter as FilmographyPresenter
        }

        /**
         * Hands back whatever the lateinit field holds, so it must already be set.
         */
        override fun providePresenter(target: FilmographyController): MvpPresenter<*> {
            return target.presenter
        }
    }
}
