package mobi.quasatec.mvp.presenter.profile

import android.content.Context
import android.os.Looper
import catalog.CatalogServer
import java.nio.file.Paths
import kotlinx.coroutines.runBlocking
import app.component.AppComponent
import app.di.AppModule
import mobi.quasatec.data.model.Channel
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.MoviesState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FavOrWatchedListsTest {
    // Moxy holds its views weakly: the test keeps each one alive.
    private val views = mutableListOf<Any>()
    private fun <V : Any> keep(view: V) = view.also { views += it }

    private lateinit var server: CatalogServer
    private val component = AppComponent(AppModule(RuntimeEnvironment.getApplication()))
    private val context = RuntimeEnvironment.getApplication()
    /** Every view call as text, in order. */
    private val calls = mutableListOf<String>()

    @Before
    fun start() {
        server = CatalogServer(0, Paths.get("stubs/server/catalog.json")).start()
        component.apiHostPrefs.get().edit().putString("api_host", server.baseUrl()).commit()
    }

    @After
    fun stop() = server.stop()

    /** Runs the main looper until the view has seen count calls (Room answers on its own threads). */
    private fun awaitCalls(count: Int) {
        val end = System.currentTimeMillis() + 5000
        while (calls.size < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertEquals(count, calls.size)
    }

    private fun ids(movies: List<Movie>) = movies.map { it.id }

    @Test
    fun favouriteMovieIsListedOpenedAndBulkDeleted() {
        val movie = runBlocking { component.moviesRepository().getMovies(1, 0).single() }
        runBlocking { component.detailMovieRepository().insertToFavoriteMovies(movie) }
        val presenter = FavOrWatchedMoviesPresenter(component.profileRepository(), context)
        presenter.attachView(keep(object : FavOrWatchedMoviesPresenter.FavOrWatchedMoviesView {
            override fun showEmptyState() { calls += "empty" }
            override fun showMovies(movies: List<Movie>, moviesState: MoviesState) { calls += "delete ${ids(movies)} $moviesState" }
            override fun addMovies(movies: List<Movie>, context: Context, moviesState: MoviesState) { calls += "list ${ids(movies)} $moviesState" }
            override fun showMovie(movie: Movie) { calls += "open ${movie.id}" }
        }))
        presenter.loadMovies(MoviesState.FAVORITE_MOVIES)
        awaitCalls(1)
        presenter.onMovieClick(movie)
        presenter.openDeleteMovies(MoviesState.FAVORITE_MOVIES)
        awaitCalls(3)
        presenter.deleteMoviesFromFavorite(listOf(movie.id), MoviesState.FAVORITE_MOVIES)
        awaitCalls(4)
        presenter.loadMovies(MoviesState.WATCHED_MOVIES)
        awaitCalls(5)
        assertEquals(listOf("list [1] FAVORITE_MOVIES", "open 1", "delete [1] FAVORITE_MOVIES",
            "list [] FAVORITE_MOVIES", "list [] WATCHED_MOVIES"), calls)
    }

    @Test
    fun watchedSerialIsListedAndBulkDeleted() {
        val serial = runBlocking { component.moviesRepository().getSerials(1, 0).single() }
        runBlocking { component.detailMovieRepository().insertToWatchedSerials(serial) }
        val presenter = FavOrWatchedSeriesPresenter(component.profileRepository(), context)
        presenter.attachView(keep(object : FavOrWatchedSeriesPresenter.FavOrWatchedSeriesView {
            override fun addSeries(series: List<Movie>, seriesState: MoviesState, context: Context) { calls += "list ${ids(series)} $seriesState" }
            override fun showEmptyState() { calls += "empty" }
            override fun showSeries(series: List<Movie>, seriesState: MoviesState) { calls += "delete ${ids(series)} $seriesState" }
            override fun showMovie(movie: Movie) { calls += "open ${movie.id}" }
        }))
        presenter.loadSeries(MoviesState.WATCHED_SERIALS)
        awaitCalls(1)
        presenter.openDeleteScreen(MoviesState.WATCHED_SERIALS)
        awaitCalls(2)
        presenter.deleteSeries(listOf(serial.id), MoviesState.WATCHED_SERIALS)
        awaitCalls(3)
        assertEquals(listOf("list [101] WATCHED_SERIALS", "delete [101] WATCHED_SERIALS", "list [] WATCHED_SERIALS"), calls)
    }

    @Test
    fun pinnedChannelIsAFavouriteChannel() {
        val channel = runBlocking { component.tvRepository().getTv().first() }
        runBlocking { component.tvRepository().addToSavedTvs(channel) }
        val presenter = FavoriteTvsPresenter(component.profileRepository(), context)
        presenter.attachView(keep(object : FavoriteTvsPresenter.FavoriteTvsView {
            override fun showEmptyState() { calls += "empty" }
            override fun addChannels(channels: List<Channel>, context: Context) { calls += "channels ${channels.map { it.id }}" }
            override fun showChannel(context: Context, channel: Channel) { calls += "open ${channel.id}" }
        }))
        presenter.loadChannels()
        awaitCalls(1)
        assertEquals(listOf("channels [c1]"), calls)
    }
}
