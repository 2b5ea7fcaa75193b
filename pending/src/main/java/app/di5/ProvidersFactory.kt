/*
 * Serves as a JSON response converter, a SQLite event loader and a dependency provider, and which
 * role runs depends on the interface method called. The two constructor arguments are kept in
 * module and dependency and cast differently by each method. convert expects a Gson and a
 * TypeAdapter, apply expects an EventStore and a TransportContext, and get expects dependency to
 * be a Provider that yields a Context. Passing other types fails with a ClassCastException at the
 * first cast.
 */
package app.di5

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import gson.Gson
import gson.JsonIOException
import gson.TypeAdapter
import inject.Provider
import java.io.Reader
import java.util.HashMap
import java.util.Objects
import callbacks.MetadataCursorCallback
import mobi.quasatec.data.database.MIGRATION_OLD_1_2
import mobi.quasatec.data.database.MIGRATION_OLD_2_3
import mobi.quasatec.data.database.MIGRATION_OLD_3_4
import mobi.quasatec.data.database.MIGRATION_OLD_4_5
import mobi.quasatec.data.database.MIGRATION_OLD_5_6
import mobi.quasatec.data.database.OldZonaDatabase
import okhttp.ResponseBody
import data.provider.EventStore
import data.provider.PersistedEvent
import data.provider.StoredEvent
import retrofit.Converter
import room.RoomDatabase
import room.RoomFactory
import runtime.EventCursorCallback
import runtime.TransportContext
import stream.JsonReader

/**
 * Only get reads kind. The convert and apply methods ignore it.
 */
class ProvidersFactory(first: Any?, second: Any?, val kind: Int) : EventStore.Function, Provider, Converter {
    var module: Any?
    val dependency: Any?

    override fun convert(value: Any?): Any? {
        val body = value as ResponseBody
        val gson = module as Gson
        // The body's character stream is wrapped in a JsonReader, and the finally block closes the
        // body whether read returns or throws.
        val reader: Reader = body.charStream()
        val streamReader = JsonReader(reader)
        // Leniency is copied from the Gson instance, so parsing follows the same strictness as
        // that Gson configuration.
        streamReader.lenient = gson.lenient
        try {
            val result = (dependency as TypeAdapter).read(streamReader)
            // 10 is the token that marks the end of the document
            if (streamReader.peek() != 10) {
                // A document with tokens after its first top-level value is rejected instead of
                // being silently truncated.
                throw JsonIOException("JSON document was not fully consumed.")
            }
            return result
        } finally {
            body.close()
        }
    }

    // Loads the stored events of the transport context and attaches their metadata
    override fun apply(input: Any?): Any? {
        val store = module as EventStore
        val transportContext = dependency as TransportContext
        val database = input as SQLiteDatabase

        val events = ArrayList<PersistedEvent>()
        // When no context id is found, the events query is skipped and events stays empty.
        val contextId: Long? = store.findContextId(database, transportContext)
        var index = 0
        if (contextId != null) {
            // At most batchSize rows are read, and EventCursorCallback appends each one to events.
            EventStore.tryWithCursor(
                database.query(
                    "events",
                    arrayOf(
                        "_id",
                        "transport_name",
                        "timestamp_ms",
                        "uptime_ms",
                        "payload_encoding",
                        "payload",
                        "code",
                        "inline"
                    ),
                    "context_id = ?",
                    arrayOf(contextId.toString()),
                    null,
                    null,
                    null,
                    store.config.batchSize().toString()
                ),
                EventCursorCallback(store, events, transportContext)
            )
        }
        // The map is filled by MetadataCursorCallback and keyed by event id.
        val metadataByEvent = HashMap<Long, Set<EventStore.Metadata>>()
        val selection = StringBuilder("event_id IN (")
        // The loop builds a comma-separated id list with no comma after the last id. For ids 3 and
        // 7 the selection becomes "event_id IN (3,7)".
        while (index < events.size) {
            selection.append(events[index].id())
            if (index < events.size - 1) {
                selection.append(',')
            }
            index++
        }
        val closedSelection = selection.append(')')
        EventStore.tryWithCursor(
            database.query(
                "event_metadata",
                arrayOf("event_id", "name", "value"),
                closedSelection.toString(),
                null,
                null,
                null,
                null
            ),
            MetadataCursorCallback(metadataByEvent)
        )
        // A list iterator lets set replace each entry in place, so the events keep their order.
        val iterator = events.listIterator()
        while (iterator.hasNext()) {
            val storedEvent = iterator.next()
            // Events that have no metadata rows stay in the list unchanged.
            if (!metadataByEvent.containsKey(storedEvent.id())) {
                continue
            }
            val builder = storedEvent.event().toBuilder()
            for (metadata in metadataByEvent[storedEvent.id()] as Set<EventStore.Metadata>) {
                builder.addMetadata(metadata.key, metadata.value)
            }
            val id = storedEvent.id()
            val context = storedEvent.transportContext()
            val payload = builder.build()
            // The replacement keeps the same id and transport context, and only the payload is
            // rebuilt with the metadata added.
            iterator.set(StoredEvent(id, context, payload))
        }
        return events
    }

    init {
        module = first
        dependency = second
    }

    // Kind 2 provides the legacy database, any other kind the shared preferences
    override fun get(): Any? {
        // Only kind 2 builds the Room database. Every other value returns shared preferences.
        when (kind) {
            2 -> {
                val context = (dependency as Provider).get() as Context
                val builder: RoomDatabase.Builder =
                    RoomFactory.databaseBuilder(context, OldZonaDatabase::class.java, "zona.db")
                // The migrations are registered as one chain from version 1 through 6, so Room can
                // upgrade a database stored at any of those older versions.
                builder.addMigrations(MIGRATION_OLD_1_2)
                builder.addMigrations(MIGRATION_OLD_2_3)
                builder.addMigrations(MIGRATION_OLD_3_4)
                builder.addMigrations(MIGRATION_OLD_4_5)
                builder.addMigrations(MIGRATION_OLD_5_6)
                val database: RoomDatabase = builder.build()
                return database as OldZonaDatabase
            }
            else -> {
                val context = (dependency as Provider).get() as Context
                val sharedPreferences = context.getSharedPreferences("translation_for_every_one", 0)
                // A null result is turned into a NullPointerException that carries this message.
                Objects.requireNonNull(
                    sharedPreferences,
                    "Cannot return null from a non-@Nullable @Provides method"
                )
                return sharedPreferences
            }
        }
    }
}
