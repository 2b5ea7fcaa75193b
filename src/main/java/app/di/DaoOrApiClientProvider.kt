/*
 * Returns one of two objects depending on switchId: 0 yields the favorite-series DAO of a
 * FavoriteDataBase, and any other value builds a new ApiHttpClient around a Context. Both branches
 * read the same contextProvider, so its value must suit the chosen branch.
 */
package app.di

import android.content.Context

import java.util.Objects

import mobi.quasatec.data.database.FavoriteDataBase

import javax.inject.Provider

import app.webview.ApiHttpClient

import database.DatabaseModule

import flow.indexing.ContextModule

class DaoOrApiClientProvider(
    val module: Any,
    val contextProvider: Provider<Any>,
    val switchId: Int
) : Provider<Any> {

    override fun get(): Any {
        return when (switchId) {
            0 -> {
                // This cast fails fast with ClassCastException when module is the wrong type.
                module as DatabaseModule
                val base = contextProvider.get() as FavoriteDataBase
                Objects.requireNonNull(base.favSeriesDao(), "Cannot return null from a non-@Nullable @Provides method")
            }
            else -> {
                module as ContextModule
                ApiHttpClient(contextProvider.get() as Context)
            }
        }
    }
}
