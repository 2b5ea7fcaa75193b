package app.di

import android.content.Context

import mobi.quasatec.data.ApiSwitcher
import mobi.quasatec.data.UpdateZonaApi

import pe.w_2

import va.a_2

import converter.GsonConverterFactoryFactory

import app.webview.ApiHttpClient

import api.ApiModule

/**
 * The module is stored but never read; only the four injected providers feed the result.
 */
class UpdateZonaApiProvider(
    val module: ApiModule,
    val contextProvider: a_2<Context>,
    val httpClientBuilderProvider: a_2<w_2.b_2>,
    val httpClientForApiProvider: a_2<ApiHttpClient>,
    val gsonConverterFactoryFactoryProvider: a_2<GsonConverterFactoryFactory>
) : a_2<ApiSwitcher<UpdateZonaApi>> {
    /**
     * Each call builds a new ApiSwitcher and asks every provider again, so nothing is cached here.
     */
    override fun get(): ApiSwitcher<UpdateZonaApi> = ApiSwitcher(
        UpdateZonaApi::class.java,
        contextProvider.get(),
        httpClientBuilderProvider.get(),
        httpClientForApiProvider.get(),
        gsonConverterFactoryFactoryProvider.get()
    )
}
