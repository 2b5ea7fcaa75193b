/*
 * Holds the seven objects handed to its constructor in final public fields, so the
 * com.my.target.t0_2.b_2 callback it implements can later reach the loader, listener, slot, item
 * list, adapter, context and PrefsCache.
 */
package ads.support;

import android.content.Context;

import java.util.List;

public final class AdLoadCallback implements com.my.target.t0_2.b_2 {

    public final com.my.target.e0_2 loader;
    public final com.my.target.e0_2.b_2 listener;
    public final com.my.target.r1_2 slot;
    public final List items;
    public final com.my.target.t0_2 adapter;
    public final Context context;
    public final PrefsCache prefs;

    public AdLoadCallback(com.my.target.e0_2 loader, com.my.target.e0_2.b_2 listener, com.my.target.r1_2 slot, List items, com.my.target.t0_2 adapter, Context context, PrefsCache prefs) {
        this.loader = loader;
        this.listener = listener;
        this.slot = slot;
        this.items = items;
        this.adapter = adapter;
        this.context = context;
        this.prefs = prefs;
    }
}
