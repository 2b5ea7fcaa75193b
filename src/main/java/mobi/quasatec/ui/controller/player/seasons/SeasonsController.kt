/*
 * Shows a title's seasons as tabs over a ViewPager2, with each page a SeasonPageFragment in its
 * own Conductor router, and tracks which episodes are watched. onCreateView reads the seasons, the
 * current episode and the title from args, then asks the presenter to load the title's watched
 * keys. It adds one tab per season, links the tabs and pager with a TabLayoutMediator, and jumps
 * to the season holding the current episode. toggleWatched flips one episode key in the
 * shared-preferences set stored under the title and reloads it; onUpdateWatchedEpisodes then
 * stores the keys in the companion object. selectEpisode sends the chosen episode to the parent
 * and closes the bottom sheet.
 */
package mobi.quasatec.ui.controller.player.seasons

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager2.widget.ViewPager2
import app.episodes.EpisodeActionsListener
import app.episodes.SeasonPageFragment
import app.media.flac.SeriesTabHandler
import app.media.flac.SheetMenuHandler
import app.mvp2.BaseMvpController
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.component.AppComponent
import com.bluelinelabs.conductor.viewpager2.RouterStateAdapter
import mobi.quasatec.Application
import mobi.quasatec.data.BottomSheetListener
import mobi.quasatec.data.model.Episode
import mobi.quasatec.data.model.Season
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.player.new_player.SeasonsPresenter
import moxy.presenter.InjectPresenter

