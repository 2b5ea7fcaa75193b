/*
 * Builds one of three objects when asked, chosen by the integer klass: a ContextTransportProvider,
 * the Room favorites database, or a GsonConverterFactory. Inputs are read from the wrapped
 * providers at each get() call, and each call constructs a new object.
 */
package app.di3

import android.content.Context
import aa.Gson
import df.GsonConverterFactory
import mobi.quasatec.data.database.FavoriteDataBase
import mobi.quasatec.data.database.MIGRATION_1_2
import mobi.quasatec.data.database.MIGRATION_2_3
import mobi.quasatec.data.database.MIGRATION_3_4
import mobi.quasatec.data.database.MIGRATION_4_5
import mobi.quasatec.data.database.MIGRATION_5_6
import mobi.quasatec.data.database.MIGRATION_6_7
import n1.Room

class AppProvider(
    val dependency: Any,
    val provider: va.Provider<Any>,
    val klass: Int
) : va.Provider<Any> {

    /**
     * The arguments are swapped here: the context provider becomes provider and the
     * transport-context provider becomes dependency, which is how case 0 reads them.
     */
    constructor(contextProvider: va.Provider<Any>, transportContextProvider: va.Provider<Any>) :
        this(transportContextProvider, contextProvider, 0)

    override fun get(): Any {
        return when (klass) {
            0 -> {
                ContextTransportProvider(
                    provider.get() as Context,
                    (dependency as va.Provider<*>).get() as TransportContext
                )
            }
            1 -> {
                val dbBuilder =
                    Room.databaseBuilder(provider.get() as Context, FavoriteDataBase::class.java, "favorite-database")
                // Registers consecutive schema steps from version 1 through 7.
                dbBuilder.addMigrations(
                    MIGRATION_1_2,
                    MIGRATION_2_3,
                    MIGRATION_3_4,
                    MIGRATION_4_5,
                    MIGRATION_5_6,
                    MIGRATION_6_7
                )
                dbBuilder.build() as FavoriteDataBase
            }
            else -> {
                // Any klass other than 0 or 1, such as 2, lands here.
                GsonConverterFactory.create(provider.get() as Gson)
            }
        }
    }
}
