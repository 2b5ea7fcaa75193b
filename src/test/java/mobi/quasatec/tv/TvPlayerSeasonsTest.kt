package mobi.quasatec.tv

import mobi.quasatec.Application
import mobi.quasatec.data.model.Episode
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.Season
import mobi.quasatec.mvp.presenter.tv_presenter.player.TvPlayerSeasonsPresenter
import kotlinx.coroutines.runBlocking
import catalog.CatalogServer
import java.nio.file.Paths
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TvPlayerSeasonsTest {
    private class View : TvPlayerSeasonsPresenter.TvPlayerSeasonsView {
        var seasons: List<Season>? = null
        override fun openEpisode(episode: Episode) {}
        override fun provideSeasons(seasons: List<Season>) { this.seasons = seasons }
    }

    @Test
    fun episodePickerMarksTheEpisodesSeenBefore() {
        val component = Application.getComponent()
        val server = CatalogServer(0, Paths.get("stubs/server/catalog.json")).start()
        component.apiHostPrefs.get().edit().putString("api_host", server.baseUrl()).commit()
        val serial: Movie = runBlocking { component.moviesRepository().getSerials(1, 0) }.single()
        server.stop()
        val prefs = component.sharedPreferencesProvider.get()
        prefs.edit().putStringSet(serial.name, setOf("S1E2")).commit()
        val seasons = listOf(Season(1, "1 сезон", mutableListOf(Episode(episode_key = "S1E1"), Episode(episode_key = "S1E2"))))
        val presenter = TvPlayerSeasonsPresenter(prefs)
        val view = View()
        presenter.attachView(view)
        presenter.setData(seasons, serial)
        assertEquals(listOf(false, true), view.seasons!!.single().episodes.map { it.isWatched })
    }
}
