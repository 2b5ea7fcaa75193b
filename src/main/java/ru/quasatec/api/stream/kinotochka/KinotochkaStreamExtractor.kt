/*
 * Resolves a kinotochka title key to its player source by fetching the embed page, turning the
 * Playerjs constructor argument into JSON and reading its file value. getStreams calls this first.
 * A source ending in .txt is treated as an episode playlist, which is downloaded only when a
 * season and an episode are given. Both requests go through downloadWithTries.
 */
package ru.quasatec.api.stream.kinotochka

import java.io.FileNotFoundException

import kotlin.NotImplementedError

import ru.quasatec.api.common.http.HttpResponse
import ru.quasatec.api.common.http.IHttpClient
import ru.quasatec.api.common.json.JSON
import ru.quasatec.api.stream.IStreamExtractor
import ru.quasatec.api.stream.StreamInfo

class KinotochkaStreamExtractor(val httpClient: IHttpClient) : IStreamExtractor {
    /**
     * @return Само тело ответа
     */
    fun downloadWithTries(url: String): String {
        // Keeps the last failure so it can become the cause once all five tries fail. A
        // FileNotFoundException stops the loop at once and returns an empty body instead of being
        // retried.
        var e: java.lang.Exception? = null
        // последовательно будем предпринимать пять попыток
        for (i in 1..5) {
            try {
                val response: HttpResponse = httpClient.get(url)
                return response.content
            } catch (fnfe: FileNotFoundException) {
                println(fnfe)
                return ""
            } catch (exception: Exception) {
                e = exception
            }
        }
        // бросим последнее исключение
        throw Exception("Error while downloading '%s'".replace("%s", url), e)
    }

    override fun getStreams(key: String): List<StreamInfo> {
        // -1 for season and episode means none was given, so a .txt source makes the four-argument
        // overload throw IllegalArgumentException.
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
        val playlistOrSource = parseSourceOrPlaylist(key)
        // A .txt source is only downloaded as a JSON playlist when neither season nor episode is
        // -1.
        if (playlistOrSource.endsWith(".txt") && season != -1 && episode != -1) {
            val json = downloadWithTries(playlistOrSource)
            val map = JSON.parse(json) as Map<String, Any>
            val playlist = map["playlist"] as Array<Any>
            for (element in playlist) {
                val comment = (element as Map<String, Any>)["comment"] as String
                val splitContent = comment.split("<br>")
                val seasonId = splitContent[0].filter(Char::isDigit).toInt()
                val resolution = splitContent[1].substringAfter('[').substringBefore(']')
            }
        } else if (playlistOrSource.endsWith(".txt")) {
            throw IllegalArgumentException("$playlistOrSource means title with 'key' = $key has episodes but 'season' = $season, 'episode' = $episode")
        }
        throw NotImplementedError()
    }

    override fun getStreams(key: String, params: Map<String, Any>?): List<StreamInfo> {
        return getStreams(key, -1, -1, params)
    }

    override fun setHosts(hosts: List<String>) {

    }

    fun parseSourceOrPlaylist(key: String): String {
        val url = "https://kinotochka.co/embed/$key"
        val response = downloadWithTries(url)
        // Takes the text between the Playerjs call and the first closing parenthesis. If the
        // marker is missing, substringAfter returns the whole page.
        var playerCfg = response.substringAfter("var mainPlayer = new Playerjs(").substringBefore(')')
        // ключи объекта берём в кавычки, чтобы получился JSON
        playerCfg = Regex("([{,]\\s*)(\\w+):").replace(playerCfg) {
            "${it.groupValues[1]}\"${it.groupValues[2]}\":"
        }
        // After the key quoting, {id:"a",file:"b.txt"} becomes {"id":"a","file":"b.txt"}, so
        // JSON.parse accepts it and file yields b.txt.
        val map = JSON.parse(playerCfg) as Map<String, Any>
        return map["file"] as String
    }
}
