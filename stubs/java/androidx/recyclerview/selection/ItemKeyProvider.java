/*
 * Stand-in for androidx recyclerview-selection, which the registry does not serve: only the
 * members this app calls, written from its callers.
 */
package androidx.recyclerview.selection;

/** Maps adapter positions to selection keys and back (-1 for an unknown key). */
public abstract class ItemKeyProvider<K> {
    public abstract K getKey(int position);

    public abstract int getPosition(K key);
}
