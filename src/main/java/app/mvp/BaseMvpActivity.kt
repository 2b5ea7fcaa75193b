/*
 * Gives a YouTube player activity a Moxy MvpDelegate whose lifecycle follows the activity's:
 * created at construction, attached on start, detached on stop, saved with state and destroyed
 * last. The overrides are final so a subclass cannot skip a delegate call.
 */
package app.mvp

import android.os.Bundle
import com.google.android.youtube.player.YouTubeBaseActivity
import moxy.MvpDelegate
import moxy.MvpDelegateHolder

abstract class BaseMvpActivity : YouTubeBaseActivity(), MvpDelegateHolder {

    private val mvpDelegate = MvpDelegate(this)

    /**
     * Runs during construction, so an onBeforeCreate override executes before the subclass's own
     * property initializers.
     */
    init {
        onBeforeCreate()

        mvpDelegate.onCreate()
    }

    // Hook for subclasses, runs before the MVP delegate is created.
    open fun onBeforeCreate() {

    }

    final override fun getMvpDelegate(): MvpDelegate<*> = mvpDelegate

    final override fun onDestroy() {
        super.onDestroy()
        mvpDelegate.onDestroy()
    }

    final override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mvpDelegate.onSaveInstanceState(outState)
    }

    final override fun onStart() {
        mvpDelegate.onAttach()

        super.onStart()
    }

    final override fun onStop() {
        mvpDelegate.onDetach()

        super.onStop()
    }
}
