/*
 * Builds a fresh ApiSwitcher for the UpdateZonaApi interface whenever get() is called. It passes
 * in the Context, an OkHttpClient.Builder, an ApiHttpClient and a Gson converter factory, each
 * drawn from its own provider.
 */
package app.di

import android.content.Context

import mobi.quasatec.data.ApiSwitcher
import mobi.quasatec.data.UpdateZonaApi

import okhttp3.OkHttpClient

import javax.inject.Provider

import retrofit2.converter.gson.GsonConverterFactory

import app.webview.ApiHttpClient

import api.ApiModule

class UpdateZonaApiProvider(
    val module: ApiModule,
    val contextProvider: Provider<Context>,
    val httpClientBuilderProvider: Provider<OkHttpClient.Builder>,
    val httpClientForApiProvider: Provider<ApiHttpClient>,
    val gsonConverterFactoryFactoryProvider: Provider<GsonConverterFactory>
) : Provider<ApiSwitcher<UpdateZonaApi>> {
    /**
     * Every provider is queried once per call, in argument order, and no result is kept, so each
     * call returns a new switcher.
     */
    override fun get(): ApiSwitcher<UpdateZonaApi> = ApiSwitcher(
        UpdateZonaApi::class.java,
        contextProvider.get(),
        httpClientBuilderProvider.get(),
        httpClientForApiProvider.get(),
        gsonConverterFactoryFactoryProvider.get()
    )
}
