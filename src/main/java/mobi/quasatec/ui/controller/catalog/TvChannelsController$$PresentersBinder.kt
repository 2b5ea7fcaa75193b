/*
 * Tells Moxy how to fill and read the single presenter field of TvChannelsController, and the
 * binder registers exactly one such field binding.
 */
package mobi.quasatec.ui.controller.catalog

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

import mobi.quasatec.mvp.presenter.catalog.TVsPresenter

open class `TvChannelsController$$PresentersBinder` : PresenterBinder<TvChannelsController>() {

	inner class PresenterFieldBinding : PresenterField<TvChannelsController>("presenter", null, TVsPresenter::class.java) {
		override fun bind(target: TvChannelsController, presenter: MvpPresenter<*>) {
			// The cast throws if Moxy hands over a presenter that is not a TVsPresenter.
			target.presenter = presenter as TVsPresenter
		}

		/**
		 * Returns the instance created in injectDependencies, so Moxy reuses it rather than
		 * building its own.
		 */
		override fun providePresenter(delegated: TvChannelsController) = delegated.presenter
	}

	override fun getPresenterFields(): MutableList<PresenterField<in TvChannelsController>> {
		return ArrayList<PresenterField<in TvChannelsController>>(1).apply { add(PresenterFieldBinding()) }
	}
}
