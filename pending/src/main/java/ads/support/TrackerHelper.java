/*
 * Exposes the MyTracker config id through a nested holder class, so the id is looked up only once,
 * on the first access to trackerId.
 */
package ads.support;

import android.text.TextUtils;

import com.my.tracker.MyTracker;

public final class TrackerHelper extends data.MediaAsset {

    public TrackerHelper() {
        super(2);
    }

    public static final class TrackerIdHolder {

        public static final String trackerId;

        static {
            // Runs during class initialization, which the JVM performs once and thread-safely; an
            // empty id or any error leaves trackerId null.
            String id;
            try {
                id = MyTracker.getTrackerConfig().getId();
                if (TextUtils.isEmpty(id)) {
                    util.Logger2.debug("MyTrackerHelper: myTracker id is empty");
                    id = null;
                }
            } catch (Throwable th) {
                report.ErrorLogger.log(th, android.support.v4.media.c_2.a("MyTrackerHelper: Error occurred while working with myTracker, "));
                id = null;
            }
            trackerId = id;
        }
    }
}
