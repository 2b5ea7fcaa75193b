package mobi.quasatec.tv

import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.tv.controller.WebViewDownloadFragment
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.RouterTransaction
import mobi.quasatec.lite.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TvWebViewPromptTest {
    @Test
    fun installAnswersOkAndBackClosesWithCancel() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val container = FrameLayout(activity)
        activity.setContentView(container)
        val router = Conductor.attachRouter(activity, container, null)
        val details = TvQualityPageTest.Sheet()
        router.setRoot(RouterTransaction.with(details))
        val prompt = WebViewDownloadFragment(876489345).apply { targetController = details }
        router.pushController(RouterTransaction.with(prompt))
        shadowOf(Looper.getMainLooper()).idle()

        prompt.view!!.findViewById<android.view.View>(R.id.downloadWebViewButton)!!.performClick()
        assertEquals(876489345 to Activity.RESULT_OK, details.results.last().first to details.codes.last())
        router.handleBack()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Activity.RESULT_CANCELED, details.codes.last())
        assertEquals(listOf(details), router.backstack.map { it.controller })
    }
}
