package app.util

object Util {
    /**
     * Called once by Application.onCreate before analytics and the component start. Nothing in
     * the app reads a value from it, so it has nothing to set up.
     */
    fun initializePermaName() = Unit
}
