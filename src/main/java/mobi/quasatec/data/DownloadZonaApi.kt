/*
 * Downloads an update file from a full URL and returns the raw body.
 */
package mobi.quasatec.data

import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Url

interface DownloadZonaApi {

    @GET
    suspend fun downloadUpdate(@Url fileUrl: String): ResponseBody
}
