package launcher

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import java.io.File
import java.time.Duration
import mobi.quasatec.ui.MainActivity
import mobi.quasatec.ui.TvActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowWebView

/**
 * Starts the app's phone or TV activity under Robolectric, as a device would launch it, and writes
 * what the screen shows to target/screens/<name>.png and <name>.txt (the visible texts of the view
 * tree). Not part of the test run: start it by name (see the README). The catalog host is the
 * system property quasatec.server, as for the app. The system property screen.taps names what a
 * user then taps, in order, separated by "/": a shown text or a view id's name (scrolled into
 * view and touched at its centre), "=text" to type into the focused field, "!enter" for the
 * keyboard's action key, "!allow"/"!deny" to answer the last permission request, or "!back" for
 * the back key. An activity of the app that a tap starts comes to the front, and the device turns
 * as an activity asks; the device has a WebView.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScreenLauncher {

    @Test
    fun phone() = show(MainActivity::class.java, "phone")

    @Test
    @Config(qualifiers = "land-television-xhdpi")
    fun tv() = show(TvActivity::class.java, "tv")

    private fun show(activityClass: Class<out Activity>, name: String) {
        // The device has a WebView, as a phone or TV would.
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply { packageName = "com.android.webview" })
        var controller: ActivityController<out Activity> = Robolectric.buildActivity(activityClass).setup()
        var activity = controller.get()
        var root = activity.window.decorView
        // After each step the device turns as the front activity asks: a recreated activity.
        fun settleAndTurn() {
            settle()
            val wanted = when (activity.requestedOrientation) {
                in LANDSCAPE -> Configuration.ORIENTATION_LANDSCAPE
                in PORTRAIT -> Configuration.ORIENTATION_PORTRAIT
                else -> return
            }
            if (activity.resources.configuration.orientation == wanted) return
            RuntimeEnvironment.setQualifiers(if (wanted == Configuration.ORIENTATION_LANDSCAPE) "+land" else "+port")
            activity = controller.configurationChange().visible().get()
            root = activity.window.decorView
            settle()
        }
        settleAndTurn()
        System.getProperty("screen.taps", "").split("/").filter { it.isNotBlank() }.forEach { name ->
            // "!allow" and "!deny" answer the last permission request, as the system's dialog would.
            if (name == "!allow" || name == "!deny") {
                val ask = shadowOf(activity).nextStartedActivityForResult ?: error("No permission was asked for")
                val names = ask.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!
                val result = if (name == "!allow") PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
                if (result == PackageManager.PERMISSION_GRANTED) shadowOf(activity.application).grantPermissions(*names)
                shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(names.size) { result }))
                return@forEach settleAndTurn()
            }
            if (name == "!back") {
                @Suppress("DEPRECATION") activity.onBackPressed()
                return@forEach settleAndTurn()
            }
            // The keyboard's part: "=text" types into the focused field (or the first shown one),
            // "!enter" sends the action that the keyboard offers for that field.
            if (name.startsWith("=") || name == "!enter") {
                val field = root.findFocus() as? EditText ?: first(root) { it is EditText } as? EditText
                    ?: error("No text field is shown")
                field.requestFocus()
                val info = EditorInfo()
                val input = field.onCreateInputConnection(info)!!
                if (name == "!enter") input.performEditorAction(info.imeOptions and EditorInfo.IME_MASK_ACTION)
                else input.commitText(name.substring(1), 1)
                return@forEach settleAndTurn()
            }
            val target = find(root, name) ?: error("Nothing shown is named $name:\n" + texts(root).joinToString("\n"))
            // A tap is a touch at the centre of the view (or of its clickable row or card); a
            // view that takes no touch is clicked.
            val tapped = generateSequence(target) { it.parent as? View }.firstOrNull { it.isClickable } ?: target
            // Scrolled into view first, as a user would.
            tapped.requestRectangleOnScreen(Rect(0, 0, tapped.width, tapped.height), true)
            settle()
            if (!touch(root, tapped)) tapped.performClick()
            settleAndTurn()
            // An activity of the app that the tap started comes to the front, as on a device.
            while (shadowOf(activity).peekNextStartedActivity()?.component?.packageName == activity.packageName) {
                val started = shadowOf(activity).nextStartedActivity
                @Suppress("UNCHECKED_CAST")
                controller = Robolectric.buildActivity(Class.forName(started.component!!.className) as Class<Activity>, started).setup()
                activity = controller.get()
                root = activity.window.decorView
                settleAndTurn()
            }
        }
        val out = File("target/screens").apply { mkdirs() }
        File(out, "$name.txt").writeText(texts(root).joinToString("\n"))
        try {
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File(out, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        } catch (e: Throwable) {
            println("No picture on this machine: $e")
        }
        println("Screen written to ${File(out, name).absolutePath}.{txt,png}")
    }

    private companion object {
        val LANDSCAPE = setOf(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE,
            ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)
        val PORTRAIT = setOf(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT,
            ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT)
    }

    // The main looper's clock moves with the wall clock, as on a device.
    private fun settle() = repeat(20) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(100)
    }

    /** Touches [target]'s centre through the window, down then up; false when nothing took the touch. */
    private fun touch(root: View, target: View): Boolean {
        val at = IntArray(2).also { target.getLocationInWindow(it) }
        val x = at[0] + target.width / 2f
        val y = at[1] + target.height / 2f
        val time = SystemClock.uptimeMillis()
        val down = MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0)
        if (!root.dispatchTouchEvent(down)) return false
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        return true
    }

    /** The first shown view, depth first, that [match] accepts. */
    private fun first(view: View, match: (View) -> Boolean): View? = when {
        view.visibility != View.VISIBLE -> null
        match(view) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { first(view.getChildAt(it), match) }
        else -> null
    }

    private fun find(view: View, name: String): View? =
        first(view) { (it is TextView && it.text.toString() == name) || idName(it) == name }

    private fun idName(view: View) = runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull()

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf("${view.javaClass.simpleName} ${idName(view) ?: ""}: ${view.text}")
        view is ViewGroup -> listOf("${view.javaClass.simpleName} ${idName(view) ?: ""}") +
            (0 until view.childCount).flatMap { texts(view.getChildAt(it)).map { "  $it" } }
        else -> listOf("${view.javaClass.simpleName} ${idName(view) ?: ""}")
    }
}
