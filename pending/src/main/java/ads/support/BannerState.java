/*
 * Extends AdUnit with pending and sent lists, plus header and footer images that start null.
 */
package ads.support;

import java.util.ArrayList;

public final class BannerState extends AdUnit {

    public final ArrayList pending = new ArrayList<>();
    public final ArrayList sent = new ArrayList<>();
    public models.AdImage headerAd;
    public models.AdImage footerAd;
}
