/*
 * Resolves a player URL from a compound key by trying candidate pages built from the config's URL
 * templates. getPageUrls splits the key into template-id pairs and a name, expands each enabled
 * template into a page URL with a referer, and shuffles the list. getPlayerUrl downloads the
 * candidates in turn with the inherited downloadPage and runs the config's regex over each page.
 * It returns the first rewritten match, and otherwise throws one exception that joins every
 * per-page failure. Each downloaded page also puts its Referer into the config's header map.
 */
package ru.quasatec.api.stream.lordfilms;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.quasatec.api.common.http.IHttpClient;
import ru.quasatec.api.common.utils.StringUtils;
import ru.quasatec.api.stream.awmzone.AwmzoneConfig;
import ru.quasatec.api.stream.awmzone.AwmzoneStreamExtractor;
import ru.quasatec.api.stream.awmzone.PageUrlTemplate;

public class LordfilmsStreamExtractor extends AwmzoneStreamExtractor {

    public static final String TAG = "lordfilms";

    private static final Pattern DOMAIN_PATTERN = Pattern.compile("\\{([^\\}]+)\\}");

    public LordfilmsStreamExtractor(IHttpClient httpClient) {
        super(httpClient);
    }

    /**
     * The key is one or more "template-id" pairs joined by ';', then a final ';' and a name. For
     * example, "a-12;b-7;film" gives pairs "a-12" and "b-7" and the name "film". A key without ';'
     * or ending in ';' is rejected, and any pair that does not split into exactly two parts on '-'
     * rejects the whole key.
     */
    private List<String[]> getPageUrls(String key, AwmzoneConfig config) throws Exception {
        List<String[]> urls = new ArrayList<>();

        int index = key.lastIndexOf(';');

        if (index < 0 || index == key.length() - 1) {
            throw new Exception("Unknown key format: " + key);
        }

        String[] templateIds = key.substring(0, index).split(";");

        String id = key.substring(index + 1);

        for (String templateId : templateIds) {
            String[] parts = templateId.split("-");
            if (parts.length != 2) {
                throw new Exception("Unknown key format: " + key);
            }

            PageUrlTemplate template = config.getPageUrlTemplate(parts[0]);

            // Unknown or disabled templates are skipped silently, so the list can end up empty;
            // getPlayerUrl then throws with no per-page detail.
            if (template == null || template.isDisabled()) {
                continue;
            }

            String url = template.getTemplate().replace("{id}", parts[1]).replace("{name}", id);

            String referer = null;

            if (!template.isFullReferer()) {
                try {
                    URL refererUrl = new URL(url);
                    referer = refererUrl.getProtocol() + "://" + refererUrl.getHost() + "/";
                } catch (MalformedURLException ignored) {
                }
            }

            if (referer == null) {
                referer = url;
            }

            urls.add(new String[]{url, referer});
        }

        // Candidates are tried in random order on each call.
        Collections.shuffle(urls);

        return urls;
    }

    @Override
    public String getPlayerUrl(String key, AwmzoneConfig config) throws Exception {
        List<String[]> urls = getPageUrls(key, config);

        List<String> exceptions = new ArrayList<>();

        for (String[] pageUrl : urls) {
            try {
                String pageContent = downloadPage(pageUrl[0], config);

                String playerUrl = searchPlayerUrl(pageContent, config);

                // Set before the match check, so a page without a player still overwrites the
                // Referer, and the value left behind is from the last page that downloaded.
                config.getHeaders().put("Referer", pageUrl[1]);

                if (playerUrl != null) {
                    return playerUrl;
                }

                exceptions.add("Can't find awmzone player url on page '" + pageUrl[0] + "'");
            } catch (Exception e) {
                exceptions.add(e.toString());
            }
        }

        throw new Exception("Error while loading page content for key: " + key + "\n\t" + StringUtils.concat(exceptions, "\n\t"));
    }

    public static String searchPlayerUrl(String pageContent, AwmzoneConfig config) {
        Pattern pattern = Pattern.compile(config.getPattern());
        String template = config.getTemplate();

        Matcher matcher = pattern.matcher(pageContent);

        if (matcher.find()) {
            // The matched text is rewritten with the same pattern, so group references in the
            // template are filled in. For example, pattern "id=(\d+)" with template "/p/$1" turns
            // "id=42" into "/p/42".
            return matcher.group().replaceAll(pattern.pattern(), template);
        }

        return null;
    }

}
