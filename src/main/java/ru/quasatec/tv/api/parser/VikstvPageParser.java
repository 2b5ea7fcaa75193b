package ru.quasatec.tv.api.parser;

import java.util.List;

import ru.quasatec.tv.api.IUrlDownloader;

/**
 * Channel pages of the vikstv links: the streams are the HLS links the page's player is given.
 */
public class VikstvPageParser extends AbstractPageParser<String> {

	public VikstvPageParser(IUrlDownloader urlDownloader) {
		super(urlDownloader);
	}

	@Override
	protected List<String> parsePage(String page) {
		return findHlsLinks(page);
	}

}
