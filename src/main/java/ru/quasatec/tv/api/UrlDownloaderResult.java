package ru.quasatec.tv.api;

/**
 * A downloaded page: its content and, when known, the URL it was redirected to.
 */
public class UrlDownloaderResult {

	private final String content;
	private final String redirectUrl;

	public UrlDownloaderResult(String content, String redirectUrl) {
		this.content = content;
		this.redirectUrl = redirectUrl;
	}

	public String getContent() {
		return content;
	}

	public String getRedirectUrl() {
		return redirectUrl;
	}

}
