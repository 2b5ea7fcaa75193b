package mobi.quasatec.mvp.presenter.catalog

import android.content.SharedPreferences

import moxy.MvpPresenter

/**
 * Presenter with no view commands; its view type is Any, so it sends nothing to a view.
 */
class CatalogPresenter(
    private val isMoviesSharedPrefs: SharedPreferences
) : MvpPresenter<Any>() {
}
