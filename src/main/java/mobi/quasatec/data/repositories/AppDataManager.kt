package mobi.quasatec.data.repositories

import com.google.gson.Gson

import android.content.Context
import android.content.SharedPreferences

import java.security.MessageDigest

import mobi.quasatec.data.model.AppData
import mobi.quasatec.data.model.Country
import mobi.quasatec.data.model.Feedback
import mobi.quasatec.data.model.Genre
import mobi.quasatec.data.model.Settings
import mobi.quasatec.data.model.SortingItem

/**
 * Класс для хранения данных приложения
 */
class AppDataManager(context: Context) {

    companion object {
        const val APP_DATA_PREFERENCES = "APP_DATA_PREFERENCES"
        const val APP_DATA_JSON = "APP_DATA_JSON"
        const val APP_DATA_HEX = "APP_DATA_HEX"
        /**
         * Fallback when no hash is stored yet, so the first differing hash triggers a write.
         */
        const val APP_DATA_DEFAULT_HEX = "d41d8cd98f00b204e9800998ecf8427e"
    }
    private val preferences: SharedPreferences =
        context.getSharedPreferences(APP_DATA_PREFERENCES, Context.MODE_PRIVATE)
    /**
     * Stays null until storeData runs; until then getters read from preferences.
     */
    private var appData: AppData? = null
    private val gson: Gson = Gson()

    /**
     * Получим данные списка жанров кинематографии
     */
    val genre: List<Genre>
        get() = getData().filters.genre

    /**
     * Список жанров онлайн сериалов
     */
    val tvGenre: List<Genre>
        get() = getData().filters.tvGenre
    /**
     * Получим данные для списка стран производителей
     */
    val countries: List<Country>
        get() = getData().filters.country
    /**
     * Получим список вариантов сортировки
     */
    val sorting: List<SortingItem>
        get() = getData().sorting

    /**
     * Получим api ключ myTarget
     */
    val myTargetApiKey: Int?
        get() = getData().settings?.myTargetKey
    /**
     * Получим Id праздника, если такой есть
     */
    val holiday: String?
        get() = getData().settings?.holiday
    /**
     * Получим урлы для проверки
     */
    val urlsForChecking: List<String>?
        get() = getData().settings?.urls
    /**
     * Получим время отклика задержки
     */
    val myTargetTimeout: Long?
        get() = getData().settings?.timeout

    /**
     * Получим данные по уровню логирования
     */
    val logLevel: String?
        get() = getData().settings?.logLevel
    /**
     * Получим данные по громкости
     */
    val volume: Double?
        get() = getData().settings?.volume

    /**
     * Получим флаг myTarget
     */
    val isNeedMyTarget: Boolean?
        get() = getData().settings?.myTarget

    // список контактов для помощи с приложением
    val feedbackOptions: Feedback?
        get() = getData().settings?.feedback

    /**
     * Получим youtube api key
     */
    val youtubeApiKey: String?
        get() = getData().settings?.youtubeKey

    // получим appData из памяти или из SharedPreferences
    private fun getData(): AppData {
        // Not cached here: until storeData runs, every getter parses the stored JSON again; with
        // nothing stored, "{}" is parsed.
        return appData ?: gson.fromJson(preferences.getString(APP_DATA_JSON, "{}"),
                AppData::class.java)
    }

    /**
     * Сохранение данных при их получении и изменении
     * если хеш изменился, то обновим данные в sharedPreferences
     * @param appData - новые данные для сохранения
     */
    fun storeData(appData: AppData) {
        val json = gson.toJson(appData)
        // Hex MD5 of the serialized JSON, 32 characters, used only to skip redundant writes.
        val newAppDataHex = toHex(md5(json))
        val oldAppDataHex = preferences.getString(APP_DATA_HEX, APP_DATA_DEFAULT_HEX)
        // Persist only when content changed; apply() writes asynchronously, so a read right after
        // may still see old preferences.
        if (newAppDataHex != oldAppDataHex) {
            preferences.edit()
                    .putString(APP_DATA_JSON, json) // запишем новые данные в постоянное хранилище
                    .putString(APP_DATA_HEX, newAppDataHex) //  и запишем новый хеш данных
                    .apply()
        }
        // The in-memory copy is replaced even when the hash matched and nothing was written.
        this.appData = appData
    }

    private fun md5(`in`: String): ByteArray {
        val digest: MessageDigest = MessageDigest.getInstance("MD5")
        return digest.digest(`in`.toByteArray(Charsets.UTF_8))
    }

    private fun toHex(array: ByteArray): String {
        val sb = StringBuilder(array.size * 2)
        for (a in array)
            // Byte is signed, but %02x prints it as unsigned two digits, e.g. -1 gives "ff" and 10
            // gives "0a".
            sb.append(String.format("%02x", a))
        return sb.toString()
    }


}
