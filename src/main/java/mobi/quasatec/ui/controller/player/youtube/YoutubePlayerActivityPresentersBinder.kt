/*
 * Registers the activity's presenter field with Moxy: one field named presenter of type
 * YoutubePlayerPresenter, with a null tag. providePresenter returns the presenter the activity
 * already built, and bind writes the delivered one back.
 */
package mobi.quasatec.ui.controller.player.youtube

import java.util.ArrayList

import mobi.quasatec.mvp.presenter.player.youtube.YoutubePlayerPresenter

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `YoutubePlayerActivity$$PresentersBinder` : PresenterBinder<YoutubePlayerActivity>() {

	override fun getPresenterFields(): List<PresenterField<in YoutubePlayerActivity>> {
		val presenters = ArrayList<PresenterField<in YoutubePlayerActivity>>(1)
		presenters.add(PresenterFieldBinding())
		return presenters
	}
	inner class PresenterFieldBinding : PresenterField<YoutubePlayerActivity>(
		"presenter",
		null,
		YoutubePlayerPresenter::class.java
	) {
		override fun bind(target: YoutubePlayerActivity, presenter: MvpPresenter<*>?) {
			// The cast throws if Moxy delivers a presenter of any other type.
			target.presenter = presenter as YoutubePlayerPresenter
		}
		override fun providePresenter(target: YoutubePlayerActivity): MvpPresenter<*> {
			return target.presenter
		}
	}
}
