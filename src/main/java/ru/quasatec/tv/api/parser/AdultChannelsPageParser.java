package ru.quasatec.tv.api.parser;

import java.util.List;

import ru.quasatec.tv.api.IUrlDownloader;

/**
 * Channel pages of the adultchannels links: the streams are the HLS links the page's player is given.
 */
public class AdultChannelsPageParser extends AbstractPageParser<String> {

	public AdultChannelsPageParser(IUrlDownloader urlDownloader) {
		super(urlDownloader);
	}

	@Override
	protected List<String> parsePage(String page) {
		return findHlsLinks(page);
	}

}
