package mobi.quasatec.ui.controller.profile

import mobi.quasatec.mvp.presenter.SwitchVersionPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Moxy binder for the controller's single "presenter" field.
 */
class `SettingAppController$$PresentersBinder` : PresenterBinder<SettingAppController>() {

    override fun getPresenterFields(): MutableList<PresenterField<in SettingAppController>> {
        return mutableListOf(SwitchVersionPresenterField())
    }

    inner class SwitchVersionPresenterField :
        PresenterField<SettingAppController>("presenter", null, SwitchVersionPresenter::class.java) {

        override fun bind(target: SettingAppController, presenter: MvpPresenter<*>) {
            target.presenter = presenter as SwitchVersionPresenter
        }

        /**
         * Hands Moxy the instance injectDependencies built.
         */
        override fun providePresenter(target: SettingAppController): MvpPresenter<*> = target.presenter
    }
}
