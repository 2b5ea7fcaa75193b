/*
 * Sets up the app at start: initializes a name through Util, starts Yandex Metrica with an id from
 * KeyUtils and turns on its activity tracking, builds the dependency component and registers an
 * activity lifecycle logger. The companion holds a single AppComponent for the process.
 */
package mobi.quasatec

import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig
import app.analytics.ActivityLifecycleLogger
import app.analytics.KeyUtils
import app.base.BaseApplication
import app.component.AppComponent
import app.component.AppComponent2
import app.di.AppModule
import app.util.Util

class Application : BaseApplication() {

    override fun onCreate() {
        super.onCreate()

        Util.initializePermaName()
        val yandexMetricaConfig = YandexMetricaConfig
            .newConfigBuilder(KeyUtils.deriveId()).build()
        YandexMetrica.activate(applicationContext, yandexMetricaConfig)
        YandexMetrica.enableActivityAutoTracking(this)
        ApplicationComponentHolder.initComponent(this)
        registerActivityLifecycleCallbacks(ActivityLifecycleLogger())
    }

    companion object ApplicationComponentHolder {
        private var component: AppComponent? = null

        /**
         * Runs when the Application class is initialized, so the native library is loaded before
         * onCreate.
         */
        init {
            System.loadLibrary("zona")
        }

        /**
         * Valid only after initComponent has run; before that, component is null and this throws.
         */
        fun getComponent(): AppComponent = component!!

        /**
         * Builds the component on the first call only; any later call returns that same instance.
         */
        fun initComponent(application: android.app.Application): AppComponent {
            if (component == null) {
                component = AppComponent2.builder()
                    .appModule(AppModule(application))
                    .build()
            }
            return component!!
        }

    }
}
