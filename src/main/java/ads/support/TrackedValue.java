/*
 * Abstract holder pairing a fixed key with a mutable value, rank and version.
 */
package ads.support;

public abstract class TrackedValue<T> {
    public final String key;
    public int rank;
    public T value;
    public int version;

    public TrackedValue(String key) {
        this.key = key;
    }
}
