/*
 * Conductor controller base that forwards each lifecycle callback to a Moxy MvpDelegate, so
 * presenter attach, detach, destroy and saved state follow the controller.
 */
package app.mvp2

import android.os.Bundle
import android.view.View
import com.bluelinelabs.conductor.Controller
import moxy.MvpDelegate
import moxy.MvpDelegateHolder

abstract class BaseMvpController : Controller, MvpDelegateHolder {
    val delegate: MvpDelegate<BaseMvpController> = MvpDelegate(this)

    /**
     * injectDependencies runs before onCreate, so injection happens before the delegate creates
     * presenters.
     */
    constructor() : super(null) {
        injectDependencies()
        mvpDelegate.onCreate()
    }

    /**
     * The args bundle is also handed to onCreate.
     */
    constructor(args: Bundle) : super(args) {
        injectDependencies()
        mvpDelegate.onCreate(args)
    }

    override fun onAttach(view: View) {
        mvpDelegate.onAttach()
    }

    override fun onDestroyView(view: View) {
        mvpDelegate.onDestroyView()
    }

    override fun onDestroy() {
        mvpDelegate.onDestroy()
    }

    override fun onDetach(view: View) {
        mvpDelegate.onDetach()
    }

    final override fun getMvpDelegate(): MvpDelegate<*> = delegate

    /**
     * Declared final, so subclasses cannot replace the delegate's state saving.
     */
    final override fun onSaveInstanceState(outState: Bundle) {
        mvpDelegate.onSaveInstanceState(outState)
    }

    open fun injectDependencies() = Unit
}
