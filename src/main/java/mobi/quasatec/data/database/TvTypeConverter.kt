/*
 * Stores a channel's link list as one JSON text column and reads it back through a TypeToken; both
 * directions take and return only non-null values.
 */
package mobi.quasatec.data.database

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import mobi.quasatec.data.model.TvLink

class TvTypeConverter {
    private val gson = Gson()

    @TypeConverter
    fun fromTvLinksToString(tvLinks: List<TvLink>): String {
        return gson.toJson(tvLinks)
    }

    @TypeConverter
    fun fromStringToTvLinks(string: String): List<TvLink> {
        val type = object : TypeToken<List<TvLink>>() {}.type
        return gson.fromJson(string, type)
    }
}
