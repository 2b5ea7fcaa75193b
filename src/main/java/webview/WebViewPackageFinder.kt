package webview

import android.content.pm.PackageInfo

/**
 * The WebView package already loaded in this process (API 21-25), read from the framework's
 * WebViewFactory; null when it cannot be read, and the caller then asks the framework by name.
 */
object WebViewPackageFinder {
    fun find(): PackageInfo? = try {
        Class.forName("android.webkit.WebViewFactory").getMethod("getLoadedPackageInfo").invoke(null) as PackageInfo?
    } catch (e: Exception) {
        null
    }
}
