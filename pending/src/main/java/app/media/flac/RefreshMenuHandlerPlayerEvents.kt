package app.media.flac

import org.mozilla.javascript.Context
import org.mozilla.javascript.ContextAction
import org.mozilla.javascript.JavaAdapter
import org.mozilla.javascript.Script

/**
 * Library code (player events, a Rhino context action) that R8 merged into one lambda class with
 * the app's refresh and menu handlers (RefreshMenuHandler); kept out of the build. kind picks the
 * body the same way.
 */
class RefreshMenuHandlerPlayerEvents(val target: Any, val kind: Int) :
    s6.p.a_2,
    ContextAction {
    override fun invoke(listener: Any?) {
        when (kind) {
            0 ->
            {
                val c = target as z1_2
                val c2 = listener as b2.c_2
                // D and F both receive c.g, in this order.
                c2.D(c.g)
                c2.F(c.g)
            }

            1 ->
            {
                val c = target as p
                val c2 = listener as b2.c_2
                c2.U(c)
            }

            else ->
            {
                val c = target as p2_2
                val c2 = listener as b2.c_2
                // K is always given 1 from this handler.
                c2.K(c,1)
            }
        }
    }

    /**
     * p1 may be null and is passed on unchecked. target must be a Script whatever kind is.
     */
    override fun run(p1: Context?): Any? {
        return JavaAdapter.b(target as Script, p1)
    }
}
