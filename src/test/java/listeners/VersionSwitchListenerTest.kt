package listeners

import android.os.Looper
import android.widget.FrameLayout
import android.widget.RadioButton
import androidx.appcompat.app.AppCompatActivity
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.RouterTransaction
import mobi.quasatec.Application
import mobi.quasatec.lite.R
import mobi.quasatec.ui.MainActivity
import mobi.quasatec.ui.TvActivity
import mobi.quasatec.ui.controller.profile.SettingAppController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VersionSwitchListenerTest {
    @Test
    fun choosingTheTvVersionStoresItAndTheNextStartOpensIt() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val container = FrameLayout(activity).also { activity.setContentView(it) }
        val controller = SettingAppController()
        Conductor.attachRouter(activity, container, null).setRoot(RouterTransaction.with(controller))
        shadowOf(Looper.getMainLooper()).idle()
        controller.view!!.findViewById<RadioButton>(R.id.tvRBtn)!!.isChecked = true
        // the component's app-type file, which the next start reads
        val prefs = Application.getComponent().versionTypePrefs.get()
        assertEquals("tv_version", prefs.getString("application_type", null))
        assertTrue(activity.isFinishing)
        assertEquals(activity.intent, shadowOf(activity).nextStartedActivity)
        // the next start opens the TV version
        val next = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(TvActivity::class.java.name, shadowOf(next).nextStartedActivity.component!!.className)
    }
}
