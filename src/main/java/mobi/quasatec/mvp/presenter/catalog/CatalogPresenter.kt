package mobi.quasatec.mvp.presenter.catalog

import android.content.SharedPreferences

import app.presenter.tasks.SaveMovieFlag
import moxy.MvpPresenter
import moxy.MvpView

/**
 * Presenter with no view commands; it only stores which catalog page is open.
 */
class CatalogPresenter(
    val isMoviesSharedPrefs: SharedPreferences
) : MvpPresenter<MvpView>() {

    suspend fun saveMoviesPageToPrefs(isMovies: Boolean) = SaveMovieFlag(this, isMovies).save()
}
