package mobi.quasatec.ui

import android.os.Looper
import android.view.ViewGroup
import com.bluelinelabs.conductor.Conductor
import app.movie.details.NoticeView
import mobi.quasatec.Application
import mobi.quasatec.lite.R
import mobi.quasatec.ui.tv_controller.TvSplashController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TvActivityTest {

    @After
    fun clear() { System.clearProperty("quasatec.server") }

    @Test
    fun startsWithTheTvSplashAtTheRoot() {
        // Nothing answers here, so the splash's start-up calls fail at once.
        System.setProperty("quasatec.server", "http://127.0.0.1:9/")
        val activity = Robolectric.buildActivity(TvActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val router = Conductor.attachRouter(activity, activity.findViewById<ViewGroup>(R.id.tvActivityContainer)!!, null)
        assertEquals(1, router.backstackSize)
        assertTrue(router.backstack[0].controller is TvSplashController)
    }

    @Test
    fun aMessageSentWhileTheMainScreenIsAwayReachesItsNextView() {
        val presenter = Application.getComponent().tvMainPresenter()
        presenter.viewState.showMessage("Нет сети")
        val shown = mutableListOf<String>()
        val view = object : NoticeView {
            override fun hideMessage() {}
            override fun setProgress(i2: Int) {}
            override fun showMessage(str: String) { shown += str }
        }
        presenter.attachView(view)
        assertEquals(listOf("Нет сети"), shown)
    }
}
