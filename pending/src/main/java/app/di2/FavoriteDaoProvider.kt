/*
 * Supplies the favourites DAO and forwards callback events, keeping whatever pair of objects a
 * constructor receives in two untyped fields. Each method casts those fields to the type it needs,
 * so the constructor used decides which methods work: the module/provider pair serves get, the
 * holder/callback pair serves onEvent and onTime, and the two empty maps serve getMap.
 */
package app.di2

import e7.Callback
import e7.CallbackHolder
import mobi.quasatec.data.database.FavMoviesDao
import mobi.quasatec.data.database.FavoriteDataBase
import va.Provider
import x.DatabaseModule
import java.util.Objects

class FavoriteDaoProvider : Callback, Provider {
    private val module: Any?
    private val databaseProvider: Any?

    constructor() {
        module = HashMap<Any?, Any?>()
        databaseProvider = HashMap<Any?, Any?>()
    }

    constructor(holder: CallbackHolder, callback: Callback?) {
        databaseProvider = holder
        module = callback
    }

    constructor(module: DatabaseModule, databaseProvider: Provider) {
        this.module = module
        this.databaseProvider = databaseProvider
    }

    /**
     * Clears the holder's callback before forwarding the event, and forwards nothing when the
     * stored callback is null.
     */
    override fun onEvent(time: Long, type: Int, data: Any?) {
        (databaseProvider as CallbackHolder).callback = null
        (module as Callback?)?.onEvent(time, type, data)
    }

    override fun get(): FavMoviesDao {
        val appDataBase = (databaseProvider as Provider).get() as FavoriteDataBase
        with(module as DatabaseModule) {
            val provideFavoriteDao = appDataBase.favMoviesDao()
            // A null DAO throws NullPointerException with this message instead of being returned.
            return Objects.requireNonNull<FavMoviesDao>(provideFavoriteDao, "Cannot return null from a non-@Nullable @Provides method")
        }
    }

    override fun onTime(time: Long) {
        (module as Callback?)?.onTime(time)
    }

    // Selects one of the two maps created by the no-argument constructor
    fun getMap(useSecond: Boolean): Map<*, *> {
        return (if (useSecond) databaseProvider else module) as Map<*, *>
    }
}
