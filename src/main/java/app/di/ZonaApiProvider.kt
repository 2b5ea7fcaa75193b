/*
 * Creates a new ApiSwitcher for the ZonaApi interface on each get() call. It feeds in a Context,
 * an OkHttpClient.Builder, an ApiHttpClient and a Gson converter factory, each obtained from its
 * provider.
 */
package app.di

import android.content.Context

import mobi.quasatec.data.ApiSwitcher
import mobi.quasatec.data.ZonaApi

import okhttp3.OkHttpClient

import javax.inject.Provider

import retrofit2.converter.gson.GsonConverterFactory

import app.webview.ApiHttpClient

import api.ApiModule

class ZonaApiProvider(
    val module: ApiModule,
    val contextProvider: Provider<Context>,
    val httpClientBuilderProvider: Provider<OkHttpClient.Builder>,
    val httpClientForApiProvider: Provider<ApiHttpClient>,
    val gsonConverterFactoryFactoryProvider: Provider<GsonConverterFactory>
) : Provider<ApiSwitcher<ZonaApi>> {
    /**
     * The providers are read once each, in argument order, and nothing is cached between calls.
     */
    override fun get(): ApiSwitcher<ZonaApi> = ApiSwitcher(
        ZonaApi::class.java,
        contextProvider.get(),
        httpClientBuilderProvider.get(),
        httpClientForApiProvider.get(),
        gsonConverterFactoryFactoryProvider.get(),
    )
}
