/*
 * Stand-in for androidx recyclerview-selection, which the registry does not serve: only the
 * members this app calls, written from its callers.
 */
package androidx.recyclerview.selection;

import android.view.MotionEvent;

/** Finds the item under a touch event, or null. */
public abstract class ItemDetailsLookup<K> {
    public abstract ItemDetails<K> getItemDetails(MotionEvent e);

    public abstract static class ItemDetails<K> {
        public abstract int getPosition();

        public abstract K getSelectionKey();

        /** A tap inside the hotspot toggles the item's selection. */
        public boolean inSelectionHotspot(MotionEvent e) {
            return false;
        }
    }
}
