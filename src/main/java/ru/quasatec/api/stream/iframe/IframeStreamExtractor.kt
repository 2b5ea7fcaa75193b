/*
 * Collects video stream URLs for a title key from an iframe site by walking a chain of HTML pages.
 * getStreams loads referers and a user agent, fetches the title page, and follows its link bar.
 * For keys containing "serial" it then descends through the season and episode pages that match
 * the requested numbers; for other keys it goes straight to each linked page. Each final page is
 * turned into a POST to loadvideo (parseParams, then extractSource), and the returned playlist is
 * expanded into one StreamInfo per quality. The mutable host, kept in step with the host provider,
 * prefixes every relative link and request.
 */
package ru.quasatec.api.stream.iframe

import java.io.IOException
import ru.quasatec.api.common.http.IHttpClient
import ru.quasatec.api.stream.HostProvider
import ru.quasatec.api.stream.IHostProvider
import ru.quasatec.api.stream.IStreamExtractor
import ru.quasatec.api.stream.StreamInfo
import ru.quasatec.api.stream.utils.ConfigManager

/**
 * Open so that downloadWithTries and getSourcePageAndParse can be overridden; all network traffic
 * goes through the injected httpClient.
 */
open class IframeStreamExtractor(
    val httpClient: IHttpClient
) : IStreamExtractor {
    companion object {
        const val TAG = "iframe"
    }

    private val siteHostProvider: IHostProvider = HostProvider(listOf("https://videoframe.space"))
    /**
     * Copied from the provider; setHosts must refresh it, or links and POSTs keep using the old
     * host.
     */
    var host: String = siteHostProvider.host

    override fun setHosts(hosts: List<String>?) {
        siteHostProvider.updateHosts(hosts)
        host = siteHostProvider.host
    }

    @Throws(IOException::class)
    override fun getStreams(key: String): List<StreamInfo> {
        // -1 for season and episode means no episode was chosen; only the serial path compares
        // against them.
        return getStreams(key, -1, -1, null)
    }

    @Throws(IOException::class)
    override fun getStreams(key: String, season: Int, episode: Int): List<StreamInfo> {
        return getStreams(key, season, episode, null)
    }

    @Throws(IOException::class)
    override fun getStreams(key: String, season: Int, episode: Int, params: Map<String, Any?>?): List<StreamInfo> {
        // The config is reloaded on every call; an empty referer list makes each random index pick
        // below throw, because (0..-1).random() fails on an empty range.
        val (refs, ua) = parseConfig()
        var ref: String? = refs.get((0..refs.lastIndex).random())
        val streams = mutableListOf<StreamInfo>()
        // An empty body comes from an IOException in downloadWithTries and yields an empty result
        // rather than an error.
        var body = downloadWithTries("$host/$key/iframe", ua, ref.orEmpty())
        if (body.isEmpty()) {
            return listOf()
        }

        // Serial path: bar link, then season link, then episode link, then the source page, with a
        // new random referer for each hop.
        if (key.contains("serial")) {
            for (tag in body.substringAfter("bar-button pull-right")
                .substringBefore("</div>").parseATags()) {
                ref = refs[(0..refs.lastIndex).random()]
                body = downloadWithTries(tag.first, ua, ref)
                if (body.isEmpty()) return listOf()
                val seasonBlock = body.substringAfter("fp-message fp-title")
                    .substringBefore("</div>")
                val seasons = seasonBlock.parseATags()
                for (sTag in seasons) {
                    // Only digits are kept, so "Season 12" gives "12"; link text with no digits
                    // makes toInt throw NumberFormatException.
                    val fromHost = sTag.second.filter { it.isDigit() }.toString()
                    if (season != fromHost.toInt()) {
                        continue
                    }
                    ref = refs[(0..refs.lastIndex).random()]
                    // An empty season page aborts the whole call.
                    val seasonBody = downloadWithTries(sTag.first, ua, ref)
                    if (seasonBody.isEmpty()) return listOf()
                    // episode links are taken from the last title block of the season page
                    val seriesOrEps = seasonBody.substringAfterLast("fp-message fp-title")
                        .substringBefore("</div>").parseATags()
                    for (sOrETag in seriesOrEps) {
                        val fromHost = sOrETag.second.filter { it.isDigit() }.toString()
                        if (episode != fromHost.toInt()) {
                            continue
                        }
                        ref = refs[(0..refs.lastIndex).random()]
                        body = downloadWithTries(sOrETag.first, ua, ref)
                        if (body.isEmpty()) return listOf()
                        // The outer bar tag, not the episode tag, is passed on, so its link text
                        // becomes the stream title.
                        getSourcePageAndParse(
                            body,
                            season.toString(),
                            episode.toString(),
                            ua,
                            refs,
                        ).addStreams(streams, tag, ua)
                    }
                }
            }
        } else {
            // Non-serial keys reuse the referer picked first instead of drawing a new one.
            for (mTag in body.substringAfter("bar-button pull-right")
                .substringBefore("</div>").parseATags()) {
                // As in the serial path, an empty body ends the call before parsing.
                body = downloadWithTries(mTag.first, ua, ref.orEmpty())
                if (body.isEmpty()) return listOf()
                getSourcePageAndParse(
                    html = body,
                    season = "",
                    episode = "",
                    userAgent = ua,
                    refs = refs,
                ).addStreams(streams, mTag, ua)
            }
        }

        return streams
    }

    @Throws(IOException::class)
    override fun getStreams(key: String, params: Map<String, Any?>?): List<StreamInfo> {
        return getStreams(key, -1, -1, params)
    }

    /**
     * Builds one StreamInfo per source URL, titled by the tag's text and flagged false, with the
     * user agent attached.
     */
    private fun List<String>.addStreams(
        streams: MutableList<StreamInfo>,
        tag: Pair<String, String>,
        ua: String,
    ) {
        for (source in this) {
            // For ".../720.mp4:hls:manifest.m3u8" the part before ".mp4" is ".../720", its last
            // segment is "720", and the quality becomes "720p".
            val quality = source.substringBefore(".mp4").substringAfterLast('/') + "p"
            val stream = StreamInfo(
                tag.second,
                quality,
                source,
                false,
                ua
            )
            streams.add(stream)
        }
    }

    /**
     * Returns (absolute href, link text) pairs from the text after the first "<div>", once span
     * openers are removed so that they do not split the link text.
     */
    private fun String.parseATags(): List<Pair<String, String>> {
        val block = substringAfter("<div>")
            .replace(Regex("""<span.*?>"""), "")
        return Regex("""<a\shref='([^']+)[^>]+>([^<]+)<""")
            .findAll(block)
            .map {
                // The href must be site-relative: "/x/1" becomes host + "/x/1".
                host + it.groupValues[1] to it.groupValues[2]
            }
            .toList()
    }

    private fun parseConfig(): Pair<List<String>, String> {
        val config = ConfigManager.loadConfig(httpClient, "list4.txt")
        val refs = ConfigManager.getReferers(config)
        val ua = ConfigManager.getUserAgent(config)
        return refs to ua
    }

    /**
     * An IOException returns "" at once without a retry; any other exception is retried, up to
     * five attempts, and after the fifth failure it is wrapped with the URL and rethrown.
     */
    open fun downloadWithTries(url: String, userAgent: String, ref: String): String {
        var lastException: Exception? = null
        for (i in 1 .. 5) {
            try {
                return httpClient.get(
                    url,
                    mapOf(
                        "Referer" to ref,
                        "User-Agent" to userAgent,
                    ),
                    null
                ).content
            } catch (e: IOException) {
                println(e)
                return ""
            } catch (e: Exception) {
                lastException = e
            }
        }
        throw Exception("Error while downloading '$url'", lastException)
    }

    open fun getSourcePageAndParse(
        html: String,
        season: String,
        episode: String,
        userAgent: String,
        refs: List<String>,
    ): List<String> {
        // parseParams runs outside the try, so a page with no token script throws out of
        // getStreams; the returned referer is not used here.
        val (body, _, httpHeaders) = parseParams(html, season, episode, refs)
        try {
            val source = extractSource(body, httpHeaders)
            val resp = downloadWithTries(
                source,
                userAgent,
                refs[(0..refs.lastIndex).random()]
            )
            if (resp.isEmpty()) {
                return listOf()
            }
            // Each playlist line starting with "./" replaces "/hls.m3u8" in the source;
            // "./720.mp4:hls:manifest.m3u8" has its dots trimmed to "/720.mp4:hls:manifest.m3u8".
            return Regex("""^\./.+""", RegexOption.MULTILINE)
                .findAll(resp)
                .map {
                    source.replace("/hls.m3u8", it.value.trim('.'))
                }
                .toList()
        } catch (e: Exception) {
            println(e)
            return listOf()
        }
    }

    fun parseParams(
        html: String,
        season: String,
        episode: String,
        refs: List<String>,
    ): Triple<Map<String, String?>, String, Map<String, String>> {
        // The first script body that contains both "token" and "type" wins; later scripts are
        // ignored.
        for (scpt in Regex("""<script>[^<]+""").findAll(html)) {
            if ("token" in scpt.value && "type" in scpt.value) {
                val token = scpt.value.parseParam("token")
                val type = scpt.value.parseParam("type")
                // A random id from 2000 to 3000, both ends included, is sent with each request.
                val id = (2000..3000).random()
                val body = mapOf(
                    "token" to token,
                    "type" to type,
                    "season" to season,
                    "episode" to episode,
                    "mobile" to "false",
                    "id" to "$id",
                    "qt" to "480",
                )
                // The same random referer goes into X-REF and is also returned to the caller.
                val ref = refs[(0..refs.lastIndex).random()]
                val httpHeaders = mapOf(
                    "Origin" to host,
                    "X-REF" to ref,
                    "Content-Type" to "application/x-www-form-urlencoded; charset=UTF-8",
                )
                return Triple(body, ref, httpHeaders)
            }
        }
        // Reached only when no script matched.
        throw NoSuchElementException("Sequence contains no element matching the predicate.")
    }

    @Throws(IOException::class)
    fun extractSource(
        body: Map<String, String?>,
        requestHeaders: Map<String, String>,
    ): String {
        val resp =
            httpClient.post("$host/loadvideo", body, requestHeaders, null)
        return resp.content.substringAfter("src\":\"").substringBefore("\"")
            .filter { it.code != 92 /*(\)*/ }
    }

    private fun String.parseParam(variable: String): String? {
        // The variable name goes into the pattern unescaped; token = 'abc' gives "abc", and a
        // missing match gives null.
        val match = Regex("""$variable\s*=\s*'([^']*)""").find(this)
        return match?.groupValues?.getOrNull(1)
    }
}
