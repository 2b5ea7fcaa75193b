/*
 * A WebView with JavaScript, DOM storage and autoplay enabled; the first overScrollBy call goes
 * through and sets scrollBlocked, after which overScrollBy, scrollTo and computeScroll do nothing
 * until the flag is cleared.
 */
package mobi.quasatec.ui.controller.player.webview_utils

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * Webview that stops all scrolling once it has been over-scrolled
 */
class NoScrollWebView(context: Context, attrs: AttributeSet) : WebView(context, attrs) {

    /**
     * Nothing in this class resets it; callers must set it false to allow scrolling again.
     */
    var scrollBlocked: Boolean = false

    init {
        this.settings.apply {
            this.javaScriptEnabled = true
            this.domStorageEnabled = true
            this.loadWithOverviewMode = true
            this.useWideViewPort = true
            // Lets media start playing without a user gesture.
            this.mediaPlaybackRequiresUserGesture = false
            this.javaScriptCanOpenWindowsAutomatically = true
        }
    }

    /**
     * Skipping super halts any pending fling animation while blocked.
     */
    override fun computeScroll() {
        if (!scrollBlocked) {
            super.computeScroll()
        }
    }

    override fun overScrollBy(
        deltaX: Int,
        deltaY: Int,
        scrollX: Int,
        scrollY: Int,
        scrollRangeX: Int,
        scrollRangeY: Int,
        maxOverScrollX: Int,
        maxOverScrollY: Int,
        isTouchEvent: Boolean
    ): Boolean {
        return if (!scrollBlocked) {
            // Set before delegating, so this call still scrolls but every later one returns false.
            scrollBlocked = true
            super.overScrollBy(
                deltaX,
                deltaY,
                scrollX,
                scrollY,
                scrollRangeX,
                scrollRangeY,
                maxOverScrollX,
                maxOverScrollY,
                isTouchEvent
            )
        } else {
            false
        }
    }

    override fun scrollTo(x: Int, y: Int) {
        if (!scrollBlocked) {
            super.scrollTo(x, y)
        }
    }

}
