package ru.quasatec.api.stream.kholobok

import java.io.FileNotFoundException

import ru.quasatec.api.common.http.IHttpClient
import ru.quasatec.api.stream.HostProvider
import ru.quasatec.api.stream.IHostProvider
import ru.quasatec.api.stream.IStreamExtractor
import ru.quasatec.api.stream.StreamInfo
import ru.quasatec.api.stream.checker.IStreamChecker
import ru.quasatec.api.stream.checker.StreamCheckerFactory

class KholobokStreamExtractor(private val httpClient: IHttpClient): IStreamExtractor
{
    companion object {
        const val TAG = "kholobok"
    }

    private val siteHostProvider: IHostProvider = HostProvider(listOf("https://api.pleep.site"))
    private var host: String = siteHostProvider.host

    private val refferers = listOf("https://smotrimkino.vip/", "https://imperialfilm.net/")

    private val episodeNumberTag = "<select name=\"episode\" id=\"episode-number\""
    private val streamChecker: IStreamChecker = StreamCheckerFactory.createStreamChecker(TAG, httpClient)

    private fun parseTranslate(urlWithSources: String, userAgent: String): List<Pair<String, String>>
    {
        val translateData = downloadWithTries(urlWithSources, userAgent)
            .substringAfter("<select name=\"translator\" id=\"translator-name\"")
            .substringBefore("</select>")
        // Values and labels come from the same matches, so zipping keeps each URL paired with its
        // own name.
        val translates = "<option\\svalue=\"([^\"]+)[^>]+>([^<]+)"
            .toRegex().findAll(translateData).toList()
        return translates
            .map { "$urlWithSources?translation=${it.groupValues[1]}" }
            .zip(translates.map { it.groupValues[2] })
    }

    fun saveEpisodes(key: String, translates: List<Pair<String, String>>, userAgent: String)
        : List<Pair<String, String>>
    {
        val episodes = mutableListOf<Pair<String, String>>()
        for (translate in translates)
        {
            val url = "https://cdn0.pleep.site/show/$key?translation=${translate.first}"
            val seasons = extractData(downloadWithTries(url, userAgent),
                "select name=\"season\" id=\"season-number\"")
            val episodeNumberList = seasons.map { season ->
                extractData(
                    downloadWithTries("$url&season=$season", userAgent),
                    episodeNumberTag
                ).map { episode -> "S${season.toString().padStart(2, '0')}E${episode.toString().padStart(2, '0')}" }
                    .joinToString(";")
            }.joinToString()
            episodes.add(translate.second to episodeNumberList)
        }
        return episodes
    }

    // Every option value must be an integer, or toInt throws. If selectTag is absent,
    // substringAfter keeps the whole page.
    private fun extractData(page: String, selectTag: String): List<Int> {
        val dataList = page.substringAfter(selectTag).substringBefore("</select>")
        return "<option\\svalue=\"([^\"]+)".toRegex().findAll(dataList).toList().map { it.groupValues[1].toInt() }
    }

    // Makes at most 5 attempts. A FileNotFoundException ends at once and an HTTP 423 throws
    // TooManyRequestsException; other errors retry. After the last try the final cause is wrapped.
    fun downloadWithTries(url: String, userAgent: String): String
    {
        var tries = 1
        var exc: Throwable? = null
        val maxTries = 5
        do {
            try {
                return httpClient.get(url, mapOf("Referer" to refferers.random(),
                    "User-Agent" to userAgent), null).content
            }
            catch (e: FileNotFoundException) {
                exc = e
                println(exc.toString())
                break
            }
            catch (e2: Exception) {
                // HTTP 423 means the server is rate-limiting us, retrying is pointless
                val needReset = e2.message?.contains("Server returned HTTP response code: 423") ?: false
                if (needReset)
                    throw TooManyRequestsException();
                exc = e2
            }
            tries++
        } while (tries <= maxTries)
        throw Exception("Error while downloading '$url'", exc)
    }

    override fun getStreams(key: String): List<StreamInfo>
    {
        return getStreams(key, -1, -1, null)
    }

