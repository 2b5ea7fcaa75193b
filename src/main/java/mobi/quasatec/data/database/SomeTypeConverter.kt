/*
 * Converts list fields to JSON text for Room columns and back, using one shared Gson instance with
 * TypeToken types so the generic element types survive the round trip. Each pair treats null in
 * its own way, so a column's null behaviour depends on which pair Room uses.
 */
package mobi.quasatec.data.database

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import mobi.quasatec.data.model.Actor
import mobi.quasatec.data.model.Rel

class SomeTypeConverter {
    private val gson = Gson()

    @TypeConverter
    fun fromSourcesToString(sources: List<String>?): String? {
        if (sources == null) return null
        return gson.toJson(sources)
    }

    @TypeConverter
    fun fromJsonToSources(string: String?): List<String>? {
        if (string == null) return null
        val type = object : TypeToken<List<String>>() {}.type
        return gson.fromJson(string, type)
    }

    /**
     * With no null check, Gson writes a null list as the text null, and the reader below parses
     * that back to null.
     */
    @TypeConverter
    fun fromActorsToString(actors: List<Actor>?): String? {
        return gson.toJson(actors)
    }

    @TypeConverter
    fun fromStringToActors(string: String?): List<Actor>? {
        val type = object : TypeToken<List<Actor>>() {}.type
        return gson.fromJson(string, type)
    }

    /**
     * A null list is stored as [], so this column never holds null and reads back as an empty
     * list.
     */
    @TypeConverter
    fun fromRelsToString(rels: List<Rel>?): String {
        return if (rels != null) {
            gson.toJson(rels)
        } else {
            val emptyRels = emptyList<Rel>()
            gson.toJson(emptyRels)
        }
    }

    @TypeConverter
    fun fromJsonToRels(string: String): List<Rel> {
        val type = object : TypeToken<List<Rel>>() {}.type
        return gson.fromJson(string, type)
    }
}
