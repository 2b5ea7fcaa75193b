package app.mvp2

import android.os.Bundle
import android.view.View
import c3.Controller
import moxy.MvpDelegate
import moxy.MvpDelegateHolder

abstract class BaseMvpController : Controller, MvpDelegateHolder {
    val delegate: MvpDelegate<BaseMvpController> = MvpDelegate(this)

    /**
     * delegate is set before this body runs. injectDependencies runs before onCreate, but before
     * subclass property initializers too.
     */
    constructor() : super(null) {
        injectDependencies()
        mvpDelegate.onCreate()
    }

    constructor(args: Bundle) : super(args) {
        injectDependencies()
        mvpDelegate.onCreate(args)
    }

    /**
     * Each override only forwards to the matching MvpDelegate call.
     */
    override fun Z3(view: View) {
        mvpDelegate.onAttach()
    }

    override fun e4(view: View) {
        mvpDelegate.onDestroyView()
    }

    override fun d4() {
        mvpDelegate.onDestroy()
    }

    override fun f4(view: View) {
        mvpDelegate.onDetach()
    }

    final override fun getMvpDelegate(): MvpDelegate<*> = delegate

    final override fun h4(outState: Bundle) {
        mvpDelegate.onSaveInstanceState(outState)
    }

    open fun injectDependencies() = Unit
}
