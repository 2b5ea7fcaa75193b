/*
 * Holds a connectivity check and a prefix matcher. isNetworkAvailable asks ConnectivityManager
 * about the active network: from API 23 it checks the network's capabilities, and below that the
 * legacy network type. StringMatcher keeps its result in two shared fields that each match call
 * resets and refills. A caller therefore reads matched and remaining right after the call, before
 * another match overwrites them.
 */
package app.analytics

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.Log
import com.yandex.metrica.YandexMetrica

object NetworkUtils {

    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Only Wi-Fi, cellular or Ethernet count as available; having no active network or using
        // any other transport returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val activeNetwork = connectivityManager.activeNetwork ?: return false
            val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false
            return when {
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                else -> false
            }
        } else {
            val networkInfo = connectivityManager.activeNetworkInfo ?: return false
            return when (networkInfo.type) {
                ConnectivityManager.TYPE_WIFI -> true
                ConnectivityManager.TYPE_MOBILE -> true
                ConnectivityManager.TYPE_ETHERNET -> true
                else -> false
            }
        }
    }

    object StringMatcher {
        var matched = ""
        var remaining = ""

        // Splits matchingString into the prefix shared with inputString and the rest
        fun match(inputString: String, matchingString: String) {
            matched = ""
            remaining = ""
            // decapitalize lowers only the first char, so case is ignored at the start only.
            // matched copies chars from matchingString in their original case. For example, query
            // "ma" with name "Matrix" gives matched "Ma" and remaining "trix". If the whole name
            // matches, remaining stays empty.
            val input = inputString.decapitalize()
            val match = matchingString.decapitalize()

            var index = 0
            var i = 0
            try {
                while (index < match.count()) {
                    val char = match[index]
                    if (input.count() <= i || char != input[i]) {
                        remaining = matchingString.substring(i)
                        return
                    }
                    matched += matchingString[i]
                    index++
                    i++
                }
            } catch (e: Exception) {
                // On failure, the fields keep whatever was built before the exception.
                YandexMetrica.reportError(
                    "ERROR_INTERNAL_APP", "Error while matcher suggest work, " +
                            " query=$inputString, movieName=$matchingString"
                )
                Log.e("StringMatcher/", "IndexOutOfBoundsException, ${e.message}")
                e.printStackTrace()
            }
        }
    }
}
