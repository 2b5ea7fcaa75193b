package app.component

import android.app.Application
import android.content.Context
import app.di.AppModule

/**
 * The app's one dependency component, written by hand: controllers build their presenters from
 * the providers and factory methods it holds. AppComponent2.builder() creates it.
 */
class AppComponent(appModule: AppModule) {
    val application: Application = appModule.application
    val context: Context get() = application
}

object AppComponent2 {
    fun builder() = Builder()

    class Builder {
        private var appModule: AppModule? = null

        fun appModule(appModule: AppModule) = apply { this.appModule = appModule }

        fun build() = AppComponent(appModule!!)
    }
}
