/*
 * Turns channel links into playable stream URLs. A link may carry a prefix matched by
 * PREFIX_PATTERN followed by a URL-encoded page address. extractLink uses the site parser
 * registered for that prefix, or for the web-page prefix downloads the page and scans its HTML
 * with parseRtmpLink, or else just decodes the address; unprefixed links pass through.
 * parseRtmpLink joins a streamer base with a file value when the page has one, otherwise tries the
 * other patterns in order, and every candidate is decoded, unescaped and checked for a scheme. The
 * one downloader is shared by all parsers and also reports real hosts for removeBadDomains and
 * getTVProxySpecs.
 */
package ru.quasatec.tv.api;

import java.io.UnsupportedEncodingException;
import java.net.Proxy;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.quasatec.tv.api.parser.AbstractPageParser;
import ru.quasatec.tv.api.parser.AdultChannelsPageParser;
import ru.quasatec.tv.api.parser.ChasTvPageParser;
import ru.quasatec.tv.api.parser.FantvPageParser;
import ru.quasatec.tv.api.parser.GlaztvPageParser;
import ru.quasatec.tv.api.parser.OktvPageParser;
import ru.quasatec.tv.api.parser.OnlineTVOnePageParser;
import ru.quasatec.tv.api.parser.OnlineTVPageParser;
import ru.quasatec.tv.api.parser.OnlytvPageParser;
import ru.quasatec.tv.api.parser.PokaztvPageParser;
import ru.quasatec.tv.api.parser.ProTVPageParser;
import ru.quasatec.tv.api.parser.Rus24TVPageParser;
import ru.quasatec.tv.api.parser.TivixPageParser;
import ru.quasatec.tv.api.parser.VikstvPageParser;
import ru.quasatec.tv.api.parser.WorldhdtvPageParser;
import ru.quasatec.api.common.utils.StringUtils;

public class TVLinkExtractor {

	/**
	 * The matched text, up to the colon after the urn name, is both the parser map key and the
	 * length cut from the front of the link.
	 */
	static final Pattern PREFIX_PATTERN = Pattern.compile("zona:\\?xt=urn:[^:]+:");
	private static final String DELIM = "/";
	private static final String PROTOCOL_DELIM = "://";
	private static final String DOUBLE = "//";

	private static final Pattern PATTERN4_1 = Pattern.compile("file=(.*?)[\"&]");
	private static final Pattern PATTERN4_2 = Pattern.compile("streamer=(.*?)[\"&]");
	private static final Pattern PATTERN4_3 = Pattern.compile("\"src=(.*?)[\"&]");
	private static final Pattern PATTERN4_4 = Pattern.compile("<param name=\"url\" value=\"(.*?)\"");
	private static final Pattern PATTERN4_5 = Pattern.compile("vlc\\(\"(.*?)\"\\)");
	private static final Pattern PATTERN4_6 = Pattern.compile("netConnectionUrl&quot;:&quot;(.*?)&quot;");
	private static final Pattern PATTERN4_7 = Pattern.compile("liveStreamUrl=(.*?)[\"&]");
	/**
	 * Needs a quoted value containing ://, so file values without a scheme are not matched here.
	 */
	private static final Pattern PATTERN4_8 = Pattern.compile("'?file'?:\\s*[\"'](.+?://.+?)[\"']");
	private static final Pattern PATTERN4_9 = Pattern.compile("Player\\(\\{\\s+source: \"(.*?)\"");
	/**
	 * Fallback order for parseRtmpLink; PATTERN4_1 and PATTERN4_2 are absent because they are
	 * handled together before this list is tried.
	 */
	private static final Pattern[] PATTERNS = new Pattern[] { 
		PATTERN4_3, PATTERN4_4, PATTERN4_5, PATTERN4_6, PATTERN4_7, PATTERN4_8, PATTERN4_9
	};

	private final IUrlDownloader urlDownloader;
	private Map<String, AbstractPageParser> pageParsers;

