package app.media.flac

import android.net.Uri
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory

/**
 * Library code (player events, extractor factory) that R8 merged into one lambda class with the
 * app's catalog refresh (CatalogHandler); kept out of the build. kind picks the body the same way.
 */
class CatalogHandlerPlayerEvents(val target: Any, val kind: Int) :
    s6.p.a_2,
    d5.m_2 {
    override fun invoke(listener: Any?) {
        when (kind) {
            0 ->
            {
                val c = target as z1_2
                (listener as b2.c_2).E(c.f)
            }

            1 ->
            {
                (listener as w4.b_2).g()
            }

            else ->
            {
                val c = target as b5.f_2
                (listener as b2.c_2).a0(c.z)
            }
        }
    }

    /**
     * uri and map are ignored, so every call returns the same result as a().
     */
    override fun d(
        uri: Uri,
        map: Map<*, *>
    ): Array<d5.h_2> {
        return a()
    }

    override fun a(): Array<d5.h_2> =
        DefaultMediaSourceFactory.a(target as c1_2)
}
