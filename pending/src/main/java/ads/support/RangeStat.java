/*
 * An "mrcStat" tracking stat whose startPosition begins at 0, which VisibilityTracker treats as a
 * visible run already started at position 0.
 */
package ads.support;

public final class RangeStat extends ViewabilityStat {

    public float startPosition = 0.0f;
    public final float tolerance;
    public final boolean once;

    public RangeStat(String url, float tolerance, int minVisibility, boolean once) {
        super("mrcStat", url, minVisibility);
        this.tolerance = tolerance;
        this.once = once;
    }
}