	public TVLinkExtractor(IUrlDownloader urlDownloader) {
		this.urlDownloader = urlDownloader;
		// Keys are the prefix constants, so a lookup succeeds only when getPrefix returns exactly
		// one of them.
		pageParsers = Collections.synchronizedMap(new HashMap<String, AbstractPageParser>());
		pageParsers.put(BroadcastLinkPrefix.ZONA_XT_URN_GLAZTV, new GlaztvPageParser(urlDownloader));
		pageParsers.put(BroadcastLinkPrefix.ZONA_XT_URN_VIKSTV, new VikstvPageParser(urlDownloader));
		pageParsers.put(BroadcastLinkPrefix.ZONA_XT_URN_TIVIX, new TivixPageParser(urlDownloader));
		pageParsers.put(BroadcastLinkPrefix.ZONA_XT_URN_ADULTCHANNELS, new AdultChannelsPageParser(urlDownloader));
		pageParsers.put(BroadcastLinkPrefix.ZONA_XT_URN_CHASTV, new ChasTvPageParser(urlDownloader));
		pageParsers.put(BroadcastLinkPrefix.ZONA_XT_URN_WORLDHD, new WorldhdtvPageParser(urlDownloader));
		pageParsers.put(BroadcastLinkPrefix.ZONA_XT_URN_ONLYTV, new OnlytvPageParser(urlDownloader));
		pageParsers.put(BroadcastLinkPrefix.ZONA_XT_URN_FANTV, new FantvPageParser(urlDownloader));
		pageParsers.put(BroadcastLinkPrefix.ZONA_XT_URN_OKTV, new OktvPageParser(urlDownloader));
		pageParsers.put(BroadcastLinkPrefix.ZONA_XT_URN_ONLINETV, new OnlineTVPageParser(urlDownloader));
		pageParsers.put(BroadcastLinkPrefix.ZONA_XT_URN_POKAZTV, new PokaztvPageParser(urlDownloader));
		pageParsers.put(BroadcastLinkPrefix.ZONA_XT_URN_ONLINETVONE, new OnlineTVOnePageParser(urlDownloader));
		pageParsers.put(BroadcastLinkPrefix.ZONA_XT_URN_PROTV, new ProTVPageParser(urlDownloader));
		pageParsers.put(BroadcastLinkPrefix.ZONA_XT_URN_RUS24, new Rus24TVPageParser(urlDownloader));
	}

	/**
	 * Returns null for a link without a scheme, such as a bare path; a string that is not a valid
	 * URI is logged and returned as is.
	 */
	private String checkLink(String link) {
		try {
			URI uri = new URI(link);
			if (StringUtils.isEmpty(uri.getScheme())) {
				link = null;
			}
		} catch (URISyntaxException e) {
			System.err.println(e);
		}
		return link;
	}

