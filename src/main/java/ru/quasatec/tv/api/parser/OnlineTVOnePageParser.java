package ru.quasatec.tv.api.parser;

import java.util.List;

import ru.quasatec.tv.api.IUrlDownloader;

/**
 * Channel pages of the onlinetvone links: the streams are the HLS links the page's player is given.
 */
public class OnlineTVOnePageParser extends AbstractPageParser<String> {

	public OnlineTVOnePageParser(IUrlDownloader urlDownloader) {
		super(urlDownloader);
	}

	@Override
	protected List<String> parsePage(String page) {
		return findHlsLinks(page);
	}

}
