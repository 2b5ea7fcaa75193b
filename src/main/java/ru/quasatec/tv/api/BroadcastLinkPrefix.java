package ru.quasatec.tv.api;

/**
 * The link prefixes TVLinkExtractor tells channel links apart by: the form its PREFIX_PATTERN
 * matches, with the site's name as the urn part. A link is the prefix followed by the
 * percent-encoded page or stream URL.
 */
public final class BroadcastLinkPrefix {

	public static final String ZONA_XT_URN_GLAZTV = of("glaztv");
	public static final String ZONA_XT_URN_VIKSTV = of("vikstv");
	public static final String ZONA_XT_URN_TIVIX = of("tivix");
	public static final String ZONA_XT_URN_ADULTCHANNELS = of("adultchannels");
	public static final String ZONA_XT_URN_CHASTV = of("chastv");
	public static final String ZONA_XT_URN_WORLDHD = of("worldhd");
	public static final String ZONA_XT_URN_ONLYTV = of("onlytv");
	public static final String ZONA_XT_URN_FANTV = of("fantv");
	public static final String ZONA_XT_URN_OKTV = of("oktv");
	public static final String ZONA_XT_URN_ONLINETV = of("onlinetv");
	public static final String ZONA_XT_URN_POKAZTV = of("pokaztv");
	public static final String ZONA_XT_URN_ONLINETVONE = of("onlinetvone");
	public static final String ZONA_XT_URN_PROTV = of("protv");
	public static final String ZONA_XT_URN_RUS24 = of("rus24");
	/** A page whose stream link TVLinkExtractor.parseRtmpLink scrapes itself. */
	public static final String ZONA_XT_URN_WEBPAGE = of("webpage");

	private BroadcastLinkPrefix() {
	}

	private static String of(String site) {
		return TVLinkExtractor.PREFIX_PATTERN.pattern().replace("\\?", "?").replace("[^:]+", site);
	}

}
