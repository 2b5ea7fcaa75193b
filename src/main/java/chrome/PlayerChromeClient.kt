package chrome

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebChromeClient

/**
 * Shows the web player's fullscreen video over the activity's window and removes it again when
 * the page leaves fullscreen.
 */
class PlayerChromeClient(private val window: Window, activity: Activity) : WebChromeClient() {

    private var customView: View? = null
    private var customViewCallback: CustomViewCallback? = null

    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        if (customView != null) {
            callback.onCustomViewHidden()
            return
        }
        customView = view
        customViewCallback = callback
        (window.decorView as ViewGroup).addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    override fun onHideCustomView() {
        (window.decorView as ViewGroup).removeView(customView)
        customView = null
        customViewCallback?.onCustomViewHidden()
        customViewCallback = null
    }
}
