package mobi.quasatec.mvp.presenter.splash

import android.content.BroadcastReceiver
import android.content.Intent
import android.os.Looper
import app.component.AppComponent
import app.di.AppModule
import catalog.CatalogServer
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.time.Duration
import kotlinx.coroutines.launch
import mobi.quasatec.data.model.Update
import moxy.presenterScope
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashPresenterTest {
    @get:Rule
    val folder = TemporaryFolder()
    private val component = AppComponent(AppModule(RuntimeEnvironment.getApplication()))
    private var server: CatalogServer? = null
    private val shown = mutableListOf<String>()
    private var offered: Update? = null

    private val view = object : SplashPresenter.SplashView {
        override fun showSplashState() {}
        override fun showError(message: Int) { shown.add("error") }
        override fun showDownloadPrompt() {}
        override fun showProgress() {}
        override fun hideLoading() { shown.add("main") }
        override fun showDownloadStarted() {}
        override fun setProgressVisible(visible: Boolean) {}
        override fun startInstallActivity(intent: Intent) {}
        override fun unregisterReceiver(receiver: BroadcastReceiver) {}
        override fun updateProgress(progress: Int) {}
        override fun registerReceiver(receiver: BroadcastReceiver) {}
        override fun showUpdateDialog(update: Update) { offered = update; shown.add("offer") }
    }

    /** Starts the stand-in with the update it offers at [versionCode]. */
    private fun serve(versionCode: Int) {
        val data: Path = folder.newFile().toPath()
        val text = String(Files.readAllBytes(Paths.get("stubs/server/catalog.json")))
        Files.write(data, text.replace("\"versionCode\": 12", "\"versionCode\": $versionCode").toByteArray())
        server = CatalogServer(0, data).start()
        pointAt(server!!.baseUrl())
    }

    private fun pointAt(host: String) {
        System.setProperty("quasatec.server", host)
        component.apiHostPrefs.get().edit().putString("api_host", host).commit()
    }

    private fun startSplash() {
        val presenter = SplashPresenter(
            component.zonaApiProvider.get(), component.updateZonaApi.get(), component.downloadZonaApi.get(),
            component.appDataManagerProvider.get(), component.httpClientForApi.get(), component.context,
            component.legacyFavoritesImporter(), component.versionTypePrefs.get(), component.apiHostPrefs.get(),
            component.vastUriPrefs.get(), component.sharedPreferencesProvider.get()
        )
        presenter.attachView(view)
        presenter.presenterScope.launch { presenter.startSplash() }
        repeat(6000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            if (shown.isNotEmpty()) return
            Thread.sleep(10)
        }
    }

    @After
    fun stop() {
        server?.stop()
        System.clearProperty("quasatec.server")
    }

    @Test
    fun withoutANewerUpdateTheSplashLoadsTheAppDataAndOpensTheMainScreen() {
        serve(11)
        startSplash()
        assertEquals(listOf("main"), shown)
        assertEquals("INFO", component.appDataManagerProvider.get().logLevel)
        assertEquals("phone_version", component.versionTypePrefs.get().getString("application_type", null))
        assertEquals(server!!.baseUrl() + "vast.xml", component.vastUriPrefs.get().getString("vast_uri", null))
    }

    @Test
    fun aNewerUpdateIsOfferedInsteadOfTheMainScreen() {
        serve(12)
        startSplash()
        assertEquals(listOf("offer"), shown)
        assertEquals(12, offered!!.versionCode)
        assertEquals(server!!.baseUrl() + "files/app-12.apk", offered!!.apkUrl)
    }

    @Test
    fun withTheServerDownTheSplashShowsTheErrorScreen() {
        pointAt("http://127.0.0.1:9/")
        startSplash()
        assertEquals("error", shown.first())
    }
}
