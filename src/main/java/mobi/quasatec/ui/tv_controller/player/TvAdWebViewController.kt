/*
 * Controller that shows an ad page in a WebView, with the page address kept on a Moxy-injected
 * presenter. The url-taking constructor stores the address on the presenter. When the view is
 * created, the WebView is looked up, and the presenter is then given its stored address to show.
 */
package mobi.quasatec.ui.tv_controller.player

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

import app.mvp2.BaseMvpController

import mobi.quasatec.Application
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.profile.AdWebViewPresenter

import moxy.presenter.InjectPresenter

class TvAdWebViewController: BaseMvpController, AdWebViewPresenter.AdWebViewView {

    lateinit var mAdWebView: WebView

    @InjectPresenter
    lateinit var mPresenter: AdWebViewPresenter

    // Supplies the injected presenter, also to the Moxy binder.
    fun getPresenter() = mPresenter

    constructor(adUrl: String): super() {
        getPresenter().url = adUrl
    }

    constructor(): super()

    /**
     * A fresh WebViewClient keeps link navigation inside this WebView. JavaScript and DOM storage
     * are switched on before loading, so the first page already has them.
     */
    override fun showUrl(adUrl: String) {
        Log.d("AdEvent", "Open WebView with URL: $adUrl")
        mAdWebView.webViewClient = WebViewClient()
        mAdWebView.settings.javaScriptEnabled = true
        mAdWebView.settings.domStorageEnabled = true
        mAdWebView.loadUrl(adUrl)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.view_tv_ad_webview_controller, container, false).apply {
            // The WebView is assigned before the presenter call below because showUrl reads this
            // lateinit field, and reading it while unset throws.
            mAdWebView = findViewById(R.id.adWebView)!!

            getPresenter().showUrl(getPresenter().url)
        }
    }

    override fun injectDependencies() {
        Application.getComponent().inject(this)
    }

}
