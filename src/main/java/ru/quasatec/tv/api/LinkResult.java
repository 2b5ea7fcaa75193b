package ru.quasatec.tv.api;

import java.net.Proxy;

/**
 * A resolved stream link (null when none was found) and the proxy to play it through.
 */
public class LinkResult {

	private final String link;
	private final Proxy proxy;

	public LinkResult(String link, Proxy proxy) {
		this.link = link;
		this.proxy = proxy;
	}

	public String getLink() {
		return link;
	}

	public Proxy getProxy() {
		return proxy;
	}

}
