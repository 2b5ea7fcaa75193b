package mobi.quasatec.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.ViewGroup
import com.bluelinelabs.conductor.Conductor
import mobi.quasatec.lite.R
import mobi.quasatec.ui.controller.splash.SplashController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private fun storeAppType(type: String) {
        RuntimeEnvironment.getApplication().getSharedPreferences("application_type", Context.MODE_PRIVATE)
            .edit().putString("application_type", type).commit()
    }

    @After
    fun clear() { System.clearProperty("quasatec.server") }

    @Test
    fun phoneVersionStartsWithTheSplashAtTheRoot() {
        storeAppType("phone_version")
        // Nothing answers here, so the splash's start-up calls fail at once.
        System.setProperty("quasatec.server", "http://127.0.0.1:9/")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val router = Conductor.attachRouter(activity, activity.findViewById<ViewGroup>(R.id.activityContainer)!!, null)
        assertEquals(1, router.backstackSize)
        assertTrue(router.backstack[0].controller is SplashController)
        assertEquals("SPLASH_CONTROLLER_TAG", router.backstack[0].tag())
    }

    @Test
    fun tvVersionHandsTheDeepLinkToTvActivity() {
        storeAppType("tv_version")
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("app://movie/42"))
        val activity = Robolectric.buildActivity(MainActivity::class.java, link).setup().get()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(TvActivity::class.java.name, started.component!!.className)
        assertEquals("app://movie/42", started.getStringExtra("TV_KEY_MOVIE_ID_FROM_DEEP_LINK"))
        assertTrue(activity.isFinishing)
    }
}
