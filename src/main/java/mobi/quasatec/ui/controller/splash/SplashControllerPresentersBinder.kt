/*
 * Lets Moxy reach SplashController's presenter field: getPresenterFields reports one descriptor
 * for the "presenter" field of type SplashPresenter. Moxy takes the instance through
 * providePresenter and writes its chosen presenter back through bind.
 */
package mobi.quasatec.ui.controller.splash

import mobi.quasatec.mvp.presenter.splash.SplashPresenter

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `SplashController$$PresentersBinder` : PresenterBinder<SplashController>() {
  override fun getPresenterFields(): List<PresenterField<in SplashController>> {
    val list = ArrayList<PresenterField<in SplashController>>(1)
    list.add(PresenterFieldBinding())
    return list
  }

  inner class PresenterFieldBinding : PresenterField<Any>(
      "presenter", null, SplashPresenter::class.java) {
    override fun bind(target: Any, presenter: MvpPresenter<*>) {
      (target as SplashController).presenter = presenter as SplashPresenter
    }

    /**
     * Reads the field filled in injectDependencies, so it throws if called before that.
     */
    override fun providePresenter(target: Any): MvpPresenter<*> {
      return (target as SplashController).presenter
    }
  }
}
