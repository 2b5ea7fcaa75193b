/*
 * Hosts the TV interface in a Conductor router whose first root is TvSplashController. The movie
 * id from a deep link arrives as the "TV_KEY_MOVIE_ID_FROM_DEEP_LINK" extra, set by MainActivity's
 * hand-off, and is kept in a companion field. A later intent with extras replaces the whole stack
 * with TvMainController. Every resume hides the system bars for full-screen display.
 */
package mobi.quasatec.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsController
import androidx.appcompat.app.AppCompatActivity
import com.bluelinelabs.conductor.ActivityHostedRouter
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.RouterTransaction
import com.yandex.metrica.YandexMetrica
import mobi.quasatec.Application
import mobi.quasatec.lite.R
import mobi.quasatec.ui.tv_controller.TvMainController
import mobi.quasatec.ui.tv_controller.TvSplashController
import app.analytics.randomAlphanumeric

class TvActivity : AppCompatActivity() {

    companion object {
        /**
         * Overwritten by any intent that has extras, even to null when the key is missing; an
         * intent without extras leaves it unchanged.
         */
        var deepLinkMovieId: String? = null
    }

    private lateinit var router: ActivityHostedRouter

    override fun onCreate(savedInstanceState: Bundle?) {
        Application.initComponent(application)

        // Like MainActivity, this replaces the stored session string on every creation.
        getSharedPreferences("generated_session", MODE_PRIVATE).edit().putString("generated_session", randomAlphanumeric()).apply()

        //at first, store new deep link if TvActivity was created via switch from phone
        intent.extras?.let {
            // Read before super.onCreate.
            deepLinkMovieId = it.getString("TV_KEY_MOVIE_ID_FROM_DEEP_LINK")
        }

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tv)

        // Only a fresh start reports an open, so recreation after a configuration change is not
        // counted twice.
        if (savedInstanceState == null)
            YandexMetrica.reportAppOpen(this)

        // The non-null assertion makes a missing container fail here rather than inside
        // attachRouter.
        val container = findViewById<ViewGroup>(R.id.tvActivityContainer)!!

        router = Conductor.attachRouter(this, container, savedInstanceState) as ActivityHostedRouter

        // A restored back stack keeps its root; only an empty stack gets the splash screen.
        if (!router.hasRootController()) {
            val tvSplashController = TvSplashController()
            router.setRoot(RouterTransaction.with(tvSplashController))
        }
    }

    override fun onBackPressed() {
        if (!router.handleBack())
            super.onBackPressed()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Extras carrying the id set it, report the open and reset the root to TvMainController.
        // Extras without the id set it to null, skip the report, but still reset the root.
        intent?.extras?.let {
            deepLinkMovieId = it.getString("TV_KEY_MOVIE_ID_FROM_DEEP_LINK")
            if (deepLinkMovieId != null) YandexMetrica.reportAppOpen(intent)
            router.setRoot(
                RouterTransaction.with(
                    TvMainController()
                )
            )
        }
    }

    @Suppress("DEPRECATION")
    override fun onResume() {
        super.onResume()
        // API 30 and above use the insets controller, while older versions use the deprecated
        // visibility flags, which is why the warning is suppressed. Any exception is printed and
        // ignored so that onResume still completes.
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                window?.setDecorFitsSystemWindows(false)
                window?.insetsController?.let {
                    it.hide(WindowInsets.Type.systemBars())
                    it.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                }
            } else {
                window?.decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        or View.SYSTEM_UI_FLAG_FULLSCREEN)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
