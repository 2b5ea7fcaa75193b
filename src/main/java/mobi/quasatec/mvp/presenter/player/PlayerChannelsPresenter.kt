/*
 * Steps through a list of TV channels, wrapping at both ends, and resolves a playable link for the
 * current one off the main thread before showing it. The caller fills channels and currentIndex;
 * until both are set, switching and loading do nothing. The direction flags and failedInRow are
 * shared with the load coroutine: when a load fails while online, the coroutine calls back into
 * nextChannel or previousChannel to retry one step further in the same direction.
 */
package mobi.quasatec.mvp.presenter.player

import android.content.Context
import android.content.SharedPreferences
import app.analytics.AnalyticsReporter
import app.analytics.NetworkUtils
import mobi.quasatec.data.model.Channel
import moxy.MvpPresenter
import moxy.MvpView
import moxy.presenterScope
import moxy.viewstate.strategy.alias.AddToEnd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tv.links.LinkResolver

class PlayerChannelsPresenter(
    private val tvChannelsHelper: LinkResolver,
    yandexMetricaExtensions: AnalyticsReporter,
    private val context: Context,
    val sharedPrefsVastUri: SharedPreferences
) : MvpPresenter<PlayerChannelsPresenter.PlayerChannelsView>() {

    /**
     * AddToEnd keeps every showChannel command, so a view that attaches later replays each channel
     * shown, in order.
     */
    @AddToEnd
    interface PlayerChannelsView : MvpView {
        fun showChannel(url: String, name: String)
    }

    /**
     * Set from outside; must hold at least one channel for a load to succeed.
     */
    var channels: List<Channel>? = null
    /**
     * Index into channels; null blocks both switching and loading.
     */
    var currentIndex: Int? = null

    /**
     * Direction of the last switch, read when a load fails to decide which way to skip.
     */
    private var switchingNext = false
    private var switchingPrev = false
    /**
     * Number of loads that have failed one after another; a successful load resets it.
     */
    private var failedInRow = 0

    /**
     * Nothing is shown here; the view gets a channel only when loadCurrentChannelLink runs,
     * directly or through a switch.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
    }

    /**
     * Moves one forward and loads it; with three channels, index 2 goes to 3 and wraps to 0.
     */
    fun nextChannel() {
        channels?.let {
            currentIndex?.let {
                switchingNext = true
                switchingPrev = false
                currentIndex = currentIndex!! + 1
                if (currentIndex!! >= channels!!.size) {
                    currentIndex = 0
                }

                loadCurrentChannelLink()
            }
        }
    }

    /**
     * Resolves the current channel's link on the IO dispatcher; if channels or currentIndex is
     * null, nothing happens and nothing is shown.
     */
    fun loadCurrentChannelLink() {
        presenterScope.launch {

            withContext(Dispatchers.IO) {
                try {
                    channels?.let { list ->
                        currentIndex?.let { index ->
                            val link = tvChannelsHelper.extractPlayableLink(
                                list[index].links
                            )
                            // A successful resolve ends the failure streak.
                            failedInRow = 0
                            // The view state is only touched on the main dispatcher.
                            withContext(Dispatchers.Main) {
                                viewState.showChannel(link, list[index].name)
                            }
                        }
                    }
                } catch (e: Throwable) {
                    // When online, skip past the channel that failed to load
                    if (NetworkUtils.isNetworkAvailable(context) && ++failedInRow < channels!!.size) {
                        // The flag is cleared, then set again by nextChannel, so repeated failures
                        // keep skipping forward while online, until as many loads in a row as there
                        // are channels have failed. Offline, the failure is only logged and the
                        // index stays put.
                        if (switchingNext) {
                            switchingNext = false
                            // nextChannel sets switchingNext again and launches a new load, so the
                            // retry runs in its own coroutine.
                            nextChannel()
                        } else if (switchingPrev) {
                            switchingPrev = false
                            previousChannel()
                        }
                    }
                    // Logged on every failure, whether or not a skip was made.
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Moves one back and loads it; with three channels, index 0 goes to -1 and wraps to 2.
     */
    fun previousChannel() {
        channels?.let {
            currentIndex?.let {
                switchingPrev = true
                switchingNext = false
                currentIndex = currentIndex!! - 1
                if (currentIndex!! < 0) {
                    currentIndex = channels!!.size - 1
                }

                loadCurrentChannelLink()
            }
        }
    }
}
