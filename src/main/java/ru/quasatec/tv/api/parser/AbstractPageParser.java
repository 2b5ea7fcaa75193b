package ru.quasatec.tv.api.parser;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.quasatec.api.common.utils.StringUtils;
import ru.quasatec.tv.api.IUrlDownloader;
import ru.quasatec.tv.api.StreamExtractionResult;

/**
 * Finds the streams of a channel page of one site: downloads the page and collects the stream
 * links its player is given. T is what parsePage finds on a page; each T's text is one stream.
 */
public abstract class AbstractPageParser<T> {

	/** A quoted absolute http(s) link to an HLS playlist, as player set-ups write it. */
	protected static final Pattern HLS_PATTERN = Pattern.compile("[\"'](https?:[^\"'\\s]+?\\.m3u8[^\"'\\s]*)[\"']");

	protected final IUrlDownloader urlDownloader;

	public AbstractPageParser(IUrlDownloader urlDownloader) {
		this.urlDownloader = urlDownloader;
	}

	public StreamExtractionResult getStreams(String url, int timeout) throws Exception {
		String page = urlDownloader.downloadUrl(url, StringUtils.UTF8_CHARSET, timeout, null, null, null, this).getContent();
		List<String> streams = new ArrayList<String>();
		for (T found : parsePage(page)) {
			streams.add(String.valueOf(found));
		}
		return new StreamExtractionResult(streams, null);
	}

	protected abstract List<T> parsePage(String page);

	/** The distinct HLS links of a page in page order, escaped slashes and entities undone. */
	protected List<String> findHlsLinks(String page) {
		Set<String> links = new LinkedHashSet<String>();
		Matcher matcher = HLS_PATTERN.matcher(page);
		while (matcher.find()) {
			links.add(urlDownloader.htmlUnescape(matcher.group(1).replace("\\/", "/")));
		}
		return new ArrayList<String>(links);
	}

}
