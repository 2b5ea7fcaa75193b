/*
 * Declares the Retrofit endpoints of the main catalog API, whose base URL is the host that
 * ApiSwitcher stores for ZonaApi. Every call is a suspend function, and Gson parses the results
 * into models. A non-2xx reply throws instead of returning. Several endpoints send
 * movie_source_types with "4" as the default, and the filtered lists reuse the getMovies and
 * getSerials paths as POST requests with a body.
 */
package mobi.quasatec.data

import mobi.quasatec.data.model.AppData
import mobi.quasatec.data.model.Channel
import mobi.quasatec.data.model.Episode
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.RequestBody
import ru.quasatec.api.stream.VideoSource
import mobi.quasatec.data.model.request.AnalyticRequest
import mobi.quasatec.data.model.request.FeedbackRequest
import mobi.quasatec.data.model.request.RelationsRequest
import mobi.quasatec.data.model.request.UrlStatusRequest
import mobi.quasatec.data.model.response.BaseResponse
import mobi.quasatec.data.model.response.RecommendationsResponse
import mobi.quasatec.data.model.response.RelationsResponse
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface ZonaApi {

    /**
     * The flavor name is sent as app_type.
     */
    @GET("getMetadata")
    suspend fun getAppData(
        @Query("app_type") flavorName: String,
    ): AppData

    /**
     * Offset and limit go out unchanged as query values, so the caller does the paging arithmetic,
     * e.g. page 2 of 20 items sends offset 40 and limit 20.
     */
    @GET("getMovies")
    suspend fun getMovies(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("movie_source_types") movieSourceType: String = "4"
    ): BaseResponse<List<Movie>>

    @GET("getSerials")
    suspend fun getSerials(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("movie_source_types") movieSourceType: String = "4"
    ): BaseResponse<List<Movie>>

    /**
     * The query string is URL-encoded into the query parameter and paged with offset and limit,
     * the same way as getMovies.
     */
    @GET("search")
    suspend fun search(
        @Query("query") query: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("movie_source_types") movieSourceType: String = "4"
    ): BaseResponse<List<Movie>>

    /**
     * Suggestions take no offset or limit.
     */
    @GET("getSuggestions")
    suspend fun getSuggestions(
        @Query("query") query: String,
        @Query("movie_source_types") movieSourceType: String = "4"
    ): BaseResponse<List<Movie>>

    /**
     * Returns a bare list, without the BaseResponse wrapper.
     */
    @GET("getTv")
    suspend fun getTv(): List<Channel>

    /**
     * Same path as getMovies, but the filter goes in a POST body instead of query values.
     */
    @POST("getMovies")
    suspend fun getFilterMovies(
        @Body requestBody: RequestBody,
    ): BaseResponse<List<Movie>>

    @POST("getSerials")
    suspend fun getFilterSerials(
        @Body requestBody: RequestBody,
    ): BaseResponse<List<Movie>>

    /**
     * The id is URL-encoded into the path, and the result comes back as a list even for one id.
     */
    @GET("id/{id}")
    suspend fun getMovie(
        @Path("id") movieId: String
    ): BaseResponse<List<Movie>>

    @GET("link/{link}")
    suspend fun getMovieByLink(
        @Path("link") link: String
    ): BaseResponse<List<Movie>>

    @GET("getRecommendations")
    suspend fun getRecommendations(
        @Query("movie_source_types") movieSourceType: String = "4"
    ): RecommendationsResponse

    /**
     * With a Unit result the response body is ignored, and only success or a thrown error reaches
     * the caller.
     */
    @POST("userFeedback")
    suspend fun userFeedback(
        @Body requestBody: FeedbackRequest,
    )

    /**
     * A null movieSourceType or episodeKey leaves that parameter out of the query.
     */
    @GET("getVideoSources")
    suspend fun getVideoSource(
        @Query("kinopoisk_id") kinopoisk_id: Long,
        @Query("movie_source_types") movieSourceType: String? = "4",
        @Query("episode_key") episodeKey: String? = null,
    ): BaseResponse<List<VideoSource>>

    /**
     * The event type goes in the query, while the analytic payload goes in the JSON body.
     */
    @POST("reportError")
    suspend fun reportError(
        @Query("event") eventType: String,
        @Body requestBody: AnalyticRequest
    )

    /**
     * Returns a bare episode list, not a BaseResponse.
     */
    @GET("getEpisodes")
    suspend fun getEpisodes(
        @Query("id") id: Long,
        @Query("movie_source_types") movieSourceType: String = "4"
    ): List<Episode>

    @GET("person/{id}")
    suspend fun getFilmography(
        @Path("id") personId: String
    ): BaseResponse<List<Movie>>

    @GET
    suspend fun getJsCode(
        @Url url: String
    ): ResponseBody

    @POST("urlStatus")
    suspend fun sendUrlStatus(
        @Body body: UrlStatusRequest
    )

    /**
     * Relations are requested with a POST body and come back as a dedicated response type.
     */
    @POST("getRelations")
    suspend fun getRelations(
        @Body body: RelationsRequest
    ): RelationsResponse

    /**
     * Sent as a multipart request, and the part carries its own name and content type.
     */
    @Multipart
    @POST("logcat")
    suspend fun sendLog(
        @Part file: MultipartBody.Part
    )
}
