/*
 * Tells Moxy how to reach the mPresenter property of TvFavoriteItemsController. getPresenterFields
 * returns one field descriptor, whose string argument matches the property's name. Its bind stores
 * the presenter Moxy supplies, casting it to TvFavoriteItemsPresenter. Its providePresenter hands
 * back whatever the controller's mPresenter holds at that moment.
 */
package mobi.quasatec.ui.tv_controller.profile

import mobi.quasatec.mvp.presenter.tv_presenter.profile.TvFavoriteItemsPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `TvFavoriteItemsController$$PresentersBinder` : PresenterBinder<TvFavoriteItemsController>() {

    inner class FavoriteItemsPresenterField :
        PresenterField<TvFavoriteItemsController>("mPresenter", null, TvFavoriteItemsPresenter::class.java) {
        override fun bind(
            target: TvFavoriteItemsController,
            presenter: MvpPresenter<*>
        ) {
            target.mPresenter = presenter as TvFavoriteItemsPresenter
        }

        override fun providePresenter(target: TvFavoriteItemsController): MvpPresenter<*> {
            return target.mPresenter
        }
    }

    override fun getPresenterFields(): MutableList<PresenterField<in TvFavoriteItemsController>> {

        val presenters: MutableList<PresenterField<in TvFavoriteItemsController>> =
                ArrayList<PresenterField<in TvFavoriteItemsController>>()

        presenters.add(FavoriteItemsPresenterField())

        return presenters
    }
}
