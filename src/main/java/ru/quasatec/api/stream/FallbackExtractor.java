/*
 * Asks a stream server for the playable streams of a video, or of one season and episode of it,
 * and returns those that pass a stream checker. getUrl builds the request from the server address,
 * the extractor tag, the encoded video id, any error message a caller set, the client time and any
 * extra parameters as JSON. parseStreamInfo fetches and decodes the answer with up to three tries,
 * and each getStreams overload filters the result, retrying when filtering fails. Callers set
 * errorMessage and referer between calls, and every later request or filter reads them.
 */
package ru.quasatec.api.stream;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.quasatec.api.common.http.ApiConfig;
import ru.quasatec.api.common.http.IHttpClient;
import ru.quasatec.api.common.json.JSON;
import ru.quasatec.api.common.utils.TranslationUtils;
import ru.quasatec.api.stream.checker.IStreamChecker;
import ru.quasatec.api.stream.checker.StreamCheckerFactory;

public class FallbackExtractor implements IStreamExtractor {

	///////////////////////////////////////////////////////////////////////////
	// Static constants
	///////////////////////////////////////////////////////////////////////////

	public static final String TAG = "server";

	private static final String URL = "/getStreams/?extractor=";

	/**
	 * Milliseconds to wait after each checker failure; five failures in a row wait 25 seconds in
	 * all.
	 */
	private static final long DELAY = 5000L;

	///////////////////////////////////////////////////////////////////////////
	// Fields
	///////////////////////////////////////////////////////////////////////////

	private final IHttpClient httpClient;

	private final IStreamChecker streamChecker;
	private final String extractorTag;

	/**
	 * Once set, sent as the error parameter on every request until replaced; null leaves the
	 * parameter out.
	 */
	private String errorMessage;

	public String referer;

	///////////////////////////////////////////////////////////////////////////
	// Private methods
	///////////////////////////////////////////////////////////////////////////

	private String getUrl(String videoId, Map<String, Object> params) throws UnsupportedEncodingException {
		// The video id and error are URL-encoded as UTF-8, the tag is appended as it stands, and
		// the client time is read anew on each build, so retries carry a fresh value.
		String url = ApiConfig.getInstance().getVideoStreamServerUrl(httpClient) + URL + extractorTag
				+ "&key=" + URLEncoder.encode(videoId, "UTF-8")
				+ (errorMessage != null ? ("&error=" + URLEncoder.encode(errorMessage, "UTF-8")) : "")
				+ "&client_time=" + httpClient.getClientTime();
		if (params != null && !params.isEmpty()) {
			url += "&paramsJson=" + URLEncoder.encode(JSON.toString(params), "UTF-8");
		}
		return url;
	}

	private String getUrl(String videoId, int season, int episode, Map<String, Object> params) throws UnsupportedEncodingException {
		return getUrl(videoId, params) + "&season=" + season + "&episode=" + episode;
	}

	private List<StreamInfo> parseStreamInfo(String url) throws Exception {
		List<StreamInfo> streams = new ArrayList<StreamInfo>();
		int loop = 1;
		// The post-increment allows at most three tries, with loop at 2, 3 and 4 inside them; a
		// try that ends without an error but with no usable stream is also repeated.
		while (loop++ <= 3 && streams.isEmpty()) {
			try {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("User-Agent", httpClient.getUserAgent(TAG));

				// The body must be a JSON array of objects; anything else raises a cast exception
				// that the catch below counts as a failed try.
				Object[] jsonArr = (Object[]) JSON.parse(httpClient.get(url, headers, null).getContent());
				for (Object jsonInfo : jsonArr) {
					Map<String, Object> streamInfo = (Map<String, Object>)jsonInfo;
					String translation = (String)streamInfo.get("translation");
					String language = (String)streamInfo.get("language");
					if (language == null) {
						language = TranslationUtils.languageFromString(translation);
					}
					String quality = (String)streamInfo.get("quality");
					String streamUrl = (String)streamInfo.get("url");
					// A missing isTrailer fails unboxing with a NullPointerException, which fails
					// the whole try.
					boolean trailer = (Boolean)streamInfo.get("isTrailer");
					if (streamUrl != null) {
						streams.add(new StreamInfo(translation, language, quality, streamUrl, trailer,
								httpClient.getUserAgent("hdrezka")));
					}
				}
			} catch (Exception e) {
				// Only the third try rethrows; earlier failures lead to another try.
				if (loop > 3) {
					throw e;
				}
			}
		}
		return streams;
	}

	///////////////////////////////////////////////////////////////////////////
	// Public methods
	///////////////////////////////////////////////////////////////////////////

	public FallbackExtractor(IHttpClient httpClient, String extractorTag) {
		this.httpClient = httpClient;
		this.extractorTag = extractorTag;
		this.streamChecker = StreamCheckerFactory.createStreamChecker(extractorTag, httpClient);
	}

	/**
	 * The hosts are ignored; the server address comes from ApiConfig on each request.
	 */
	@Override
	public void setHosts(List<String> videoHosts) {
	}

	@Override
	public List<StreamInfo> getStreams(String videoId) {
		return getStreams(videoId, null);
	}

	@Override
	public List<StreamInfo> getStreams(String videoId, int season, int episode) {
		return getStreams(videoId, season, episode, null);
	}

	@Override
	public List<StreamInfo> getStreams(String videoId, int season, int episode, Map<String, Object> params) {
		try {
			int loop = 1;
			Exception exception = null;
			// Fetch or parse errors leave at once; only failures of filterBadStreams are retried,
			// up to five times, each with a rebuilt URL and a fresh fetch.
			while (loop <= 5) {
				List<StreamInfo> streamInfoList = parseStreamInfo(getUrl(videoId, season, episode, params));
				try {
					return streamChecker.filterBadStreams(streamInfoList, referer);
				} catch (Exception e) {
					exception = e;
					Thread.sleep(DELAY);
					loop++;
				}
			}
			// Reached only after five filter failures, throwing the last of them.
			throw exception;
		} catch (Throwable t) {
			// Rethrows checked exceptions, including InterruptedException from the sleep, without
			// wrapping them.
			throw sneakyThrow(t);
		}
	}

	/**
	 * Same retry scheme as the season overload, without the season and episode parameters.
	 */
	@Override
	public List<StreamInfo> getStreams(String videoId, Map<String, Object> params) {
		try {
			int loop = 1;
			Exception exception = null;
			while (loop <= 5) {
				List<StreamInfo> streamInfoList = parseStreamInfo(getUrl(videoId, params));
				try {
					return streamChecker.filterBadStreams(streamInfoList, referer);
				} catch (Exception e) {
					exception = e;
					Thread.sleep(DELAY);
					loop++;
				}
			}
			throw exception;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	///////////////////////////////////////////////////////////////////////////
	// Private static methods
	///////////////////////////////////////////////////////////////////////////

	// Rethrows any throwable, checked or not, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
