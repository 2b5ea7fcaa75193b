/*
 * Links the controller's presenter field to the presenter library. getPresenterFields returns a
 * single binding for the field named "presenter". Its bind casts the supplied presenter and
 * assigns it to the field, and its providePresenter returns whatever the field already holds, so
 * the field must be set before the library asks for it.
 */
package mobi.quasatec.ui.controller.profile

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

import mobi.quasatec.mvp.presenter.profile.FavOrWatchedMoviesPresenter

class `FavOrWatchedMoviesController$$PresentersBinder` : PresenterBinder<FavOrWatchedMoviesController>() {
  inner class PresenterBinding : PresenterField<FavOrWatchedMoviesController>("presenter", null,
      FavOrWatchedMoviesPresenter::class.java) {
    override fun bind(target: FavOrWatchedMoviesController, presenter: MvpPresenter<*>) {
      // Throws if the library supplies a presenter of any other type.
      target.presenter = presenter as FavOrWatchedMoviesPresenter
    }

    override fun providePresenter(delegated: FavOrWatchedMoviesController): MvpPresenter<*> =
        delegated.presenter
  }

  override fun getPresenterFields(): List<PresenterField<in FavOrWatchedMoviesController>> {
    // Capacity 1 matches the single binding added below.
    val presenters = ArrayList<PresenterField<in FavOrWatchedMoviesController>>(1)
    presenters.add(PresenterBinding())
    return presenters
  }
}
