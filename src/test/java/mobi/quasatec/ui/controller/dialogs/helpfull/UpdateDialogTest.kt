package mobi.quasatec.ui.controller.dialogs.helpfull

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import mobi.quasatec.Application
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UpdateDialogTest {
    /** Stands where the splash is: records the answer the dialog sends with request 32948. */
    class Target : Controller() {
        val answers = mutableListOf<Boolean>()
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View =
            FrameLayout(container.context)
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            if (requestCode == 32948) answers.add(data!!.getBooleanExtra("UPDATE_ANSWER_BUNDLE", false))
        }
    }

    private val target = Target()
    private val dialog = UpdateDialog().apply { targetController = target }
    private val router: Router = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().let {
        val container = FrameLayout(it)
        it.setContentView(container)
        Conductor.attachRouter(it, container, null)
    }

    private fun offer() {
        router.setRoot(RouterTransaction.with(target))
        router.pushController(RouterTransaction.with(dialog))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The component outlives the test's application; the next test builds its own. */
    @After
    fun forgetTheComponent() =
        Application::class.java.getDeclaredField("component").run { isAccessible = true; set(null, null) }

    @Test
    fun acceptingClosesTheOfferAndAnswersUpdateOnce() {
        offer()
        dialog.updateBtn.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true), target.answers)
        assertEquals(1, router.backstackSize)
    }

    @Test
    fun cancelOrBackAnswersNoUpdate() {
        offer()
        dialog.cancelBtn.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val second = UpdateDialog().apply { targetController = target }
        router.pushController(RouterTransaction.with(second))
        shadowOf(Looper.getMainLooper()).idle()
        router.handleBack()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(false, false), target.answers)
    }
}
