/*
 * Builds, on first read of api, a Retrofit implementation of the interface passed as apiType,
 * which can be ZonaApi, UpdateZonaApi or DownloadZonaApi. The getter calls createApi. createApi
 * asks getNextHost for a base URL on the IO dispatcher and hands it to buildApi. buildApi builds
 * an OkHttp client from the shared builder, which init has already given a client-time interceptor
 * and a logging interceptor. For downloads the client also wraps each response body in
 * ProgressResponseBody, so setDownloadListener must run before a download response arrives.
 */
package mobi.quasatec.data

import android.content.Context
import app.network.interceptors.ClientTimeInterceptor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import mobi.quasatec.data.model.ProgressResponseBody
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.quasatec.api.common.http.ApiConfig
import app.webview.ApiHttpClient
import java.util.concurrent.TimeUnit

class ApiSwitcher<T>(
    private val apiType: Class<T>,
    val context: Context,
    private val httpClientBuilder: OkHttpClient.Builder,
    private val httpClientForApi: ApiHttpClient,
    private val gsonConverterFactory: GsonConverterFactory
) {

    /**
     * The download interceptor reads this on each response, not when buildApi runs; reading it
     * before setDownloadListener throws UninitializedPropertyAccessException.
     */
    private lateinit var onAttachmentDownloadListener: OnAttachmentDownloadListener

    init {
        // These are added once per instance, before any client is built, so every client that
        // buildApi creates carries both interceptors in this order.
        httpClientBuilder.addInterceptor(ClientTimeInterceptor(context, httpClientForApi))
        httpClientBuilder.addInterceptor(
            HttpLoggingInterceptor().apply {
                level = HttpLoggingInterceptor.Level.BASIC
            }
        )
    }

    //Определение текущего апи и установка дефолтного
    var api: T? = null
        get() {
            // A null host leaves field null, so the next read tries createApi again instead of
            // keeping the failure.
            if (field == null) {
                createApi()
            }
            return field
        }

    //Установка текущего домена в построитель retrofit
    private fun buildApi(host: String) {
        // Types are matched by canonical name, and any other interface gives null.
        api = when (apiType.canonicalName) {
            ZonaApi::class.java.canonicalName -> {
                Retrofit.Builder()
                    .baseUrl(host)
                    .client(httpClientBuilder.build())
                    .addConverterFactory(gsonConverterFactory)
                    .build()
                    .create(apiType)
            }
            UpdateZonaApi::class.java.canonicalName -> {
                Retrofit.Builder()
                    .baseUrl(host)
                    .client(httpClientBuilder.build())
                    .addConverterFactory(gsonConverterFactory)
                    .build()
                    .create(apiType)
            }
            DownloadZonaApi::class.java.canonicalName -> {
                Retrofit.Builder()
                    .baseUrl(host)
                    .client(
                        httpClientBuilder
                            .connectTimeout(20, TimeUnit.SECONDS)
                            .callTimeout(0, TimeUnit.SECONDS)
                            .writeTimeout(5, TimeUnit.MINUTES)
                            //Оборачивание тела ответа для отслеживания прогресса скачивания
                            .addInterceptor { chain ->
                                val originalResponse = chain.proceed(chain.request())
                                // Swaps in a ProgressResponseBody around the original body, so
                                // reading it reports progress to the listener; a response without
                                // a body throws here.
                                originalResponse.newBuilder()
                                    .body(
                                        ProgressResponseBody(
                                            originalResponse.body!!,
                                            onAttachmentDownloadListener
                                        )
                                    )
                                    .build()
                            }
                            .build()
                    )
                    .addConverterFactory(gsonConverterFactory)
                    .build()
                    .create(apiType)
            }
            else -> null
        }
    }

    //Получение домена и установка в построитель retrofit
    private fun createApi() {
        getNextHost()?.let { buildApi(it) }
    }

    //Получение домена для текущего апи
    private fun getNextHost(): String? {
        var newHost: String? = null
        // runBlocking holds the calling thread until the IO lookup finishes, which lets the getter
        // return a ready value synchronously.
        runBlocking {
            val deferred = async(Dispatchers.IO) {
                newHost = when (apiType.canonicalName) {
                    // Uses the host saved under "api_host" in the private preferences file of the
                    // same name, or ZONA_API_DEFAULT_HOST when none is stored.
                    ZonaApi::class.java.canonicalName ->
                        context.getSharedPreferences(
                            "api_host",
                            Context.MODE_PRIVATE
                        ).getString(
                            "api_host",
                            ZONA_API_DEFAULT_HOST
                        )
                    // Update checks and update downloads share the update server URL from
                    // ApiConfig.
                    UpdateZonaApi::class.java.canonicalName, DownloadZonaApi::class.java.canonicalName ->
                        ApiConfig.getInstance()
                            .getUpdateServerUrl(httpClientForApi)
                    else -> null
                }
            }
            deferred.await()
        }

        return newHost
    }

    //Получение типа текущего апи
    fun getApiType(): Class<T> = apiType

    //Установка листенера для прогресса скачивания обновления
    fun setDownloadListener(onAttachmentDownloadListener: OnAttachmentDownloadListener) {
        this.onAttachmentDownloadListener = onAttachmentDownloadListener
    }

    companion object {
        const val ZONA_API_DEFAULT_HOST = "https://host.catalog.example"
    }
}
