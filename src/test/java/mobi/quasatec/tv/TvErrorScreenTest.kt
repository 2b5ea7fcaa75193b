package mobi.quasatec.tv

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.tv.controller.ConnectionErrorFragment
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import mobi.quasatec.lite.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TvErrorScreenTest {

    /** The screen the error is shown over; it records the results it gets. */
    class Target : Controller() {
        val results = mutableListOf<Pair<Int, Int>>()
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View =
            FrameLayout(container.context)
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            results += requestCode to resultCode
        }
    }

    @Test
    fun errorScreenShowsItsTextsAndReportsRetryAndBackToItsTarget() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val container = FrameLayout(activity).also { activity.setContentView(it) }
        val router = Conductor.attachRouter(activity, container, null)
        val target = Target()
        router.setRoot(RouterTransaction.with(target))
        val error = ConnectionErrorFragment("Нет сети", "Ещё раз").apply { targetController = target }
        router.pushController(RouterTransaction.with(error))
        shadowOf(Looper.getMainLooper()).idle()

        val view = error.view!!
        assertEquals("Нет сети", view.findViewById<TextView>(R.id.errorDescriptionTxtView)!!.text.toString())
        assertEquals("Ещё раз", view.findViewById<TextView>(R.id.actionBtn)!!.text.toString())
        view.findViewById<View>(R.id.actionBtn)!!.performClick()
        assertEquals(listOf(876489 to Activity.RESULT_OK), target.results)
        // back closes the screen and reports the same answer
        assertTrue(router.handleBack())
        assertEquals(listOf(876489 to Activity.RESULT_OK, 876489 to Activity.RESULT_OK), target.results)
        assertEquals(1, router.backstackSize)
    }
}
