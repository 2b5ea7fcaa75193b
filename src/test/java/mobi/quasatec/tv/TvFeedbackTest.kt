package mobi.quasatec.tv

import catalog.CatalogServer
import java.nio.file.Paths
import kotlinx.coroutines.runBlocking
import mobi.quasatec.Application
import mobi.quasatec.data.model.FeedbackErrorItem
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.tv_presenter.report_error.TvFeedbackPresenter
import moxy.presenterScope
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlinx.coroutines.Job

@RunWith(RobolectricTestRunner::class)
class TvFeedbackTest {
    private lateinit var server: CatalogServer
    private val component get() = Application.getComponent()

    @Before
    fun pointTheHostsAtTheStandIn() {
        server = CatalogServer(0, Paths.get("stubs/server/catalog.json")).start()
        component.apiHostPrefs.get().edit().putString("api_host", server.baseUrl()).commit()
    }

    @After
    fun stop() = server.stop()

    private class View : TvFeedbackPresenter.TvFeedbackView {
        val errors = mutableListOf<Int>()
        var items: List<FeedbackErrorItem>? = null
        var sent = false
        override fun setSendDisabled(disabled: Boolean) {}
        override fun showErrorItems(items: List<FeedbackErrorItem>) { this.items = items }
        override fun showProgressBar(visible: Boolean) {}
        override fun showFeedbackSent() { sent = true }
        override fun showErrorMessage(title: String, message: String) {}
        override fun hideMessage() {}
        override fun setProgress(i2: Int) { errors.add(i2) }
        override fun showMessage(str: String) {}
    }

    private fun TvFeedbackPresenter.send(label: String, description: String) {
        sendData(label, description, "me@example.org")
        presenterScope.coroutineContext[Job]!!.children.forEach { it.awaitOnMain() }
    }

    @Test
    fun playerReportReachesTheServerAndAMissingErrorTypeIsRefused() {
        val api = component.zonaApiProvider.get().api!!
        component.appDataManagerProvider.get().storeData(runBlocking { api.getAppData("lite") })
        val presenter = TvFeedbackPresenter(component.context, component.appDataManagerProvider.get(), component.zonaApiProvider.get())
        presenter.movie = runBlocking { api.getMovie("1") }.data.single()
        val view = View()
        presenter.attachView(view)
        presenter.setupErrorItems(true)
        presenter.setupSource(true)
        assertEquals(listOf("no_play"), presenter.errorItems!!.map { it.type })

        presenter.send("label", "")
        assertEquals(listOf(R.string.need_error_type), view.errors)
        assertTrue(server.posted.isEmpty())

        presenter.errorType = "other"
        presenter.descriptionRequired = true
        presenter.send("label", "")
        assertEquals(R.string.need_description, view.errors.last())

        presenter.send("label", "picture freezes")
        assertTrue(view.sent)
        val body = server.posted.single { it[0] == "userFeedback" }[2]
        assertTrue(body, body.contains("\"category\":\"player\"") && body.contains("\"source\":\"other\"")
            && body.contains("\"movieId\":1") && body.contains("picture freezes"))
    }
}