	private String decode(String link) {
		if (!StringUtils.isEmpty(link)) {
			if (!link.contains(PROTOCOL_DELIM)) {
				try {
					link = URLDecoder.decode(link, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		return link;
	}

	private String findLink(Pattern pat, String html) {
		String link = null;
		Matcher matcher = pat.matcher(html);
		if (matcher.find()) {
			link = fixLink(matcher.group(1));
		}
		return link;
	}

	/**
	 * Decoding comes first so that an encoded :// is visible when checkLink parses the scheme
	 * after the downloader's HTML unescaping.
	 */
	private String fixLink(String link) {
		link = decode(link);
		link = urlDownloader.htmlUnescape(link);
		link = checkLink(link);
		return link;
	}

	public String parseRtmpLink(String html) {
		String link = null;
		Matcher matcher4_1 = PATTERN4_1.matcher(html);
		if (matcher4_1.find()) {
			link = matcher4_1.group(1);
			Matcher matcher4_2 = PATTERN4_2.matcher(html); 
			if (matcher4_2.find()) {
				String source = matcher4_2.group(1);
				if (source.endsWith(link)) {
					link = source;
				} else {
					source = decode(source);
					link = decode(link);
					StringBuilder sb = new StringBuilder();
					boolean src = source.endsWith(DELIM);
					boolean del = link.startsWith(DELIM);
					if (!src && !del) {
						sb.append(source).append(DELIM).append(link);
					} else if (src || del) {
						sb.append(source).append(link);
					}
					link = sb.toString();
				}
			}
			// The joined or lone file value then gets the same decode, unescape and scheme check
			// as pattern matches.
			link = fixLink(link);
		} else {
			// Each pattern contributes only its first match; a match that fails the scheme check
			// gives null and the next pattern is tried.
			for (Pattern pat : PATTERNS) {
				link = findLink(pat, html);
				if (link != null) {
					break;
				}
			}
		}
		if (!StringUtils.isEmpty(link)) {
			Integer port = ChannelDescription.getDefaultPort(link);
			if (port != null) {
				String[] parts = link.split(DELIM);
				if (parts.length > 2) {
					String[] domains = parts[2].split(":");
					if (domains.length == 2) {
						if (domains[1].equals(port.toString())) {
							parts[2] = domains[0];
							link = StringUtils.concat(Arrays.asList(parts), DELIM);
						}
					}
				}
			}
		}
		return link;
	}

	/**
	 * The proxy is set only by a site parser, and only the first of its streams is used; in the
	 * prefixed branch any Throwable is swallowed, leaving whatever link and proxy were set before
	 * it.
	 */
	public LinkResult extractLink(String link, int timeout) {
		Proxy proxy = null;
		String realLink = null;
		String prefix = getPrefix(link);
		AbstractPageParser parser = pageParsers.get(prefix);
		if (!StringUtils.isEmpty(prefix)) {
			String encoded = link.substring(prefix.length());
			try {
				String linkTo = URLDecoder.decode(encoded, "UTF-8");
				if (parser == null) {
					if (prefix.equals(BroadcastLinkPrefix.ZONA_XT_URN_WEBPAGE)) {
						UrlDownloaderResult htmlRequestResult = urlDownloader.downloadUrl(linkTo, StringUtils.UTF8_CHARSET, timeout);
						realLink = parseRtmpLink(htmlRequestResult.getContent());
					} else {
						realLink = linkTo;
					}
				} else {
					StreamExtractionResult res = parser.getStreams(linkTo, timeout);
					List<String> streams = res.getStreams();
					proxy = res.getProxy();
					// An empty stream list leaves the link null while the parser's proxy is still
					// returned.
					if (!streams.isEmpty()) {
						realLink = streams.get(0);
					}
				}
			} catch (Throwable e) {}
		} else {
			// Links without a known prefix are returned unchanged
			realLink = link;
		}
		return new LinkResult(realLink, proxy);
	}

	public String getBaseUrl(String link) {
		String baseUrl = null;
		String prefix = getPrefix(link);
		if (!StringUtils.isEmpty(prefix)) {
			link = link.substring(prefix.length());
			try {
				link = URLDecoder.decode(link, "UTF-8");
				URL url = new URL(link);
				baseUrl = url.getProtocol() + PROTOCOL_DELIM + url.getHost();
			} catch (Throwable e) {}
		}
		return baseUrl;
	}

	public String getPrefix(String link) {
		String prefix = null;
		Matcher matcher = PREFIX_PATTERN.matcher(link);
		if (matcher.find()) {
			prefix = matcher.group();
		}
		return prefix;
	}

	private String removeWWW(String host) {
		if (host.startsWith("www.")) {
			host = host.replace("www.", "");
		}
		return host;
	}

	/**
	 * Keeps a link only when the second-to-last label of its host appears among all but the last
	 * label of the host getRealHost reports: tv.site.com reported as cdn.site.net matches on site
	 * and is kept. Single-label hosts and links that throw are dropped, while ThreadDeath is
	 * rethrown so a stopped thread still stops.
	 */
	public Set<String> removeBadDomains(Set<String> links) {
		Set<String> links2 = new HashSet<String>();
		for (String link : links) {
			try {
				String host = removeWWW(new URL(link).getHost());
				String realHost = removeWWW(urlDownloader.getRealHost(link));
				String[] parts1 = host.split("\\.");
				String[] parts2 = realHost.split("\\.");
				if (parts1.length > 1) {
				    for (int i = 0; i < parts2.length - 1; i++) {
                        if (parts2[i].equals(parts1[parts1.length - 2])) {
                            links2.add(link);
                            break;
                        }
                    }
				}
			} catch (Throwable e) {
			    if (e instanceof ThreadDeath) {
			        throw (ThreadDeath)e;
			    }
			}
		}
		return links2;
	}

	/**
	 * Only the four listed prefixes get a spec, pairing the prefix with the address's scheme and
	 * the real host reported for its base URL; other or missing prefixes give null, and failures
	 * propagate unwrapped.
	 */
	public ITVProxySpec getTVProxySpecs(String link) {
		try {
			ITVProxySpec proxySpec = null;
			String prefix = getPrefix(link);
			if (prefix != null && (
				prefix.equals(BroadcastLinkPrefix.ZONA_XT_URN_TIVIX) ||
				prefix.equals(BroadcastLinkPrefix.ZONA_XT_URN_VIKSTV) ||
				prefix.equals(BroadcastLinkPrefix.ZONA_XT_URN_POKAZTV) ||
				prefix.equals(BroadcastLinkPrefix.ZONA_XT_URN_RUS24))) {
				String encoded = link.substring(prefix.length());
				encoded = URLDecoder.decode(encoded, "UTF-8");
				URL url = new URL(encoded);
				String baseUrl = url.getProtocol() + PROTOCOL_DELIM + url.getHost();
				String realHost = urlDownloader.getRealHost(baseUrl);
				proxySpec = new TVProxySpec(prefix, url.getProtocol() + PROTOCOL_DELIM + realHost);
			}
			return proxySpec;
		} catch (Throwable e) {
			// sneakyThrow never returns; the throw only ends the method without a return value.
			throw sneakyThrow(e);
		}
	}

	// Rethrows any throwable unchanged without declaring checked exceptions
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
