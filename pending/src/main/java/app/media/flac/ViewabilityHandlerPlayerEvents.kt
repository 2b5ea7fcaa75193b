package app.media.flac

import android.view.View

/**
 * Library code (player events, the ad SDK's viewability state callback) that R8 merged into one
 * lambda class with the app's recommendations refresh (ViewabilityHandler); kept out of the
 * build. kind picks the body the same way.
 */
class ViewabilityHandlerPlayerEvents(val target: Any, val kind: Int) :
    s6.p.a_2,
    z4.h_2.a_2,
    com.my.target.h0_2.a_2 {
    /**
     * A null reference only logs. A collected help view also clears c.h, so later calls stop at
     * the first check.
     */
    override fun a(downloaded: Boolean) {
        val c = target as com.my.target.b0_2
        val helpViewReference = c.h
        if (helpViewReference == null) {
            r7.b_2.c("ViewabilityTracker: weak reference of help view is null")
            return
        }
        val helpView = helpViewReference.get() as com.my.target.h0_2?

        if (helpView == null) {
            r7.b_2.c("ViewabilityTracker: help view is null")
            c.h = null
            return
        }

        val rootReference = c.g
        val rootView = if (rootReference != null) rootReference.get() as View? else null

        val viewParent = helpView.parent

        // A help view not parented directly by the root is detached. Its listener is removed and
        // the reference cleared, so no further state changes arrive.
        if (viewParent == null || viewParent !== rootView) {
            r7.b_2.c("ViewabilityTracker: onStateChanged viewParent is null or not equals to rootView")
            helpView.setStateChangedListener(null)
            c.h.clear()
            c.h = null
        } else {
            // c.c() always runs first; c.c.a is then skipped while c.j is set.
            if (downloaded) {
                c.c()
                if (c.j) {
                    return
                }
                c.c.a(c.a)
            } else {
                // c.i is reset before c.c.b on every false call.
                if (c.i) {
                    c.i = false
                }
                c.c.b(c.a)
            }
        }
    }

    override fun invoke(listener: Any?) {
        when (kind) {
            0 ->
            {
                val c = target as z1_2
                (listener as b2.c_2).f0(s0_2.r0(c))
            }

            1 ->
            {
                val c = listener as w4.b_2
                c.S()
            }

            else ->
            {
                val c = target as b5.f_2
                (listener as b2.c_2).c0(c.r)
            }
        }
    }
}
