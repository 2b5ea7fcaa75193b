package mobi.quasatec.tv

import catalog.CatalogServer
import java.nio.file.Paths
import kotlinx.coroutines.launch
import mobi.quasatec.Application
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.response.Collection
import mobi.quasatec.mvp.presenter.tv_presenter.recommendations.TvRecommendationsPresenter
import moxy.presenterScope
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import recommendations.LoadRecommendationsAction

@RunWith(RobolectricTestRunner::class)
class TvRecommendationsTest {
    private val component get() = Application.getComponent()

    private class View : TvRecommendationsPresenter.TvRecommendationsView {
        var collections: List<Collection>? = null
        val loading = mutableListOf<Boolean>()
        val messages = mutableListOf<String>()
        override fun showCollections(collections: List<Collection>) { this.collections = collections }
        override fun showCollection(collection: Collection) {}
        override fun showMovie(movie: Movie) {}
        override fun showEmptyState() {}
        override fun showLoading(loading: Boolean) { this.loading.add(loading) }
        override fun hideMessage() {}
        override fun setProgress(i2: Int) {}
        override fun showMessage(str: String) { messages.add(str) }
    }

    private fun load(): View {
        val presenter = TvRecommendationsPresenter(component.recommendationsRepository(), component.analyticsProvider.get())
        val view = View()
        presenter.attachView(view)
        presenter.presenterScope.launch { LoadRecommendationsAction(presenter).load() }.awaitOnMain()
        return view
    }

    @Test
    fun recommendationsShowTheirCollectionsAndAFailureStillEndsLoading() {
        val server = CatalogServer(0, Paths.get("stubs/server/catalog.json")).start()
        component.apiHostPrefs.get().edit().putString("api_host", server.baseUrl()).commit()
        val view = load()
        assertEquals(listOf("Детективы", "Новинки"), view.collections!!.map { it.title })
        assertEquals(listOf(true, false), view.loading)

        server.stop()
        val failed = load()
        assertEquals(null, failed.collections)
        assertEquals(1, failed.messages.size)
        assertEquals(listOf(true, false), failed.loading)
    }
}
