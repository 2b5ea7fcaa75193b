/*
 * Decides at launch whether the phone interface runs here or the app moves to TvActivity. On each
 * creation it stores the incoming deep link in a shared companion field, reports an app open to
 * YandexMetrica on a fresh start, and writes a new random session string to preferences. A saved
 * "application_type" preference picks the path directly; with no saved value, a check of
 * resources, screen density and UI mode decides. The router is lateinit and is assigned only in
 * setupRouter, so back handling depends on the phone path having run.
 */
package mobi.quasatec.ui

import android.app.UiModeManager
import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.bluelinelabs.conductor.ActivityHostedRouter
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.RouterTransaction
import com.yandex.metrica.YandexMetrica
import mobi.quasatec.Application
import mobi.quasatec.lite.R
import mobi.quasatec.ui.controller.splash.SplashController
import app.analytics.randomAlphanumeric

class MainActivity : AppCompatActivity() {

    companion object {
        /**
         * Holds the last launch URI as a string, or null when the intent carried no data; onCreate
         * and onNewIntent write it, and openTvActivity forwards it.
         */
        var deepLink: String? = null
    }

    private lateinit var router: ActivityHostedRouter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Cutout modes exist only from API 28, hence the version check; short-edges mode lets the
        // window draw into the cutout area.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            window?.attributes?.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }

        deepLink = intent.data?.toString()

        // A recreated activity gets a non-null bundle, so a rotation does not report a second app
        // open.
        if (savedInstanceState == null)
            YandexMetrica.reportAppOpen(this)

        val savedBuildType =
            getSharedPreferences("application_type", MODE_PRIVATE).getString(
                "application_type",
                null
            )

        // Runs on every creation, recreations included, and overwrites the previous session
        // string.
        getSharedPreferences("generated_session", MODE_PRIVATE).edit().putString("generated_session", randomAlphanumeric()).apply()

        // A saved "tv_version" goes straight to TvActivity without detection; null or any unknown
        // value falls through to detection.
        when {

            savedBuildType == "phone_version" -> setupRouter(savedInstanceState)

            savedBuildType == "tv_version" -> openTvActivity()

            else -> {

                //Advanced Tv Detection
                val uiModeManager =
                    (getSystemService(UI_MODE_SERVICE) as UiModeManager).currentModeType
                val modeTypeTelevision = 4

                // True only when all four tests pass. For example, an XXXHIGH-density device gives
                // false at the third test.
                val isTv =
                    (resources.getBoolean(R.bool.isPhone)
                            && resources.displayMetrics.densityDpi != DisplayMetrics.DENSITY_TV
                            && resources.displayMetrics.densityDpi != DisplayMetrics.DENSITY_XXXHIGH
                            && uiModeManager != modeTypeTelevision)

                // A false result opens TvActivity; only a true result sets up the phone router
                // here.
                if (!isTv)
                    openTvActivity()
                else
                    setupRouter(savedInstanceState)
            }
        }

    }

    /**
     * The application component is initialized before inflation so controllers can use it.
     * attachRouter restores any saved back stack, so the tagged splash root is set only on an
     * empty stack.
     */
    private fun setupRouter(savedInstanceState: Bundle?) {
        Application.initComponent(application)
        setContentView(R.layout.activity_main)

        val container = findViewById<ViewGroup>(R.id.activityContainer)

        router = Conductor.attachRouter(this, container, savedInstanceState) as ActivityHostedRouter

        if (!router.hasRootController()) {
            val splashController = SplashController()
            val routerTransaction = RouterTransaction.with(splashController)
                    .tag("SPLASH_CONTROLLER_TAG")
            router.setRoot(routerTransaction)
        }
    }

    private fun openTvActivity() {
        // Finishing first keeps this activity off the back stack, so pressing back in TvActivity
        // does not return here.
        finish()
        val intent = Intent(this, TvActivity::class.java)
        intent.putExtra("TV_KEY_MOVIE_ID_FROM_DEEP_LINK", deepLink)
        startActivity(intent)
    }

    /**
     * When the router has nothing left to pop, default back handling runs and the activity is
     * finished.
     */
    override fun onBackPressed() {
        if (!router.handleBack()) {
            super.onBackPressed()
            finish()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A new intent without data resets deepLink to null; the open is reported only for a
        // non-null intent.
        deepLink = intent?.data?.toString()
        intent?.let { YandexMetrica.reportAppOpen(it) }
    }
}
