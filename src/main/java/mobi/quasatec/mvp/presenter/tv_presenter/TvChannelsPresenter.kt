/*
 * Loads the TV channel list, narrows it with the saved country and genre filter, and pushes both
 * lists to a Moxy view. loadChannels launches in the presenter scope, fetches and filters on the
 * IO dispatcher into the presenter's fields, then reads those fields on the main dispatcher to
 * update the view. Any exception goes to a separate handler that picks a message by exception
 * type. resetFilters clears the stored filters before reloading, so the reload always sees an
 * empty filter.
 */
package mobi.quasatec.mvp.presenter.tv_presenter

import android.content.Context
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mobi.quasatec.data.model.Channel
import mobi.quasatec.data.repositories.TvChannelsFiltersRepository
import mobi.quasatec.data.repositories.TvRepository
import mobi.quasatec.lite.R
import moxy.MvpPresenter
import moxy.MvpView
import moxy.presenterScope
import moxy.viewstate.strategy.alias.AddToEnd
import moxy.viewstate.strategy.alias.OneExecution
import app.movie.details.NoticeView

class TvChannelsPresenter(
    private val context: Context,
    private val repository: TvRepository,
    val tvFiltersRepository: TvChannelsFiltersRepository
) : MvpPresenter<TvChannelsPresenter.TvChannelsView>() {

    /**
     * AddToEnd queues every view command and replays them when a view attaches;
     * showChannelSelected overrides this with OneExecution, so a selection is delivered once and
     * not replayed.
     */
    @AddToEnd
    interface TvChannelsView : MvpView, NoticeView {
        fun setLoading(isActive: Boolean)
        fun showFiltersLabel(label: String)
        fun showFilterIndicator(enabled: Boolean)
        fun setFilterEnabled(enabled: Boolean)
        fun showChannels(filtered: List<Channel>, all: List<Channel>)
        @OneExecution
        fun showChannelSelected(channel: Channel, allChannels: List<Channel>)
    }

    /**
     * Unfiltered list from the repository; written on the IO dispatcher and read on the main
     * dispatcher, which is ordered only because the async result is awaited before showChannelsJob
     * runs.
     */
    private var channels = listOf<Channel>()
    var filteredChannels = listOf<Channel>()
    private var filtersLabel = ""
    private var hasActiveFilters = false

    fun loadChannels() {
        presenterScope.launch {
            viewState.setLoading(true)
            delay(300)
            // Any exception thrown inside the async block is rethrown by await and handled here,
            // so the view never sees partially updated lists.
            try {
                async(Dispatchers.IO) {
                    loadChannelsJob()
                }.await()
                withContext(Dispatchers.Main) {
                    showChannelsJob()
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                withContext(Dispatchers.Main) {
                    showLoadErrorJob(ex)
                }
            }
        }
    }

    private suspend fun loadChannelsJob() {
        channels = repository.getTv()
        // True when either saved list has an entry, e.g. one country and no genres still counts as
        // filtered.
        hasActiveFilters = tvFiltersRepository.getFilter().countries.isNotEmpty() ||
                tvFiltersRepository.getFilter().genres.isNotEmpty()
        filteredChannels = tvFiltersRepository.getFilteredChannels(
            tvFiltersRepository.getFilter(),
            channels
        )
        // The genre names and the country names are joined by an unconditional ", ", so genres A,
        // B with country C give "A, B, C", while no genres and country C give ", C".
        filtersLabel = "${tvFiltersRepository.getAllGenres().filter { tvFiltersRepository.getFilter().genres.contains(it.id) }.joinToString(", ") { it.name }}, " +
                tvFiltersRepository.getAllCountries().filter { tvFiltersRepository.getFilter().countries.contains(it.id) }.joinToString(", ") { it.name }
    }

    private fun showChannelsJob() {
        viewState.showFiltersLabel(filtersLabel)
        viewState.setFilterEnabled(hasActiveFilters)
        viewState.showFilterIndicator(hasActiveFilters)
        viewState.showChannels(filteredChannels, channels)
        viewState.setLoading(false)
    }

    private fun showLoadErrorJob(ex: Exception) {
        // Each branch ends with setLoading(false) after the when, so the loading indicator is
        // cleared whatever the error type.
        when (ex) {
            //выдается если сервер возвращает невалидный сертификат
            is SSLHandshakeException -> {
                viewState.setProgress(R.string.date_time_error)
            }
            is UnknownHostException -> {
                viewState.hideMessage()
            }
            else -> {
                viewState.showMessage(context.resources.getString(R.string.cannot_get_data))
            }
        }
        viewState.setLoading(false)
    }

    fun resetFilters() {
        // Clearing runs synchronously before the reload, so loadChannelsJob reads the emptied
        // filter.
        tvFiltersRepository.clearAllFilters()
        loadChannels()
    }
}
