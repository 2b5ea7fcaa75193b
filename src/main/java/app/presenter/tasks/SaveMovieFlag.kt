/*
 * Stores the boolean flag in the presenter's shared preferences under a fixed key, with the work
 * done on the IO dispatcher.
 */
package app.presenter.tasks

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mobi.quasatec.mvp.presenter.catalog.CatalogPresenter

class SaveMovieFlag(
    private val presenter: CatalogPresenter,
    private val flag: Boolean,
) {

    /**
     * Saving into sharedPrefs on a background dispatcher
     */
    suspend fun save() {
        withContext(Dispatchers.IO) {
            // apply updates memory at once but writes to disk asynchronously, so save can return
            // before storage holds the value.
            presenter.isMoviesSharedPrefs.edit()
                .putBoolean("FLAG_IS_MOVIE_OR_NOT", flag)
                .apply()
        }
    }
}
