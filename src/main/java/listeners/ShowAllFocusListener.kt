package listeners

import app.background.deleteTvAndReload
import kotlinx.coroutines.launch
import mobi.quasatec.ui.controller.profile.FavoriteTvsController
import moxy.presenterScope

/** The delete icon of a favourite channel: removes it by id and reloads the list. */
class ShowAllFocusListener(private val controller: FavoriteTvsController) : (String) -> Unit {
    override fun invoke(tvId: String) {
        val presenter = controller.presenter
        presenter.presenterScope.launch { presenter.deleteTvAndReload(tvId) }
    }
}
