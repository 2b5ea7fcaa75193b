/*
 * Lets Moxy get and set the controller's presenter field. getPresenterFields returns a one-element
 * list holding the inner binding, which names the field "presenter" with a null tag and the
 * PlayerChannelsPresenter class. bind writes an instance into the controller, and providePresenter
 * returns the one injectDependencies assigned.
 */
package mobi.quasatec.ui.controller.player

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField
import mobi.quasatec.mvp.presenter.player.PlayerChannelsPresenter

class `PlayerChannelsController$$PresentersBinder` : PresenterBinder<PlayerChannelsController>() {

    inner class PresenterFieldBinding : PresenterField<PlayerChannelsController>(
        "presenter",
        null,
        PlayerChannelsPresenter::class.java
    ) {
        override fun bind(target: PlayerChannelsController, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if any other presenter type is passed in.
            target.presenter = presenter as PlayerChannelsPresenter
        }

        override fun providePresenter(target: PlayerChannelsController): MvpPresenter<*> {
            return target.presenter
        }

    }

    override fun getPresenterFields(): MutableList<PresenterField<in PlayerChannelsController>> {
        val presenters = ArrayList<PresenterField<in PlayerChannelsController>>(1)
        presenters.add(PresenterFieldBinding())
        return presenters
    }

}
