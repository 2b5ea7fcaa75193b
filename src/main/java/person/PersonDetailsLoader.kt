/*
 * Drives a person details screen. It turns loading on and shows a title taken from the actor's
 * name, surname or a fallback string. It then loads the filmography on the IO dispatcher and, on
 * the main dispatcher, shows either the list or an error message before turning loading off.
 */
package person

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.tv_presenter.person.TvPersonDetailsPresenter

class PersonDetailsLoader (
    private val presenter: TvPersonDetailsPresenter,
) {
    /**
     * Because load extends CoroutineScope, the async below runs as a child of the caller's scope.
     */
    suspend fun CoroutineScope.load() {
        presenter.viewState.setLoading(true)
        presenter.actor?.let {
            when {
                it.name?.isNotEmpty() == true -> {
                    presenter.viewState.showName(it.name)
                }
                it.surname.isNullOrEmpty() -> {
                    presenter.viewState.showName(presenter.context.getString(R.string.filmography))
                }
                else -> {
                    presenter.viewState.showName(it.surname)
                }
            }
        }

        // A failed load is shown as an empty filmography.
        val filmographyAsync = async {
            withContext(Dispatchers.IO) {
                try {
                    presenter.loadFilmography()
                } catch (e: Exception) {
                    emptyList()
                }
            }
        }

        withContext(Dispatchers.Main) {
            val filmography = filmographyAsync.await()
            // A load that succeeds with an empty list cannot be told apart from a failure here, so
            // both get the error message.
            if(filmography.isEmpty()) {
                presenter.viewState.showMessage("Error")
            } else {
                presenter.viewState.showFilmography(filmography)
            }
            presenter.viewState.setLoading(false)
        }
    }
}
