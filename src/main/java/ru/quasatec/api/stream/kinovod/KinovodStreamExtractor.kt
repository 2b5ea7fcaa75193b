/*
 * Collects stream links for a kinovod page path. It downloads the page and reads the IDENTIFIER,
 * PLAYER_CUID and MOVIE_ID script variables. It then asks user_data for vod_hash and vod_time and
 * builds the vod URL that returns the player data. Films come back as one bracketed quality block
 * and series as a JSON array of seasons holding episodes; extract and parse split both into
 * StreamInfo entries. A user agent loaded from list4.txt goes with every download.
 */
package ru.quasatec.api.stream.kinovod

import java.io.FileNotFoundException
import java.io.IOException
import java.time.Instant

import ru.quasatec.api.common.http.HttpResponse
import ru.quasatec.api.common.http.IHttpClient
import ru.quasatec.api.common.json.JSON
import ru.quasatec.api.stream.HostProvider
import ru.quasatec.api.stream.IHostProvider
import ru.quasatec.api.stream.IStreamExtractor
import ru.quasatec.api.stream.StreamInfo
import ru.quasatec.api.stream.utils.ConfigManager

class KinovodStreamExtractor(val httpClient: IHttpClient) : IStreamExtractor {
    companion object {
        const val TAG = "kinovod"
    }

    private val siteHostProvider: IHostProvider = HostProvider(
        listOf(
            "https://kinovod.net/"
        )
    )
    /**
     * Base URL ending in a slash: page keys and endpoint paths are appended directly.
     */
    var host: String = siteHostProvider.host

    fun buildUrl(moviePage: String, userAgent: String): String {
        // Each lookup uses !!, so a page missing any of the three variables throws
        // NullPointerException. MOVIE_ID is read unquoted up to the next semicolon.
        val identifier = findVars(moviePage, Regex("""var\s+IDENTIFIER\s*=\s*"([^"]+)"""))!!
        val playerCuid = findVars(moviePage, Regex("""var\s+PLAYER_CUID\s*=\s*"([^"]+)"""))!!
        val movieId = findVars(moviePage, Regex("""var\s+MOVIE_ID\s*=\s*([^;]+)"""))!!
        val now = Instant.now().epochSecond
        val params = downloadWithTries(
            "${host}user_data?page=movie&movie_id=$movieId&cuid=$playerCuid&device=DESKTOP&_=$now",
            userAgent
        )
        val st = params.substringAfter("\"vod_hash\":\"").substringBefore('"')
        val vodTime = params.substringAfter("\"vod_time\":").substringBefore(',')
        // The _ parameter is the same epoch second plus 0 to 5 inclusive, e.g. 1000 becomes a
        // value in 1000..1005.
        val ts = now + (0..5).random()
        return "${host}vod/$movieId?identifier=$identifier&player_type=new&file_type=hls&st=$st&e=$vodTime&_=$ts"
    }

    private fun findVars(moviePage: String, regex: Regex): String? {
        return regex.find(moviePage)?.groupValues?.get(1)
    }

    private fun parse(json: Any?, number: Int, delimiter: String): Map<String, Any>? {
        val map = json as Map<String, Any>
        val s = map["comment"] as String
        // The element is kept only when the text before delimiter is exactly number, e.g. "3
        // сезон" with " сезон" gives 3. The -1 from the shorter overloads matches no such comment,
        // so their series lookups add nothing.
        val idx = s.substringBefore(delimiter).toIntOrNull()
        return if (idx != null && idx == number) {
            map
        } else {
            null
        }
    }

    private fun parseConfig(): String {
        val list = ConfigManager.loadConfig(httpClient, "list4.txt")
        return ConfigManager.getUserAgent(list)
    }

    /**
     * @return Само тело ответа
     */
    fun downloadWithTries(url: String, userAgent: String): String {
        // последовательно будем предпринимать пять попыток
        var e: java.lang.Exception? = null
        for (i in 1..5) {
            try {
                val response: HttpResponse =
                    httpClient.get(url, mapOf("User-Agent" to userAgent), null)
                return response.content
            } catch (fnfe: FileNotFoundException) {
                println(fnfe)
                return ""
            } catch (ioe: IOException) {
                println(ioe)
                e = ioe
            } catch (exception: Exception) {
                e = exception
            }
        }
        // бросим последнее исключение
        throw Exception("Error while downloading '%s'".replace("%s", url), e)
    }

    fun extract(block: String, regex: Regex, delimiter: String): Pair<String?, List<String>> {
        val quality = findVars(block, regex)
        val array = if (quality == null) {
            block.split(delimiter)
        } else {
            // Drops the label and its two bracket characters, e.g. "[720p]a or b" gives 720p and
            // "a or b". With no match, the whole block is split and the label is null.
            block.substring(quality.length + 2).split(delimiter)
        }
        return Pair(quality, array)
    }

    override fun getStreams(key: String): List<StreamInfo> {
        return getStreams(key, -1, -1, null)
    }

    override fun getStreams(
        key: String,
        season: Int,
        episode: Int
    ): List<StreamInfo> {
        return getStreams(key, season, episode, null)
    }

    override fun getStreams(key: String, season: Int, episode: Int, params: Map<String, Any>?): List<StreamInfo> {
        val userAgent = parseConfig()
        val streams = arrayListOf<StreamInfo>()

        val response = downloadWithTries("$host$key", userAgent)
        val url = buildUrl(response, userAgent)
        // Only the text after the first '|' is player data.
        val playerData = downloadWithTries(url, userAgent).substringAfter('|').trim()
        if (key.contains("film")) {
            val (s, list) = extract(playerData, Regex("""^\[([^]]+)"""), ";")
            // A single entry is split only on " or " and stored with a null translation. Otherwise
            // each entry is read as "{Dub}u1 or u2", giving u1 and u2 under Dub.
            if (list.size == 1) {
                val first = list.first()
                val array = first.split(" or ")
                for (it in array) {
                    streams.add(
                        StreamInfo(null, s, it, false, userAgent)
                    )
                }
            } else {
                for (it in list) {
                    val (translation, array) = extract(it, Regex("""^\{([^}]+)"""), " or ")
                    for (arr in array) {
                        streams.add(
                            StreamInfo(translation, s, arr, false, userAgent)
                        )
                    }
                }
            }
        } else {
            val json = JSON.parse(playerData) as Array<Any>
            for (element in json) {
                val seasonPart = parse(element, season, " сезон") ?: continue
                // парсим серии
                val playlist = seasonPart["playlist"] as Array<Any>
                for (elem in playlist) {
                    val p = parse(elem, episode, " серия") ?: continue
                    val files = p["file"] as String

                    // The episode's file holds comma-separated quality blocks, each parsed like a
                    // film's.
                    for (f in files.split(',')) {
                        val (s, list) = extract(f, Regex("""^\[([^]]+)"""), ";")
                        for (g in list) {
                            val (translation, array) = extract(g, Regex("""^\{([^}]+)"""), " or ")
                            for (a in array) {
                                streams.add(
                                    StreamInfo(translation, s, a, false, userAgent)
                                )
                            }
                        }
                    }
                }
            }
        }
        return streams
    }

    override fun getStreams(key: String, params: Map<String, Any>?): List<StreamInfo> {
        return getStreams(key, -1, -1, params)
    }

    override fun setHosts(hosts: List<String>) {
        siteHostProvider.updateHosts(hosts)
        // host is read back from the provider after the update, so later URLs are built from it.
        host = siteHostProvider.host
    }
}
