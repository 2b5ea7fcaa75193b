/*
 * Registers SeasonsController's presenter property with Moxy through one PresenterField. bind
 * assigns the supplied SeasonsPresenter to the controller, and providePresenter returns the one
 * injectDependencies created.
 */
package mobi.quasatec.ui.controller.player.seasons

import mobi.quasatec.mvp.presenter.player.new_player.SeasonsPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `SeasonsController$$PresentersBinder` : PresenterBinder<SeasonsController>() {

    override fun getPresenterFields(): MutableList<PresenterField<in SeasonsController>> =
        mutableListOf(SeasonsPresenterField())

    inner class SeasonsPresenterField : PresenterField<SeasonsController>(
        "presenter",
        null,
        SeasonsPresenter::class.java
    ) {
        override fun bind(
            target: SeasonsController,
            presenter: MvpPresenter<*>
        ) {
            // The cast throws if Moxy supplies a presenter that is not a SeasonsPresenter.
            target.presenter = presenter as SeasonsPresenter
        }

        override fun providePresenter(target: SeasonsController): MvpPresenter<*> {
            // Reading the lateinit presenter throws unless injectDependencies has already run.
            return target.presenter
        }
    }
}
