/*
 * Serves four callback interfaces from one class in which kind changes only a. Kind 1 returns
 * l5.e_2 built with 0, null and an empty list, and any other kind returns n5.w_2. d discards its
 * arguments and returns a's result.
 */
package app.media.flac

import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import com.google.android.exoplayer2.source.TrackGroupArray
import java.util.Collections

class ExtractorsFactory(val kind: Int) :
    s6.p.a_2,
    d5.m_2,
    i_2.a_2,
    m1.x_2 {
    override fun d(
        uri: Uri,
        map: Map<*, *>
    ): Array<d5.h_2> {
        return a()
    }

    override fun invoke(listener: Any?) {
        val c = listener as b2.c_2
        c.g()
    }

    override fun b(
        target: m1.q_2.a_2,
        event: MotionEvent
    ): Boolean {
        return true
    }

    override fun c(bundle: Bundle): i_2 {
        return TrackGroupArray.a(bundle)
    }

    companion object {
        /**
         * No shared instance uses kind 1, so each of these reaches the n5.w_2 branch of a.
         */
        val defaultFactory = ExtractorsFactory(0)
        val secondaryFactory = ExtractorsFactory(2)
        val tertiaryFactory = ExtractorsFactory(3)
        val quaternaryFactory = ExtractorsFactory(4)
    }

    override fun a(): Array<d5.h_2> {
        return when (kind) {
            1 ->
            {
                return arrayOf<d5.h_2>(l5.e_2(0, null, Collections.emptyList()))
            }

            else ->
            {
                return arrayOf<d5.h_2>(n5.w_2())
            }
        }
    }
}
