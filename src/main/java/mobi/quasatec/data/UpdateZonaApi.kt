/*
 * Asks the update server for an update, sending the app type and the current version code as query
 * values.
 */
package mobi.quasatec.data

import mobi.quasatec.data.model.Update
import retrofit2.http.GET
import retrofit2.http.Query

interface UpdateZonaApi {

    @GET("getUpdate")
    suspend fun getUpdate(
        @Query("app_type") flavorName: String,
        @Query("versionCode") versionCode: Int
    ): Update
}
