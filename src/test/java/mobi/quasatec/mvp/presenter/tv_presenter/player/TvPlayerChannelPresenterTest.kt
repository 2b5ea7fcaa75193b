package mobi.quasatec.mvp.presenter.tv_presenter.player

import mobi.quasatec.Application
import mobi.quasatec.data.model.Channel
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.filters.attachRecorder
import mobi.quasatec.mvp.presenter.filters.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TvPlayerChannelPresenterTest {

    private fun channel(id: String) = Channel(id, "channel $id", emptyList(), false, null, null, null)

    @Test
    fun theArrowsStopAtTheEndsAndAChannelMissingFromTheListIsUnavailable() {
        val component = Application.initComponent(RuntimeEnvironment.getApplication())
        val presenter = TvPlayerChannelPresenter(
            component.context, component.appDataManagerProvider.get(), component.analyticsProvider.get(),
            component.linkResolverProvider.get(), component.tvRepository(), component.vastUriPrefs.get()
        )
        val calls = presenter.attachRecorder()
        presenter.channels = listOf(channel("1"), channel("2"))

        presenter.setCurrentChannel(channel("2"))
        presenter.nextChannel()
        idleUntil { calls.any { it.first == "updateNextChannelButton" } }
        assertEquals("updateNextChannelButton" to listOf(false), calls.last())
        assertEquals("2", presenter.currentChannel.id)

        presenter.setCurrentChannel(channel("9"))
        presenter.prevChannel()
        idleUntil { calls.any { it.first == "setProgress" } }
        assertEquals(listOf("updatePrevChannelButton" to listOf(false), "setProgress" to listOf(R.string.channel_unavailable)),
            calls.takeLast(2))
    }
}
