package app.ui.adapters

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.paging.PagingData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.component.AppComponent
import app.di.AppModule
import app.list.holders.BannerViewHolder
import catalog.CatalogServer
import decoration.SpacingItemDecoration
import java.nio.file.Paths
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import mobi.quasatec.data.model.Movie
import mobi.quasatec.lite.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MoviePagingAdapterTest {

    @Test
    fun gridShowsTheHolidayBannerFirstThenTheMoviesAndATapOpensThatMovie() {
        val component = AppComponent(AppModule(RuntimeEnvironment.getApplication()))
        val server = CatalogServer(0, Paths.get("stubs/server/catalog.json")).start()
        component.apiHostPrefs.get().edit().putString("api_host", server.baseUrl()).commit()
        val movies = try { runBlocking { component.moviesRepository().getMovies(3, 0) } } finally { server.stop() }
        val banner = movies[0].copy(id = 0) // the holiday placeholder the paging source puts first

        val opened = mutableListOf<Movie>()
        val adapter = MoviePagingAdapter({ opened.add(it) }) {}
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val list = RecyclerView(activity).apply {
            layoutManager = GridLayoutManager(activity, 2)
            addItemDecoration(SpacingItemDecoration { position, rect -> rect.top = position })
            this.adapter = adapter
        }
        activity.setContentView(list)
        MainScope().launch { adapter.submitData(PagingData.from(listOf(banner) + movies)) }
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(list.findViewHolderForAdapterPosition(0) is BannerViewHolder)
        val second = list.findViewHolderForAdapterPosition(2)!!.itemView
        assertEquals(movies[1].name, second.findViewById<TextView>(R.id.tv_name)!!.text)
        second.performClick()
        assertEquals(listOf(movies[1]), opened)
        // While the list rebinds the row has no position yet, and a tap then opens nothing.
        adapter.notifyDataSetChanged()
        second.performClick()
        assertEquals(listOf(movies[1]), opened)
    }
}
