/*
 * Drives the TV channel player screen: the host sets the current channel and channel list, then
 * calls loadChannelStream to show the title, refresh the favourite button and resolve a playable
 * link off the main thread. On success it reports the attempt to analytics, enables the
 * previous/next buttons from the channel's position in the list, and tells the view to play the
 * link with an ad URI read from shared preferences. Channel switching and favourite toggling are
 * handed to lambda objects that receive this presenter. Every method that reads currentChannel
 * requires setCurrentChannel to have been called first.
 */
package mobi.quasatec.mvp.presenter.tv_presenter.player

import app.analytics.AnalyticsReporter
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.google.ads.interactivemedia.v3.api.Ad
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tv.channel.player.AddFavoriteLambda
import tv.channel.player.NextChannelLambda
import tv.channel.player.PreviousChannelLambda
import tv.channel.player.RemoveFavoriteLambda
import tv.links.LinkResolver
import mobi.quasatec.data.model.Channel
import mobi.quasatec.data.repositories.AppDataManager
import mobi.quasatec.data.repositories.TvRepository
import mobi.quasatec.lite.R
import moxy.InjectViewState
import moxy.MvpPresenter
import moxy.MvpView
import moxy.presenterScope
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.StateStrategyType
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution
import app.movie.details.NoticeView

@InjectViewState
class TvPlayerChannelPresenter(
    val context: Context,
    val appDataManager: AppDataManager,
    val yandexMetricaExtensions: AnalyticsReporter,
    private val tvChannelsHelper: LinkResolver,
    val repository: TvRepository,
    private val sharedPrefsVastUri: SharedPreferences
) : MvpPresenter<TvPlayerChannelPresenter.TvPlayerChannelView>() {

    /**
     * Reading this before setCurrentChannel throws UninitializedPropertyAccessException; outside
     * code can only set it through setCurrentChannel.
     */
    lateinit var currentChannel: Channel
        private set
    /**
     * Holds the last resolved link, which may be null or empty when resolution failed; reportError
     * forwards it as it stands.
     */
    var streamUrl: String? = null
    var channelIndex: Int = 0
    var channels: List<Channel> = listOf()

    /**
     * View commands without their own annotation, such as initFavoriteButton, use
     * AddToEndStrategy: each call is queued and replayed to a reattached view, while OneExecution
     * commands run only once.
     */
    @StateStrategyType(AddToEndStrategy::class)
    interface TvPlayerChannelView : MvpView, NoticeView {
        @OneExecution
        fun setTitle(title: String)

        @OneExecution
        fun updatePrevChannelButton(v: Boolean)

        @OneExecution
        fun updateNextChannelButton(v: Boolean)

        @OneExecution
        fun openAdWebPage(adWeb: String)

        @OneExecution
        fun playChannel(streamUrl: String, vastUri: String)

        fun initFavoriteButton(context: Context, isFavorite: Boolean)

        @AddToEndSingle
        fun resizePlayer(mWidth: Int, mHeight: Int, resizeMode: Int)
    }

    /** Обновить кнопку "избранное" */
    private suspend fun updateFavoriteState() {
        try {
            val isCurrentFavorite: Boolean = repository.getSavedTv().map { it.id }.contains(currentChannel.id)

            viewState.initFavoriteButton(context, isCurrentFavorite)
        } catch (e: Exception) {
            Log.e("Favorite error", "message=${e.message}, ${context.getString(R.string.error_favorite)}")
            e.printStackTrace()
            viewState.showMessage(context.getString(R.string.error_favorite))
        }
    }

    /** Достать ссылку на рекламу */
    fun extractClickThroughUrl(ad: Ad): String {
        var adUrl = ""
        try {
            // getDeclaredMethod only finds a method declared on the ad's runtime class itself; if
            // it is missing, or returns null and the cast fails, the catch leaves the result as an
            // empty string.
            val method = ad.javaClass.getDeclaredMethod("getClickThruUrl")
            adUrl = method.invoke(ad) as String
        } catch (e: Exception) {
            Log.e("Ad error", "Can't get ad url")
            e.printStackTrace()
        }
        return adUrl
    }

    /** Загрузить канал */
    fun loadChannelStream() {
        // The title and favourite refresh run before the link lookup, so they appear even when the
        // channel turns out to be unavailable.
        presenterScope.launch {
            viewState.setTitle(currentChannel.name)
            updateFavoriteState()

            // Ищем ссылку на стрим
            withContext(Dispatchers.IO) {
                try {
                    streamUrl = tvChannelsHelper.extractPlayableLink(currentChannel.links)

                    // A null and an empty link are both treated as unavailable.
                    if (streamUrl.isNullOrEmpty()) {
                        yandexMetricaExtensions.reportTvPlayerResultError(currentChannel, null, "Can't get uri for tv channel", null)
                        withContext(Dispatchers.Main) {
                            viewState.setProgress(R.string.channel_unavailable)
                        }
                    } else {
                        yandexMetricaExtensions.reportTvPlayerTryOpen(currentChannel, streamUrl!!)
                        withContext(Dispatchers.Main) {
                            // Position is looked up by id in channels, not taken from
                            // channelIndex. With three channels, index 0 gives prev false and next
                            // true, and index 2 gives prev true and next false. A single channel,
                            // or a channel absent from the list, leaves both buttons disabled.
                            val currentChannelIndex = channels.indexOfFirst { it.id == currentChannel.id }
                            if (currentChannelIndex != -1) {
                                viewState.updatePrevChannelButton(currentChannelIndex != 0)
                                viewState.updateNextChannelButton(currentChannelIndex != channels.size - 1)
                            } else {
                                viewState.updateNextChannelButton(false)
                                viewState.updatePrevChannelButton(false)
                            }
                            // When no "vast_uri" preference is stored, an empty string is passed.
                            viewState.playChannel(streamUrl!!, sharedPrefsVastUri.getString("vast_uri", "") ?: "")
                        }
                    }
                } catch (e: Exception) {
                    yandexMetricaExtensions.reportTvPlayerResultError(currentChannel, null, "Can't get uri for tv channel", e)
                    withContext(Dispatchers.Main) {
                        viewState.setProgress(R.string.channel_unavailable)
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    fun reportError(message: String, ex: Exception?) {
        // streamUrl is null here until a link has been resolved.
        yandexMetricaExtensions.reportTvPlayerResultError(currentChannel, streamUrl, message, ex)
    }

    fun prevChannel() {
        // The lambda receives this presenter and runs inside presenterScope, so it is cancelled
        // along with the presenter.
        presenterScope.launch { PreviousChannelLambda(this@TvPlayerChannelPresenter)() }
    }

    fun nextChannel() {
        presenterScope.launch { NextChannelLambda(this@TvPlayerChannelPresenter)() }
    }

    /** Pins the current channel, or unpins it when it is already a favourite. */
    fun changeFavoriteState() {
        presenterScope.launch {
            if (repository.getSavedTv().any { it.id == currentChannel.id }) RemoveFavoriteLambda(this@TvPlayerChannelPresenter)()
            else AddFavoriteLambda(this@TvPlayerChannelPresenter)()
        }
    }

    /**
     * This must be called before loadChannelStream, reportError or changeFavoriteState.
     */
    fun setCurrentChannel(channel: Channel) { this.currentChannel = channel }
}
