/*
 * Filters channel links by base URL through a TVLinkExtractor and turns a channel's links into one
 * playable URL. removeChannelsWithBadDomains checks the domains of all prefixed links in one batch
 * call, then drops channels left with no links. extractPlayableLink tries links in order until one
 * extracts.
 */
package tv.links

import mobi.quasatec.data.model.Channel
import mobi.quasatec.data.model.TvLink
import ru.quasatec.tv.api.BroadcastLinkPrefix
import ru.quasatec.tv.api.TVLinkExtractor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LinkResolver(val linkExtractor: TVLinkExtractor) {
    suspend fun removeChannelsWithBadDomains(channels: List<Channel>): List<Channel> {
        // A set, so each base URL is sent once even when many links share it.
        val domains = hashSetOf<String>()
        for (channel in channels) {
            for (tvLink in channel.links) {
                if (tvLink.u.startsWith(BroadcastLinkPrefix.ZONA_XT_URN_POKAZTV)) {
                    linkExtractor.getBaseUrl(tvLink.u)?.let { domains.add(it) }
                }
            }
        }
        // Runs on the IO dispatcher. A link whose base URL is null is never added here and is
        // dropped below.
        val badDomains = withContext(Dispatchers.IO) { linkExtractor.removeBadDomains(domains) }
        // Prefixed links are kept only when their base URL is in the set returned above
        return channels.map { channel ->
            val notBadDomainLinks = channel.links.filter { tvLink ->
                val isZonaLink = tvLink.u.startsWith(BroadcastLinkPrefix.ZONA_XT_URN_POKAZTV)
                if (isZonaLink) {
                    val domain = linkExtractor.getBaseUrl(tvLink.u)
                    domain != null && domain in badDomains
                } else true
            }
            if (notBadDomainLinks.isNotEmpty()) {
                // The channel is changed in place and returned, not copied.
                channel.links = notBadDomainLinks
                channel
            } else null
        }.filterNotNull()
    }
    fun extractPlayableLink(tvLinks: List<TvLink>): String {
        for (tvLink in tvLinks) {
            try {
                val extractedLink = linkExtractor.extractLink(tvLink.u, 15000)
                if (extractedLink.link != null) {
                    val pSpecs = linkExtractor.getTVProxySpecs(tvLink.u)
                    val referer = pSpecs?.referer
                    return extractedLink.link +
                            if (referer != null) {
                                val delim = if (extractedLink.link.contains("?")) "&" else "?"
                                delim + "referer=" + referer
                            } else ""
                }
            } catch(t: Throwable) {
                // A failure on one link moves on to the next, but ThreadDeath is rethrown.
                if (t is ThreadDeath) throw t
            }
        }
        // Reached when the list is empty or when every link fails or yields no link.
        throw RuntimeException("link extraction error")
    }
}
