/*
 * Rebuilds objects from a Bundle and hands out one-element arrays of d5.h_2, with kind choosing
 * the branch in both c and a. In c, kind 0 reads five keyed values into j1_2.g_2, and every other
 * kind builds p6.r_2 from a nested bundle and an int array. d discards its Uri and map and returns
 * a's array.
 */
package app.media.flac

import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import com.google.android.exoplayer2.source.TrackGroup
import java.util.Collections

class BundleExtractorProvider(val kind: Int) :
    i_2.a_2,
    d5.m_2,
    m1.x_2 {
    override fun b(
        target: m1.q_2.a_2,
        event: MotionEvent
    ): Boolean {
        return true
    }

    override fun c(cs: Bundle): i_2 {
        when (kind) {
            0 ->
            {
                cs.let {
                    // Keys come from j1_2.g_2.a with indexes 0 to 4, in the same order as the
                    // constructor arguments. A missing key yields the stated default rather than
                    // failing.
                    val j0 = it.getLong(j1_2.g_2.a(0), -9223372036854775807L)

                    val j1 = it.getLong(j1_2.g_2.a(1), -9223372036854775807L)

                    val j2 = it.getLong(j1_2.g_2.a(2), -9223372036854775807L)
                    val f = it.getFloat(j1_2.g_2.a(3), -3.4028235E38f)
                    val f1 = it.getFloat(j1_2.g_2.a(4), -3.4028235E38f)

                    return j1_2.g_2(j0, j1, j2, f, f1)
                }
            }

            else ->
            {
                // If the nested bundle or the int array is missing, !! throws
                // NullPointerException.
                val group =
                    TrackGroup.CREATOR.c(
                        cs.getBundle(p6.r_2.a(0))!!
                    )

                val array =
                    cs.getIntArray(p6.r_2.a(1))!!

                val intList =
                    if (array.isEmpty()) {
                        Collections.emptyList<Int>()
                    } else {
                        v9.a_2.a_3(array)
                    }

                return p6.r_2(group, intList)
            }
        }
    }

    override fun d(
        uri: Uri,
        map: Map<*, *>
    ): Array<d5.h_2> {
        return a()
    }

    companion object {
        val zeroFactory = BundleExtractorProvider(0)
        val oneFactory = BundleExtractorProvider(1)
        val twoFactory = BundleExtractorProvider(2)
        val threeFactory = BundleExtractorProvider(3)
        val fourFactory = BundleExtractorProvider(4)
    }

    /**
     * Only kind 1 gets k5.d_2; every other kind gets a fresh n5.e_2(0) on each call.
     */
    override fun a(): Array<d5.h_2> {
        return when (kind) {
            1 ->
            {
                return arrayOf<d5.h_2>(k5.d_2())
            }

            else ->
            {
                return arrayOf<d5.h_2>(n5.e_2(0))
            }
        }
    }
}