    override fun getStreams(key: String, season: Int, episode: Int): List<StreamInfo>
    {
        return getStreams(key, season, episode, null)
    }

    // Season and episode of -1 mean no episode is selected. A failing translation is skipped, and
    // any other failure returns an empty list.
    override fun getStreams(key: String, season: Int, episode: Int, params: Map<String, Any>?): List<StreamInfo>
    {
        val userAgent = KholobokConfig.getUserAgent(httpClient)
        val streamInfo = mutableListOf<StreamInfo>()
        val urlWithSources = "$host/show/$key"
        try {
            for (translate in parseTranslate(urlWithSources, userAgent)) {
                val url = translate.first
                val translateName = translate.second
                var sources: String
                try {
                    sources = downloadWithTries(url, userAgent)
                    // Only series pages carry the episode select. A film page keeps the plain
                    // translation response even when season and episode are given.
                    if (sources.contains(episodeNumberTag) && season != -1 && episode != -1) {
                        try {
                            sources = downloadWithTries("$url&season=$season&episode=$episode", userAgent)
                        }
                        catch (e: Exception) {
                            continue
                        }
                    }
                }
                catch (e: Exception) {
                    continue
                }
                // The player script holds its stream list in file:'...'. A translation without it
                // adds nothing.
                val urlWithToken = "file'\\s*:\\s*'([^']+)".toRegex().find(sources) ?: continue
                val token = urlWithToken.groupValues[1]
                // Entries are split on spaces and commas, "or" separators are dropped, and only
                // .m3u8 links are kept. "[720]a.m3u8 or [1080]b.m3u8" yields quality "720p" with
                // "a.m3u8", then "1080p" with "b.m3u8".
                val urls = token.split(" ", ",")
                    .filter { it != "or" && it.endsWith(".m3u8") }
                // a leading "[xx]" tag in the translation name gives the language code
                val language = if (translateName == "English") "en"
                    else if ("^\\[\\w\\w]".toRegex().containsMatchIn(translateName))
                        // Takes the two letters inside the brackets, so "[UA] Name" gives "ua".
                        translateName.substring(1, 3).lowercase()
                    else "ru"
                for (m3u8File in urls) {
                    val quality = m3u8File.substringAfter('[').substringBefore(']') + "p"
                    val streamUrl = m3u8File.substringAfter(']')
                    streamInfo.add(StreamInfo(translateName, language, quality, streamUrl, false, userAgent))
                }
            }
            return streamChecker.filterBadStreams(streamInfo, urlWithSources)
        }
        catch (e: Exception) {
            return emptyList()
        }
    }

    override fun getStreams(key: String, params: Map<String, Any>?): List<StreamInfo>
    {
        // The params argument is ignored.
        return getStreams(key, -1, -1, null)
    }

    // Tri-state result. False means the first stream answered HEAD. True means the page, the file
    // token or the stream is gone (404). Null means any other failure, including no translations
    // at all.
    fun getStreamsAndCheck(key: String, userAgent: String): Boolean?
    {
        try {
            val urlWithSources = "https://cdn0.pleep.site/show/$key"
            val translates = parseTranslate(urlWithSources, userAgent)
            val url = translates.map { it.first }.first()
            val sources = try {
                downloadWithTries(url, userAgent)
            }
            catch (e: Exception) {
                return true
            }
            val urlWithToken = "file'\\s*:\\s*'([^']+)".toRegex().find(sources) ?: return true
            val token = urlWithToken.groupValues[1]
            val urls = token.split(" ", ",")
                .filter { it != "or" && it.endsWith(".m3u8") }
            val m3u8File = urls.map { it.substringAfter(']') }
                .first()
            return try {
                httpClient.head(m3u8File, mapOf("Referer" to refferers.random(), "User-Agent" to userAgent), null)
                false
            }
            catch (e2: Exception) {
                if (e2.toString().contains("response code: 404")) true else null
            }
        }
        catch (e: Exception) {
            return null
        }
    }

    override fun setHosts(hosts: List<String>?) {
        siteHostProvider.updateHosts(hosts)
        host = siteHostProvider.host
    }
}
