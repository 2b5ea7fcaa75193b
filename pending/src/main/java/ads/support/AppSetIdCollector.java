/*
 * Gathers the app set id into the ad data it extends. It first copies the id and scope cached in
 * PrefsCache into itself. It then asks the platform AppSetIdClient for fresh info and hands the
 * result to an AppSetIdCallback together with the cached values.
 */
package ads.support;

import android.content.Context;
import android.text.TextUtils;

public final class AppSetIdCollector extends data.MediaAsset {

    public boolean collected = false;

    public AppSetIdCollector() {
        super(2);
    }

    public final void collectData(Context context) {
        if (ThreadUtils.isMainThread()) {
            util.Logger2.debug("AppSetIdProvider: You must not call collectData method from main thread");
            return;
        }
        if (this.collected) {
            return;
        }

        // Set before any work, so a second call returns at once even if this run fails.
        this.collected = true;
        int lastScope = -1;
        PrefsCache prefsCache = PrefsCache.getInstance(context);
        String asid = prefsCache.getString("asid");
        try {
            lastScope = prefsCache.prefs.getInt("asis", lastScope);
        } catch (Throwable th) {
            util.Logger2.error("PrefsCache exception - " + th);
            // A failed read falls back to 0 rather than -1, so the scope is still copied below.
            lastScope = 0;
        }
        if (!TextUtils.isEmpty(asid)) {
            putString("asid", asid);
        }
        if (lastScope != -1) {
            putString("asis", String.valueOf(lastScope));
        }

        try {
            appset.AppSetIdClient client = new appset.AppSetIdClient(context);
            client.getAppSetIdInfo().addListener(ThreadUtils.executor, new AppSetIdCallback(this, lastScope, prefsCache, asid));
        } catch (Throwable th) {
            util.Logger2.debug("AppSetIdProvider: error occurred while trying to access app set id info");
        }
    }
}