class SeasonsController : BaseMvpController(),
    EpisodeActionsListener,
    SeasonsPresenter.SeasonsView
{
    // One adapter instance serves the controller's whole life. Its page count follows seasons, and
    // it is 0 until onCreateView fills them.
    private val pagerAdapter = object : RouterStateAdapter(this) {
        override fun configureRouter(router: Router, position: Int) {
            // A router that already has a root, for example one restored from saved state, keeps
            // its page instead of getting a second root.
            if (router.hasRootController()) return
            // An out-of-range position gets an empty season page
            val season = seasons?.getOrNull(position) ?: Season(0, "", ArrayList())
            router.setRoot(
                RouterTransaction.with(
                    SeasonPageFragment(season, currentEpisodeKey.orEmpty())
                )
            )
        }

        override fun getItemCount(): Int = seasons?.size ?: 0
    }

    lateinit var toolbar: Toolbar
    lateinit var tabLayoutMediator: TabLayoutMediator
    lateinit var titleTv: TextView
    lateinit var viewPager2: ViewPager2
    lateinit var tabLayout: TabLayout

    // Rebuilt from args on every onCreateView; the pager adapter reads it for both page count and
    // page content.
    var seasons: ArrayList<Season>? = null

    private var currentEpisodeKey: String? = null
    // Entries are only ever added, in onCreateView, so each run adds more.
    private val seasonsByTabId = mutableMapOf<Int, Season>()

    @InjectPresenter
    lateinit var presenter: SeasonsPresenter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {

        val view = inflater.inflate(R.layout.view_controller_seasons, container, false)
        seasons = ArrayList((args.getSerializable("seasons_key") as Array<*>?)?.filterIsInstance<Season>() ?: emptyList())
        // Writes the companion object's currentEpisode, which is shared by every instance of this
        // controller.
        currentEpisode = args.getSerializable("episode_key") as Episode?
        currentEpisodeKey = currentEpisode?.episode_key

        val serial = args.getString("title_key")
        if(serial != null) {
            // Watched keys are loaded only when a title was passed.
            presenter.loadWatchedEpisodes(serial)
        }
        // Display cutouts exist only from API 28, so older devices skip the margin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            activity?.window?.decorView?.rootWindowInsets?.displayCutout?.let {
                view.layoutParams = (view.layoutParams as ViewGroup.MarginLayoutParams).apply { setMargins(it.safeInsetLeft,0,0,0) }
            }
        }
        viewPager2 = view.findViewById(R.id.view_pager)
        toolbar = view.findViewById(R.id.toolbarBottomSheet)
        titleTv = view.findViewById(R.id.title_tv)

        tabLayout = view.findViewById(R.id.tab_layout)
        // The pager does not restore its own saved state; the current page is set further down
        // from the current episode instead.
        viewPager2.isSaveEnabled = false
        seasons?.forEach { season ->
            val tab = tabLayout.newTab()
            // Each tab gets a fresh view id, which is the key under which its season is recorded.
            tab.setId(View.generateViewId())
            seasonsByTabId[tab.id] = season
            tabLayout.addTab(tab)
        }

        titleTv.text = args.getString("title_key")

        toolbar.setOnMenuItemClickListener(SheetMenuHandler(this, 5))

        // The adapter is cleared first so the same instance is set afresh on each onCreateView.
        viewPager2.adapter = null
        viewPager2.adapter = pagerAdapter

        tabLayoutMediator = TabLayoutMediator(
            tabLayout,
            viewPager2,
            SeriesTabHandler(this, 5)
        )
        // attach links tabs and pages; onDestroyView detaches it again.
        tabLayoutMediator.attach()

        // The match uses Episode equality. If several seasons contain the episode, the last match
        // wins. For example, an episode in seasons[2] selects page 2 with no scroll animation.
        seasons?.forEach { season ->
            if(season.episodes.contains(currentEpisode)) {
                viewPager2.setCurrentItem(seasons?.indexOf(season) ?: 0,false)
            }
        }
        return view
    }


    override fun onDestroyView(view: View) {
        // On a configuration change the adapter stays attached; otherwise it is cleared.
        // activity!! throws if the controller is no longer attached.
        if (!activity!!.isChangingConfigurations) {
            viewPager2.adapter = null
        }

        tabLayoutMediator.detach()
        super.onDestroyView(view)
    }

    // Unlike PlayerSeasonsController, the result goes to the parent controller rather than a
    // target controller.
    override fun selectEpisode(episode: Episode) {
        currentEpisode = episode
        parentController?.onActivityResult(38579, Activity.RESULT_OK,Intent().putExtra("episode_key_bundle",episode))
        (parentController as? BottomSheetListener)?.hideBottomSheet()
    }

    override fun injectDependencies() {
        (Application.getComponent() as AppComponent).let { appComponent ->
            presenter = SeasonsPresenter(
                appComponent.seenEpisodesPrefs.get()
            )
        }
    }

    // Example with a stored set {a, b}: toggling b stores {a}, toggling c stores {a, b, c}, and
    // with no stored set, toggling a stores {a}.
    override fun toggleWatched(episode: Episode) {
        val key = args.getString("title_key") ?: ""
        // The returned set is copied before editing, because a set returned by
        // SharedPreferences.getStringSet must not be changed in place.
        val existing = presenter.watchedEpisodesSharedPrefs.getStringSet(key, emptySet())?.toMutableSet() ?: mutableSetOf()
        val edit = presenter.watchedEpisodesSharedPrefs.edit()
        if (existing.isEmpty()) {
            existing.add(episode.episode_key)
            edit.putStringSet(key, existing).apply()
        } else {
            val existingWithoutDuplicates = ArrayList(existing)
            if (existing.contains(episode.episode_key)) {
                existingWithoutDuplicates.remove(episode.episode_key)
                edit.putStringSet(key, existingWithoutDuplicates.toSet()).apply()
            } else {
                existingWithoutDuplicates.add(episode.episode_key)
                edit.putStringSet(key, existingWithoutDuplicates.toSet()).apply()
            }
        }
        // Reloads the title's watched keys after the write. apply() updates the in-memory
        // preferences at once, so the reload already sees the change.
        presenter.loadWatchedEpisodes(args.getString("title_key") ?: "")
    }

    override fun onUpdateWatchedEpisodes(watchedEpisodes: List<String?>) {

        // Drops null keys before storing them in the companion object, where every instance reads
        // the same list.
        SeasonsController.watchedEpisodeKeys = watchedEpisodes.filterNotNull()
    }

    companion object {
        /**
         * These live in the companion object, so each instance of the controller shares one value.
         */
        var watchedEpisodeKeys = listOf<String>()
        var currentEpisode: Episode? = null
    }

}
