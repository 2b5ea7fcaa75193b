/*
 * Tells Moxy how to reach the presenter property of TvPlayerSeasonsController. getPresenterFields
 * returns one field descriptor, whose string argument matches the property's name. Its bind stores
 * the presenter Moxy supplies, casting it to TvPlayerSeasonsPresenter. Its providePresenter hands
 * back whatever the controller's property holds at that moment.
 */
package mobi.quasatec.ui.tv_controller.player

import mobi.quasatec.mvp.presenter.tv_presenter.player.TvPlayerSeasonsPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `TvPlayerSeasonsController$$PresentersBinder` : PresenterBinder<TvPlayerSeasonsController>() {

    inner class SeasonsPresenterField :
        PresenterField<TvPlayerSeasonsController>("presenter", null, TvPlayerSeasonsPresenter::class.java) {
        override fun bind(
            target: TvPlayerSeasonsController,
            presenter: MvpPresenter<*>
        ) {
            target.presenter = presenter as TvPlayerSeasonsPresenter
        }

        override fun providePresenter(target: TvPlayerSeasonsController): MvpPresenter<*> {
            return target.presenter
        }
    }

    override fun getPresenterFields(): MutableList<PresenterField<in TvPlayerSeasonsController>> {

        val presenters: MutableList<PresenterField<in TvPlayerSeasonsController>> =
                ArrayList<PresenterField<in TvPlayerSeasonsController>>()

        presenters.add(SeasonsPresenterField())

        return presenters
    }
}
