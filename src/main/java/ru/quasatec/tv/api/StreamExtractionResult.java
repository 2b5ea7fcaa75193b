package ru.quasatec.tv.api;

import java.net.Proxy;
import java.util.List;

/**
 * The streams a page parser found, best first, and the proxy they need.
 */
public class StreamExtractionResult {

	private final List<String> streams;
	private final Proxy proxy;

	public StreamExtractionResult(List<String> streams, Proxy proxy) {
		this.streams = streams;
		this.proxy = proxy;
	}

	public List<String> getStreams() {
		return streams;
	}

	public Proxy getProxy() {
		return proxy;
	}

}
