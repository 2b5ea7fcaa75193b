package webviewinfo

import android.content.pm.PackageInfo
import android.os.Build
import android.webkit.WebView
import androidx.annotation.RequiresApi

/** The WebView package the system uses now (API 26+), or null when there is none. */
object WebViewPackageInfoProvider {
    @RequiresApi(Build.VERSION_CODES.O)
    fun get(): PackageInfo? = WebView.getCurrentWebViewPackage()
}
