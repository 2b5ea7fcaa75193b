package mobi.quasatec.mvp.presenter.tv_presenter

import android.content.Intent
import app.analytics.AnalyticsReporter
import app.component.AppComponent
import app.di.AppModule
import app.migration.LegacyFavoritesImporter
import app.movie.details.SplashView
import app.tv.coroutines.TvSplashApkDownloader
import app.tv.coroutines.TvSplashInitAction
import catalog.CatalogServer
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import kotlinx.coroutines.runBlocking
import mobi.quasatec.data.model.Update
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TvSplashPresenterTest {
    private val app = RuntimeEnvironment.getApplication()
    private val component = AppComponent(AppModule(app))
    private var server: CatalogServer? = null

    @After
    fun stop() {
        server?.stop()
        System.clearProperty("quasatec.server")
    }

    /** Records what the splash screen is told to do. */
    private class SplashScreen : SplashView {
        val calls = mutableListOf<String>()
        val progress = mutableListOf<Int>()
        var update: Update? = null
        override fun handleApkIntent(apkIntent: Intent) { calls += "install" }
        override fun setProgress(progress: Int) { this.progress += progress }
        override fun onUpdateAvailable(update: Update) { this.update = update; calls += "update" }
        override fun showUpdateError() { calls += "updateError" }
        override fun openMainScreen() { calls += "main" }
        override fun showSplash(isVisible: Boolean) {}
        override fun showConnectionError() { calls += "noConnection" }
        override fun showErrorMessage(msgId: Int) { calls += "error" }
    }

    private fun startSplashOn(catalog: Path): Pair<TvSplashPresenter, SplashScreen> = runBlocking {
        server = CatalogServer(0, catalog).start()
        System.setProperty("quasatec.server", server!!.baseUrl())
        component.apiHostPrefs.get().edit().putString("api_host", server!!.baseUrl()).commit()
        val zona = component.zonaApiProvider.get()
        val presenter = TvSplashPresenter(
            zona, component.updateZonaApi.get(), component.downloadZonaApi.get(), component.appDataManagerProvider.get(),
            component.httpClientForApi.get(), app,
            LegacyFavoritesImporter(
                zona, component.importedPrefs.get(), component.watchedSeriesDaoProvider.get(),
                component.oldFavoriteDaoProvider.get(), component.oldZonaDatabaseProvider.get(),
                component.favoriteDataBaseProvider.get(),
                AnalyticsReporter(zona, component.appDataManagerProvider.get(), component.profilePrefs.get()),
                app.getSharedPreferences("seen_episodes", 0)
            ),
            component.apiHostPrefs.get(), component.vastUriPrefs.get(), component.sharedPreferencesProvider.get()
        )
        val screen = SplashScreen()
        presenter.attachView(screen)
        TvSplashInitAction(presenter)
        presenter to screen
    }

    @Test
    fun newerVersionIsOfferedAndItsApkDownloadsWithProgress() = runBlocking {
        val (presenter, screen) = startSplashOn(Paths.get("stubs/server/catalog.json"))
        assertEquals(listOf("update"), screen.calls)
        assertEquals(12, screen.update!!.versionCode)
        assertEquals(listOf("popularity", "rating", "year", "date"), component.appDataManagerProvider.get().sorting.map { it.id })

        var installed = false
        TvSplashApkDownloader(presenter, { installed = true }, { throw it }, screen.update!!.apkUrl).download()
        assertEquals(true, installed)
        assertEquals(100, screen.progress.last())
        assertEquals("PK", String(presenter.apkFile!!.readBytes(), 0, 2))
    }

    @Test
    fun sameVersionGoesStraightToTheMainScreen() {
        val catalog = File.createTempFile("catalog", ".json").toPath()
        Files.write(catalog, String(Files.readAllBytes(Paths.get("stubs/server/catalog.json")))
            .replace("\"versionCode\": 12", "\"versionCode\": 11").toByteArray())
        val (_, screen) = startSplashOn(catalog)
        assertEquals(listOf("main"), screen.calls)
    }
}
