package ru.quasatec.tv.api;

import java.nio.charset.Charset;

import app.media.flac.UrlDownloaderDefaults;

/**
 * An IUrlDownloader whose short downloadUrl sends the defaults' request properties.
 */
public abstract class AbstractUrlDownloader implements IUrlDownloader {

	protected final UrlDownloaderDefaults defaults;

	public AbstractUrlDownloader(UrlDownloaderDefaults defaults) {
		this.defaults = defaults;
	}

	@Override
	public UrlDownloaderResult downloadUrl(String url, Charset charset, int timeout) {
		try {
			return downloadUrl(url, charset, timeout, defaults.getRequestProperties(), null, null, null);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

}
