package ru.quasatec.tv.api;

import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import ru.quasatec.tv.api.parser.AbstractPageParser;

/**
 * Downloads channel pages for TVLinkExtractor and its page parsers.
 */
public interface IUrlDownloader {

	UrlDownloaderResult downloadUrl(String url, Charset charset, int timeout);

	UrlDownloaderResult downloadUrl(String url, Charset charset, int timeout,
			Map<String, String> requestProperties, Map<String, List<String>> headers,
			IStringRunnable contentConverter, AbstractPageParser<?> parser) throws Exception;

	/** The host that url ends up on after redirects. */
	String getRealHost(String url) throws Exception;

	String htmlUnescape(String html);

}
