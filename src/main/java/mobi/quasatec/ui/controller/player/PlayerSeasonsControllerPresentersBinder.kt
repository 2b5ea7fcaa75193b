/*
 * Connects PlayerSeasonsController's presenter property to Moxy through a single PresenterField
 * for "presenter". bind stores the presenter Moxy supplies, and providePresenter hands back the
 * instance that injectDependencies already put on the controller.
 */
package mobi.quasatec.ui.controller.player

import mobi.quasatec.mvp.presenter.player.PlayerSeasonsPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `PlayerSeasonsController$$PresentersBinder` : PresenterBinder<PlayerSeasonsController>() {

    override fun getPresenterFields(): MutableList<PresenterField<in PlayerSeasonsController>> =
        mutableListOf(PlayerPresenterField())

    inner class PlayerPresenterField : PresenterField<PlayerSeasonsController>(
        "presenter",
        null,
        PlayerSeasonsPresenter::class.java
    ) {
        override fun bind(
            target: PlayerSeasonsController,
            presenter: MvpPresenter<*>
        ) {
            // The cast throws if Moxy supplies a presenter of another type.
            target.presenter = presenter as PlayerSeasonsPresenter
        }

        override fun providePresenter(target: PlayerSeasonsController): MvpPresenter<*> {
            // Returns the presenter already on the controller, so injectDependencies must have run
            // first or the lateinit read throws.
            return target.presenter
        }
    }
}
