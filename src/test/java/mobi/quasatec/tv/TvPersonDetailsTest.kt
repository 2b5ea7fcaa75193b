package mobi.quasatec.tv

import catalog.CatalogServer
import android.os.Looper
import java.nio.file.Paths
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import mobi.quasatec.Application
import mobi.quasatec.data.model.Actor
import mobi.quasatec.data.model.Movie
import mobi.quasatec.mvp.presenter.tv_presenter.person.TvPersonDetailsPresenter
import moxy.presenterScope
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import person.PersonDetailsLoader

/** Runs the main looper until the job ends (the jobs switch to Dispatchers.Main). */
fun Job.awaitOnMain(): Job {
    while (!isCompleted) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        Thread.sleep(5)
    }
    return this
}

@RunWith(RobolectricTestRunner::class)
class TvPersonDetailsTest {
    private lateinit var server: CatalogServer
    private val component get() = Application.getComponent()

    @Before
    fun pointTheHostsAtTheStandIn() {
        server = CatalogServer(0, Paths.get("stubs/server/catalog.json")).start()
        component.apiHostPrefs.get().edit().putString("api_host", server.baseUrl()).commit()
    }

    @After
    fun stop() = server.stop()

    private class View : TvPersonDetailsPresenter.TvPersonDetailsView {
        val names = mutableListOf<String>()
        var movies: List<Movie>? = null
        val messages = mutableListOf<String>()
        val loading = mutableListOf<Boolean>()
        override fun showName(name: String) { names.add(name) }
        override fun showFilmography(movies: List<Movie>) { this.movies = movies }
        override fun setLoading(isLoading: Boolean) { loading.add(isLoading) }
        override fun hideMessage() {}
        override fun setProgress(i2: Int) {}
        override fun showMessage(str: String) { messages.add(str) }
    }

    private fun open(actor: Actor): View {
        val presenter = TvPersonDetailsPresenter(RuntimeEnvironment.getApplication(), component.zonaApiProvider.get(),
            component.sharedPreferencesProvider.get())
        presenter.actor = actor
        val view = View()
        presenter.attachView(view)
        presenter.presenterScope.launch { with(PersonDetailsLoader(presenter)) { load() } }.awaitOnMain()
        return view
    }

    @Test
    fun personOpensTheirFilmography() {
        val view = open(Actor("102", "Анна", null, null))
        assertEquals(listOf("Анна"), view.names)
        assertEquals(listOf(1L, 2L, 4L, 6L, 101L, 104L), view.movies!!.map { it.id })
        assertEquals(listOf(true, false), view.loading)
    }

    @Test
    fun unnamedPersonWithNoFilmsGetsTheLabelAndAnError() {
        val view = open(Actor("999", "", null, null))
        assertEquals(listOf("Фильмография"), view.names)
        assertEquals(listOf("Error"), view.messages)
    }
}
