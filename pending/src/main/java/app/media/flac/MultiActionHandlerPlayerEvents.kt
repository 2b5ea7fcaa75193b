package app.media.flac

/**
 * Library code (player events, a seek map, ad-SDK and tracker callbacks) that R8 merged into one
 * lambda class with the app's refresh and menu handlers (MultiActionHandler); kept out of the
 * build. kind picks the body the same way.
 */
class MultiActionHandlerPlayerEvents(val target: Any, val kind: Int) :
    s6.p.a_2,
    d5.a_2.d_2,
    ia.k1.b_2,
    com.my.tracker.obfuscated.m_2.b_2 {
    override fun invoke(listener: Any?) {
        // Kinds 0 and 1 have their own targets; every other kind falls to the b5.f_2 branch, so a
        // mismatched target fails on the cast.
        when (kind) {
            0 ->
            {
                val c = target as s0_2
                (listener as b2.c_2).c0(c.N)
            }

            1 ->
            {
                val c = target as j1_2
                (listener as b2.c_2).S(c, 2)
            }

            else ->
            {
                val c = target as b5.f_2
                (listener as b2.c_2).a0(c.z)
            }
        }
    }

    /**
     * This ignores kind; target must be a d5.q_2.
     */
    override fun a(value: Long): Long = (target as d5.q_2).f(value)

    override fun a(list: List<*>) {
        (target as com.my.tracker.obfuscated.q0_2).b(list)
    }
}
