/*
 * Reads the last sticky battery-changed broadcast and records the charge as a percentage under
 * "bl" and the raw status under "bs"; with no broadcast it clears the collector.
 */
package ads.support;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import params.MediaAsset;

public final class BatteryCollector extends MediaAsset {
    public BatteryCollector() {
        super(2);
    }

    public final synchronized void collect(Context context) {
        // Sticky broadcast: a null receiver just returns the last battery state
        final Intent intent = context.registerReceiver(
                null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent == null) {
            clear();
            return;
        }
        final int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        final int scale = intent.getIntExtra("scale", -1);
        final int status = intent.getIntExtra("status", 1);
        // Integer math: level 37 with scale 50 gives 37*100/50 = 74; a missing extra (-1) skips
        // "bl", while "bs" falls back to 1.
        if (level >= 0 && scale > 0) {
            put("bl", String.valueOf(level * 100 / scale));
        }
        put("bs", String.valueOf(status));
    }
}
