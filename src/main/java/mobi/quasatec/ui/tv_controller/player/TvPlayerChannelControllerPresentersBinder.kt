/*
 * Lets Moxy read and set the controller's presenter field. getPresenterFields returns a single
 * binding for the field named presenter. providePresenter returns whatever the field already
 * holds, so it must be set, for example by injectDependencies, before Moxy asks, because reading
 * an unset lateinit field throws.
 */
package mobi.quasatec.ui.tv_controller.player

import java.util.ArrayList

import mobi.quasatec.mvp.presenter.tv_presenter.player.TvPlayerChannelPresenter

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `TvPlayerChannelController$$PresentersBinder`: PresenterBinder<TvPlayerChannelController>() {

	override fun getPresenterFields(): MutableList<PresenterField<in TvPlayerChannelController>> {
		val presenters = ArrayList<PresenterField<in TvPlayerChannelController>>(1)
		presenters.add(PresenterFieldBinding())
		return presenters
	}

	inner class PresenterFieldBinding: PresenterField<TvPlayerChannelController>("presenter", null, TvPlayerChannelPresenter::class.java) {
		override fun bind(target: TvPlayerChannelController, presenter: MvpPresenter<*>) {
			// The cast throws if Moxy passes a presenter of another type.
			target.presenter = presenter as TvPlayerChannelPresenter
		}

		override fun providePresenter(target: TvPlayerChannelController): MvpPresenter<*> {
			return target.presenter
		}
	}

}
