package mobi.quasatec.mvp.presenter.profile

import android.os.Looper
import app.background.LogSendLauncher
import app.component.AppComponent
import app.di.AppModule
import catalog.CatalogServer
import java.nio.file.Paths
import kotlinx.coroutines.launch
import moxy.presenterScope
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProfilePresenterTest {
    // Moxy holds its views weakly: the test keeps each one alive.
    private val views = mutableListOf<Any>()
    private fun <V : Any> keep(view: V) = view.also { views += it }

    private lateinit var server: CatalogServer
    private val component = AppComponent(AppModule(RuntimeEnvironment.getApplication()))
    private val calls = mutableListOf<String>()

    @Before
    fun start() {
        server = CatalogServer(0, Paths.get("stubs/server/catalog.json")).start()
        component.apiHostPrefs.get().edit().putString("api_host", server.baseUrl()).commit()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun logsThatCannotBeReadAreReportedAndNothingIsPosted() {
        // The host has no logcat command, so reading the log fails as it does on a device without one.
        val presenter = ProfilePresenter(component.profileRepository(), component.zonaApiProvider.get(), component.yandexExtentions.get())
        presenter.attachView(keep(object : ProfilePresenter.ProfileView {
            override fun navigateToLogin() {}
            override fun showError(error: Throwable) { calls += "error" }
            override fun showMessage(message: String) { calls += message }
            override fun setNotificationSettings(push: Boolean, sound: Boolean) {}
            override fun showExitDialog() {}
            override fun hideLoading() {}
            override fun showSubscription() {}
            override fun showLoginScreen() {}
            override fun setAdsEnabled(newState: Boolean) { calls += "sending $newState" }
            override fun showProfileLoading() {}
        }))
        presenter.presenterScope.launch { with(LogSendLauncher(presenter)) { sendLogs() } }
        val end = System.currentTimeMillis() + 5000
        while (calls.size < 4 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertEquals(listOf("sending true", "error", "sending false"), calls.take(3))
        assertTrue(server.posted.none { it[0] == "logcat" })
    }
}
