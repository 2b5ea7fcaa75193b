package images

import mobi.quasatec.data.model.Notification

/**
 * The click callback of a notification row. It captures nothing (a singleton), so it has no screen
 * to open and a tap does nothing.
 */
object ImageLoader : (Notification) -> Unit {
    override fun invoke(notification: Notification) = Unit
}
