package mobi.quasatec.tv

import android.content.Context
import android.content.Intent
import catalog.CatalogServer
import java.nio.file.Paths
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import mobi.quasatec.Application
import mobi.quasatec.data.model.Channel
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.MoviesState
import mobi.quasatec.mvp.presenter.tv_presenter.profile.TvFavoriteItemsPresenter
import mobi.quasatec.mvp.presenter.tv_presenter.profile.TvProfilePresenter
import moxy.MvpPresenter
import moxy.presenterScope
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TvProfileTest {
    private lateinit var server: CatalogServer
    private val component get() = Application.getComponent()

    @Before
    fun pointTheHostsAtTheStandIn() {
        server = CatalogServer(0, Paths.get("stubs/server/catalog.json")).start()
        component.apiHostPrefs.get().edit().putString("api_host", server.baseUrl()).commit()
        // The component, and so its database, outlives each test in the same JVM.
        Thread { component.favoriteDataBaseProvider.get().clearAllTables() }.apply { start() }.join()
    }

    @After
    fun stop() = server.stop()

    private class ProfileView : TvProfilePresenter.TvProfileView {
        val rows = mutableMapOf<String, List<Long>>()
        override fun openIntent(intent: Intent) {}
        override fun showFavoriteTvs(context: Context, channels: List<Channel>) {}
        override fun showFavoriteSeries(context: Context, movies: List<Movie>) { rows["favSeries"] = movies.map { it.id } }
        override fun showWatchedSeries(context: Context, movies: List<Movie>) { rows["watchedSeries"] = movies.map { it.id } }
        override fun showFavoriteMovies(context: Context, movies: List<Movie>) { rows["favMovies"] = movies.map { it.id } }
        override fun showWatchedMovies(context: Context, movies: List<Movie>) { rows["watchedMovies"] = movies.map { it.id } }
    }

    private class ItemsView : TvFavoriteItemsPresenter.TvFavoriteItemsView {
        var items: List<*>? = null
        var shownTitle = ""
        override fun setTitle(title: String) { shownTitle = title }
        override fun showItems(items: List<*>, editable: Boolean) { this.items = items }
        override fun setSelectable(selectable: Boolean) {}
        override fun setContext(context: Context) {}
        override fun setDeleteEnabled(enabled: Boolean) {}
        override fun setEditing(editing: Boolean) {}
        override fun hideMessage() {}
        override fun setProgress(i2: Int) {}
        override fun showMessage(str: String) {}
    }

    private fun MvpPresenter<*>.settle() = presenterScope.coroutineContext[Job]!!.children.forEach { it.awaitOnMain() }

    @Test
    fun profileRowsShowWhatWasMarkedAndTheEditorDeletesTheSelection() {
        val movies = runBlocking { component.moviesRepository().getMovies(3, 0) }
        runBlocking { movies.forEach { component.detailMovieRepository().insertToFavoriteMovies(it) } }

        val profile = TvProfilePresenter(component.analyticsProvider.get(), component.context, component.profileRepository(),
            component.zonaApiProvider.get())
        val profileView = ProfileView()
        profile.attachView(profileView)
        profile.refreshAllProfileData()
        profile.settle()
        assertEquals(listOf(1L, 2L, 3L), profileView.rows["favMovies"]!!.sorted())
        assertEquals(emptyList<Long>(), profileView.rows["watchedSeries"])

        val editor = TvFavoriteItemsPresenter(component.context, component.profileRepository(), component.lastQueryRepository())
        editor.moviesState = MoviesState.FAVORITE_MOVIES
        val view = ItemsView()
        editor.attachView(view)
        editor.setEditMode(true)
        editor.settle()
        assertEquals("Удалить фильмы из избранного", view.shownTitle)
        editor.removeItems((view.items as List<*>).filter { (it as Movie).id != 2L })
        editor.settle()
        editor.settle()
        assertEquals(listOf(2L), view.items!!.map { (it as Movie).id })
        assertEquals("Избранные фильмы", view.shownTitle)
    }

    @Test
    fun recentViewsComeFromTheSearchHistory() {
        val movie = runBlocking { component.moviesRepository().getMovies(1, 0) }.single()
        component.lastQueryRepository().saveIntoLastViews(movie)
        val editor = TvFavoriteItemsPresenter(component.context, component.profileRepository(), component.lastQueryRepository())
        editor.moviesState = MoviesState.RECENT_VIEWS
        val view = ItemsView()
        editor.attachView(view)
        editor.updateState()
        assertEquals(listOf(movie.id), view.items!!.map { (it as Movie).id })
    }
}
