package app.media.flac

import android.view.Display

/**
 * The player-side half of the merged lambda class (player events, display refresh rate) whose
 * app half (season tab titles, the series list refresh) is SeriesTabHandler; kind picks the body.
 */
class SeriesTabHandlerPlayerEvents(val target: Any, val kind: Int) :
    y0_2.e_2,
    s6.p.a_2,
    t6.l_2.b_2.a_2 {
    override fun invoke(listener: Any?) {
        when (kind) {
            1 ->
            {
                val c = target as z1_2
                (listener as b2.c_2).d0(
                    c.i.d
                )
            }

            else ->
            {
                val c = target as q5.a_2
                (listener as b2.c_2).p(c)
            }
        }
    }

    override fun c(display: Display?) {
        val c = target as t6.l_2
        val l: Long
        if (display != null) {
            val refreshRate = display.refreshRate.toDouble()
            // This is the frame duration in nanoseconds, truncated: at 60 Hz, 1e9 / 60 =
            // 16,666,666.
            c.k = (1000000000.0 / refreshRate).toLong()
            // l is 80% of that value, multiplied before dividing: 16,666,666 * 80 / 100 =
            // 13,333,332.
            l = c.k * 80L / 100L
        } else {
            s6.q_2.g("VideoFrameReleaseHelper", "Unable to query display refresh rate")
            // unset time value
            l = -9223372036854775807L
            // Both fields get the same value, so neither keeps a stale duration after the display
            // is lost.
            c.k = -9223372036854775807L
        }
        c.l = l
    }
}
