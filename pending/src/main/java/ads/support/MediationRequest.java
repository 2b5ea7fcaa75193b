/*
 * Holds the listener, slot id, config, context and callback of a mediation request as final fields
 * set once in the constructor; it implements e1_2.a_2 and declares no other methods.
 */
package ads.support;

import android.content.Context;

import com.my.target.e1_2;
import com.my.target.t0_2;

public final class MediationRequest implements e1_2.a_2 {
    public final String slotId;
    public final Context context;
    public final t0_2.a_2 listener;
    public final t0_2.b_2 callback;
    public final MediationConfig config;

    public MediationRequest(t0_2.a_2 listener, String slotId,
                             MediationConfig config, Context context, t0_2.b_2 callback) {
        this.listener = listener;
        this.slotId = slotId;
        this.config = config;
        this.context = context;
        this.callback = callback;
    }
}
