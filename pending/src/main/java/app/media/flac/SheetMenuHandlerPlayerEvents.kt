package app.media.flac

/**
 * The player-side half of the merged lambda class (player events, codec support query, an ad
 * SDK callback) whose app half (the season sheet, favourites and report menus) is
 * SheetMenuHandler; kind picks the body the same way.
 */
class SheetMenuHandlerPlayerEvents(val target: Any, val kind: Int) :
    s6.p.b_2,
    s6.p.a_2,
    p5.s_2.f_2,
    com.my.target.l1.a_2 {
    override fun invoke(listener: Any?) {
        when (kind) {
            1 ->
            {
                val c = target as z1_2
                (listener as b2.c_2).h(c.f)
            }

            else ->
            {
                // The value comes from the enclosing s0_2 instance, reached through this$0.
                val c = target as s0_2.b_2
                (listener as b2.c_2).
                a0(c.`this$0`.O)
            }
        }
    }

    override fun b(listener: Any?, flags: s6.k_2?) {
        val c = target as s0_2
        (listener as b2.c_2).N(
            c.f,
            b2.b_2(flags)
        )
    }

    // 1 if supported, 0 if not, -1 if the query failed
    override fun a(item: Any?):Int {
        val c = target as c1_2
        val info = item as p5.o
        var result = -1
        // Only p5.s_2.b_2 is caught, and it leaves result at -1. Any other exception propagates.
        try {
            result = if (info.f(c)) 1 else 0
        } catch (e: p5.s_2.b_2) {
        }
        return result
    }
}
