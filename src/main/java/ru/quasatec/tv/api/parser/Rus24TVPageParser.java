package ru.quasatec.tv.api.parser;

import java.util.List;

import ru.quasatec.tv.api.IUrlDownloader;

/**
 * Channel pages of the rus24 links: the streams are the HLS links the page's player is given.
 */
public class Rus24TVPageParser extends AbstractPageParser<String> {

	public Rus24TVPageParser(IUrlDownloader urlDownloader) {
		super(urlDownloader);
	}

	@Override
	protected List<String> parsePage(String page) {
		return findHlsLinks(page);
	}

}
