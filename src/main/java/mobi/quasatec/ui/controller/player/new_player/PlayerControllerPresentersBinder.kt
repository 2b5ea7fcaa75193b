/*
 * Registers PlayerController's single presenter field with Moxy. The returned PresenterField
 * stands for the field named presenter, of type PlayerPresenter. bind stores the presenter Moxy
 * supplies, and providePresenter hands back the instance the controller injected.
 */
package mobi.quasatec.ui.controller.player.new_player

import mobi.quasatec.mvp.presenter.player.new_player.PlayerPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `PlayerController$$PresentersBinder` : PresenterBinder<PlayerController>() {

	override fun getPresenterFields(): List<PresenterField<in PlayerController>> {
		val presenters = ArrayList<PresenterField<in PlayerController>>(1)
		presenters.add(PresentersBinderField())
		return presenters
	}

	inner class PresentersBinderField :
		PresenterField<PlayerController>("presenter", null, PlayerPresenter::class.java) {

		override fun bind(delegated: PlayerController, presenter: MvpPresenter<*>) {
			delegated.presenter = presenter as PlayerPresenter
		}

		override fun providePresenter(delegated: PlayerController): MvpPresenter<*> {
			return delegated.presenter
		}
	}
}
