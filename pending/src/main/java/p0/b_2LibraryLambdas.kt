package p0

import android.content.ClipData
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputContentInfo
import com.my.target.e0_2
import ads.support.g1
import s6.p

/**
 * The library-side callbacks of the merged lambda class (IME commit-content, ExoPlayer and
 * MyTarget listener lambdas). Its app-side callbacks (the catalog filter menu and the toolbar
 * menus, the details scroll) are b_2. [a] selects the body, and [c] is
 * cast to the type that body expects.
 */
class b_2LibraryLambdas(
    /** The object the selected body works on. */
    @JvmField val c: Any,
    /** Selects which body [invoke] runs. */
    @JvmField val a: Int
) : e_2, p.a_2<b2.c_2>, e0_2.b_2 {

    /**
     * Commits input-method content to the view in [c]. Returns true only when f0_2.v returns null,
     * and false without inserting when the permission request fails.
     */
    override fun c(inputContentInfo: f_2, flags: Int, opts: Bundle?): Boolean {
        val contentView = c as View
        var resolvedOpts = opts
        // Flag 1: the input method asks for read permission on the content URI
        if (Build.VERSION.SDK_INT >= 25 && (flags and 1) != 0) {
            try {
                inputContentInfo.a.b()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }
            val info = inputContentInfo.a.d() as InputContentInfo
            // The bundle is copied so the caller's opts are never modified.
            resolvedOpts = if (opts == null) Bundle() else Bundle(opts)
            resolvedOpts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", info)
        }
        val payload = ClipData(inputContentInfo.a.description, ClipData.Item(inputContentInfo.a.a()))
        // Source 2: content comes from the input method
        val builder: m0.c_2.b_2 =
            if (Build.VERSION.SDK_INT >= 31) {
                m0.c_2.a_2(payload, 2)
            } else {
                m0.c_2.c_3(payload, 2)
            }
        builder.b(inputContentInfo.a.c())
        builder.a(resolvedOpts)
        return m0.f0_2.v(contentView, builder.build()) == null
    }

    override fun invoke(listener: b2.c_2) {
        // Value 1 passes [c] to listener.b. Any other value passes d0() with 1 to listener.S.
        when (a) {
            1 -> {
                val argument = c as t6.s_2
                listener.b(argument)
            }
            else -> {
                val source = c as b5.f_2
                listener.S(source.d0(), 1)
            }
        }
    }

    /**
     * Forwards to [c]. A non-null item that is not g1 makes the cast throw; null passes through.
     */
    override fun b(item: l3.c_2?, s: String?) {
        (c as ja.a_2).a(item as g1?, s)
    }
}
