/*
 * Lets Moxy assign and read TvPlayerController's single presenter field through one binding.
 */
package mobi.quasatec.ui.tv_controller.player.new_player

import java.util.ArrayList
import mobi.quasatec.mvp.presenter.player.new_player.PlayerPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `TvPlayerController$$PresentersBinder` : PresenterBinder<TvPlayerController>() {

    /**
     * Returns a list that holds one binding, for the presenter field.
     */
    override fun getPresenterFields(): List<PresenterField<in TvPlayerController>> {
        val presenterFields: ArrayList<PresenterField<in TvPlayerController>> = ArrayList(1)
        presenterFields.add(PresenterFieldBinding())
        return presenterFields
    }

    /**
     * Binds the field named "presenter" with no tag to PlayerPresenter. bind casts the given
     * presenter and throws if it is some other type.
     */
    inner class PresenterFieldBinding :
        PresenterField<TvPlayerController>("presenter", null, PlayerPresenter::class.java) {
        override fun bind(viewController: TvPlayerController, presenter: MvpPresenter<*>) {
            viewController.presenter = presenter as PlayerPresenter
        }

        override fun providePresenter(viewController: TvPlayerController): MvpPresenter<*> {
            return viewController.presenter
        }
    }
}
