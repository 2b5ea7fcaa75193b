package app.media.flac

/**
 * The player-event half of the merged lambda class whose app half (catalog tab titles, the
 * channel results menu) is TabConfigurator; kind picks the body the same way.
 */
class TabConfiguratorPlayerEvents(val target: Any, val kind: Int) :
    s6.p.a_2,
    s6.g_2 {
    override fun invoke(listener: Any?) {
        when (kind) {
            // Kind 0 passes the p6.s_2 target itself. Every other kind passes the q field of a
            // b5.f_2.
            0 ->
            {
                val c = target as p6.s_2
                val c2 = listener as b2.c_2
                c2.I(c)
            }

            else ->
            {
                val c = target as b5.f_2
                (listener as b2.c_2).d0(c.q)
            }
        }
    }

    /**
     * target is the exception handed on, and the listener must be an a5.h_2.a_2.
     */
    override fun accept(listener: Any?) {
        val c = target as Exception
        (listener as a5.h_2.a_2).e(c)
    }
}
