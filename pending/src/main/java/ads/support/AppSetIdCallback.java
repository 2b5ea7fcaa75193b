/*
 * Receives an app set id result and compares its scope and id with the values captured at
 * construction. Each one that differs is written to the preferences cache and put into the owning
 * collector under the same key ("asis" or "asid"). Values equal to the stored ones leave both the
 * preferences and the collector untouched.
 */
package ads.support;

import android.content.SharedPreferences;

import java.util.Objects;

import params.MediaAsset;
import logging.Logger2;
import appset.AppSetIdInfo;
import tasks.SuccessListener;

public final class AppSetIdCallback implements SuccessListener {
    public final AppSetIdCollector owner;
    public final int storedScope;
    public final String storedId;
    public final PrefsCache prefsStore;

    @Override
    public final void onSuccess(final Object o) {
        final MediaAsset owner = this.owner;
        final int storedScope = this.storedScope;
        final PrefsCache prefsStore = this.prefsStore;
        final String storedId = this.storedId;
        // The cast expects the task to yield an AppSetIdInfo; any other result type throws
        // ClassCastException here.
        final AppSetIdInfo appSetIdInfo = (AppSetIdInfo)o;
        Objects.requireNonNull(owner);
        final int scope = appSetIdInfo.scope;
        if (scope != storedScope) {
            try {
                // The scope goes straight through the editor with commit, so a failed write is
                // only logged and the collector below still gets the new scope.
                final SharedPreferences.Editor editor = prefsStore.prefs.edit();
                editor.putInt("asis", scope);
                editor.commit();
            } catch (Throwable t) {
                Logger2.error("PrefsCache exception - " + t);
            }
            Logger2.debug("AppSetIdProvider: new scope value has been received: " + scope);
            owner.put("asis", String.valueOf(scope));
        }
        final String id = appSetIdInfo.id;
        // The id from the result is dereferenced, so a null id would throw; a null storedId simply
        // counts as a change.
        if (!id.equals(storedId)) {
            prefsStore.putString("asid", id);
            owner.put("asid", id);
            Logger2.debug("AppSetIdProvider: new id value has been received: " + id);
        }
    }

    public AppSetIdCallback(final AppSetIdCollector owner, final int storedScope,
                             final PrefsCache prefsStore, final String storedId) {
        this.owner = owner;
        this.storedScope = storedScope;
        this.prefsStore = prefsStore;
        this.storedId = storedId;
    }
}
