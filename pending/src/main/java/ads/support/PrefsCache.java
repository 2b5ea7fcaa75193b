/*
 * Wraps the private "mytarget_prefs" SharedPreferences file in a process-wide singleton created on
 * first use. Its string reads and writes log and swallow any error instead of throwing.
 */
package ads.support;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsCache {

    /**
     * Volatile so the unlocked first check in getInstance sees a fully built instance.
     */
    public static volatile PrefsCache instance;

    public final SharedPreferences prefs;

    public PrefsCache(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static PrefsCache getInstance(Context context) {
        PrefsCache prefsCache = instance;
        if (prefsCache == null) {
            synchronized (PrefsCache.class) {
                prefsCache = instance;
                if (prefsCache == null) {
                    SharedPreferences prefs = context.getSharedPreferences("mytarget_prefs", 0);
                    prefsCache = new PrefsCache(prefs);
                    instance = prefsCache;
                }
            }
        }
        return prefsCache;
    }

    @SuppressLint({"ApplySharedPref"})
    public final void putString(String key, String value) {
        try {
            SharedPreferences.Editor edit = this.prefs.edit();
            edit.putString(key, value);
            // commit writes to disk synchronously and blocks the calling thread, hence the lint
            // suppression.
            edit.commit();
        } catch (Throwable th) {
            util.Logger2.error("PrefsCache exception - " + th);
        }
    }

    public final String getString(String key) {
        try {
            String result = this.prefs.getString(key, null);
            // A missing key and a read failure both give "", so callers cannot tell them apart
            // from a stored empty string.
            return result != null ? result : "";
        } catch (Throwable th) {
            util.Logger2.error("PrefsCache exception - " + th);
            return "";
        }
    }
}
