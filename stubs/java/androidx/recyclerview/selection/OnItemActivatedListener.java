/*
 * Stand-in for androidx recyclerview-selection, which the registry does not serve: only the
 * members this app calls, written from its callers.
 */
package androidx.recyclerview.selection;

import android.view.MotionEvent;

/** Called for a tap on an item outside its selection hotspot. */
public interface OnItemActivatedListener<K> {
    boolean onItemActivated(ItemDetailsLookup.ItemDetails<K> item, MotionEvent e);
}
