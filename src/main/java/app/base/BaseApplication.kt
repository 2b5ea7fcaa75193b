package app.base

/**
 * The app's Application base; Application.onCreate calls only super.onCreate() on it.
 */
open class BaseApplication : android.app.Application()
