package seasons

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import mobi.quasatec.data.model.Episode
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.Season
import mobi.quasatec.lite.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SeasonAdapterTest {
    private val movie = Movie(101, "Станция", "", "2017", "", "HD", emptyList(), listOf("4"), "", "", "8.2", "8.1", "8.3",
        "", emptyList(), "", emptyList(), "", "", emptyList(), "", "45", "", emptyList(), true)

    private fun season(id: Int, vararg episodes: Int) =
        Season(id, "$id сезон", episodes.map { Episode("", "S${id}E$it", 0, id, it) }.toMutableList())

    @Test
    fun theCurrentEpisodesSeasonStaysOpenOnRebindAndTapsToggleRowsAndPickEpisodes() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val picked = mutableListOf<String>()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        val adapter = SeasonAdapter({ picked += it.episode_key }, movie, "S2E1")
        adapter.seasons = listOf(season(1, 1, 2), season(2, 1))
        list.adapter = adapter
        activity.setContentView(list)
        fun layout() = list.measure(1000, 2000).also { list.layout(0, 0, 1000, 2000) }
        fun open(row: Int) = list.getChildAt(row).findViewById<View>(R.id.recycler_container)!!.visibility
        layout()
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(open(0), open(1)))

        adapter.notifyDataSetChanged()
        layout()
        assertEquals(View.VISIBLE, open(1))

        list.getChildAt(0).performClick()
        assertEquals(View.VISIBLE, open(0))
        list.getChildAt(0).performClick()
        assertEquals(View.GONE, open(0))

        val episodes = list.getChildAt(1).findViewById<RecyclerView>(R.id.inner_recycler_series)!!
        layout()
        episodes.getChildAt(0).performClick()
        assertEquals(listOf("S2E1"), picked)
    }
}
