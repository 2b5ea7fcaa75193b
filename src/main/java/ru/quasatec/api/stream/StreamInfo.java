/*
 * Immutable description of one playable stream: its translation, language, quality, url, trailer
 * flag and the request headers to use with it. The shorter constructors chain to the fullest one,
 * defaulting the language to "ru" and the trailer flag to false and turning a single user agent
 * into a one-entry header map.
 */
package ru.quasatec.api.stream;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class StreamInfo {

	///////////////////////////////////////////////////////////////////////////
	// Private static constants
	///////////////////////////////////////////////////////////////////////////

	private static final String USER_AGENT_KEY = "User-Agent";
	private static final String RUSSIAN = "ru";

	///////////////////////////////////////////////////////////////////////////
	// Fields
	///////////////////////////////////////////////////////////////////////////

	private final String translation;
	private final String language;
	private final String quality;
	private final String url;

	private final boolean isTrailer;

	///////////////////////////////////////////////////////////////////////////
	// Constructor
	///////////////////////////////////////////////////////////////////////////

	public StreamInfo(String translation, String quality, String url, boolean isTrailer, String userAgent) {
		this(translation, RUSSIAN, quality, url, isTrailer, userAgent);
	}

	public StreamInfo(String translation, String quality, String url, String userAgent) {
		this(translation, RUSSIAN, quality, url, false, userAgent);
	}

	public StreamInfo(String translation, String language, String quality, String url, boolean isTrailer, String userAgent) {
		// A null user agent still yields a map holding the key, so getUserAgent then returns null.
		this(translation, language, quality, url, isTrailer, Collections.singletonMap(USER_AGENT_KEY, userAgent));
	}

	public StreamInfo(String translation, String language, String quality, String url, boolean isTrailer, Map<String, String> headers) {
		this.translation = translation;
		this.language = language;
		this.quality = quality;
		this.url = url;
		this.isTrailer = isTrailer;
		// Null headers become an empty map, so getHeaders and getUserAgent never meet a null map.
		this.headers = headers == null ? Collections.<String, String>emptyMap() : headers;
	}

	///////////////////////////////////////////////////////////////////////////
	// Fields
	///////////////////////////////////////////////////////////////////////////

	private final Map<String, String> headers;

	///////////////////////////////////////////////////////////////////////////
	// Public methods
	///////////////////////////////////////////////////////////////////////////

	public Map<String, String> getHeaders() {
		// Returns a fresh mutable copy, so callers may add headers without changing this stream.
		return new HashMap<String, String>(headers);
	}

	public String getLanguage() {
		return language;
	}

	public String getQuality() {
		return quality;
	}

	public String getTranslation() {
		return translation;
	}

	public String getUrl() {
		return url;
	}

	public String getUserAgent() {
		// Null when the headers carry no User-Agent entry, as with an empty or null header map.
		return headers.get(USER_AGENT_KEY);
	}

	public boolean isTrailer() {
		return isTrailer;
	}

	@Override
	public String toString() {
		// The headers are left out of the text.
		return String.format("StreamInfo [translation=%s, language=%s, quality=%s, url=%s, trailer=%s]",
				translation, language, quality, url, isTrailer);
	}

}
