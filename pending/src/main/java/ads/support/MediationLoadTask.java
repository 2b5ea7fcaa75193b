/*
 * Runnable that captures the arguments of a mediation load; nothing happens until run, which logs
 * that mediation params are loaded and then hands slot id, config, params, context and callback to
 * the listener's a method. Every field is final and set only in the constructor.
 */
package ads.support;

import android.content.Context;

import com.my.target.t0_2;

import java.util.Map;
import java.util.Objects;

import logging.Logger2;

public final class MediationLoadTask implements Runnable {
    public final String slotId;
    public final Context context;
    public final t0_2.a_2 listener;
    public final Map params;
    public final t0_2.b_2 callback;
    public final MediationConfig config;

    @Override
    public final void run() {
        final t0_2.a_2 listener = this.listener;
        final String slotId = this.slotId;
        final MediationConfig config = this.config;
        final Map params = this.params;
        final Context context = this.context;
        final t0_2.b_2 callback = this.callback;
        // A null listener fails here with NullPointerException, before the log line is written.
        Objects.requireNonNull(listener);
        Logger2.debug("DefaultAdServiceBuilder: mediation params is loaded");
        listener.a(slotId, config, params, context, callback);
    }

    public MediationLoadTask(t0_2.a_2 listener, String slotId,
                              MediationConfig config, Map params, Context context, t0_2.b_2 callback) {
        this.listener = listener;
        this.slotId = slotId;
        this.config = config;
        this.params = params;
        this.context = context;
        this.callback = callback;
    }
}
