package ru.quasatec.tv.api;

/**
 * The proxy spec of a link prefix: the site's real base URL is sent as the Referer.
 */
public class TVProxySpec implements ITVProxySpec {

	private final String prefix;
	private final String referer;

	public TVProxySpec(String prefix, String referer) {
		this.prefix = prefix;
		this.referer = referer;
	}

	@Override
	public String getReferer() {
		return referer;
	}

}
