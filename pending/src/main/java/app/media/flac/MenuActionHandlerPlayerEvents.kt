package app.media.flac

import android.content.Context

/**
 * The player-side and ad-SDK half of the merged lambda class whose app half (the movie details
 * report menu, the favourites delete menu) is MenuActionHandler; kind picks the body the same way.
 */
class MenuActionHandlerPlayerEvents(val target: Any, val kind: Int) :
    s6.p.a_2,
    n0.d_2,
    com.my.target.e0_2.b_2,
    ia.r_2 {
    override fun invoke(listener: Any?) {
        when (kind) {
            0 ->
            {
                val c = target as z1_2
                (listener as b2.c_2).J(c.n)
            }

            else ->
            {
                val c = listener as w4.b_2
                c.o0()
            }
        }
    }

    /**
     * A null item passes the cast. A non-null item that is not an ia.g1 throws ClassCastException.
     */
    override fun b(item: l3.c_2?, message: String?) {
        val c = target as ja.a_2
        c.a(item as ia.g1?, message)
    }

    override fun a(context: Context?) {
        val c = target as com.my.target.w1_2
        // i may be null, which skips e(); l() always runs.
        c.i?.e()
        c.l()

        // the view's own context is used, not the one passed in
        (c.b as com.my.target.z_2.a_2).f(c.a, c.c.context)
    }
}
