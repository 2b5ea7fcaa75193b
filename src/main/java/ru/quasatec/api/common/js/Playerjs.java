/*
 * Returns the src of the first script tag whose src contains "player", resolved against the page
 * URL, or null if no tag qualifies or the URL is malformed.
 */
package ru.quasatec.api.common.js;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Playerjs {

	private static final Pattern JS_COMMON = Pattern.compile("<script(.*?)>(.*?)</script>", Pattern.DOTALL);

	/**
	 * Needs whitespace before src and a double-quoted value, and only the first src in a tag is
	 * checked.
	 */
	private static final Pattern SRC_PATTERN = Pattern.compile("\\s+src=\"([^\"]+?)\"");

	private static final Pattern PLAYER_PATTERN = Pattern.compile("player");

	private static String constructJSUrl(String url, String currentUrl) {
		try {
			// A relative src such as "js/player.js" is resolved against currentUrl.
			URL u = new URL(new URL(currentUrl), url);
			return u.toExternalForm();
		} catch (MalformedURLException e) {
			return null;
		}
	}

	public static String getUrl(String currentUrl, String page) {
		Matcher m = JS_COMMON.matcher(page);
		while (m.find()) {
			String params = m.group(1);
			Matcher sm = SRC_PATTERN.matcher(params);
			if (sm.find()) {
				String src = sm.group(1);
				if (PLAYER_PATTERN.matcher(src).find()) {
					String url = constructJSUrl(src, currentUrl);
					return url;
				}
			}
		}
		return null;
	}
}
