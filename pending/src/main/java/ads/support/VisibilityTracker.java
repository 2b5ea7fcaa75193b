/*
 * Fires point and range viewability stats as playback position advances. Each call measures the
 * tracked view, pops point stats whose position has been reached, and updates or completes range
 * stats. Every stat that became ready is sent in one TrackingSender.send batch. Stats that fire or
 * can no longer apply are removed, so each stat is sent at most once.
 */
package ads.support;

import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public final class VisibilityTracker {

    public final ArrayList<RangeStat> rangeStats;
    public final ArrayList<PointStat> pointStats;
    public float lastPosition = -1.0F;
    public WeakReference<View> viewRef;

    public final void onPositionChanged(float position, float duration) {
        // Calls are throttled: while compare puts position below duration and it moved less than 1
        // since the last handled call, nothing happens. Once position is no longer below duration,
        // every call is processed.
        if (util.Logger2.compare(position, duration) == -1 && Math.abs(position - this.lastPosition) < 1.0F) {
            return;
        }
        Context context = null;
        double visiblePercent = 0.0d;
        WeakReference<View> weakReference = this.viewRef;
        if (weakReference != null) {
            View view = weakReference.get();
            if (view != null) {
                visiblePercent = com.my.target.b0_2.a(view);
                context = view.getContext();
            }
        }
        if (!this.pointStats.isEmpty() || !this.rangeStats.isEmpty()) {
            if (context != null) {
                ArrayList<TrackingStat> readyStats = new ArrayList<>();
                // Point stats are ordered so that the earliest position is at the end of the list
                while (!this.pointStats.isEmpty()) {
                    int last = this.pointStats.size() - 1;
                    if (util.Logger2.compare(this.pointStats.get(last).position, position) == 1) {
                        break;
                    }
                    PointStat pointStat = this.pointStats.remove(last);
                    // A reached point stat leaves the list even when its visibility condition
                    // fails, so it never fires later.
                    boolean visible = pointStat.minVisibility <= visiblePercent;
                    if (visible && pointStat.expectVisible || !visible && !pointStat.expectVisible) {
                        readyStats.add(pointStat);
                    }
                }
                float remaining = duration - position;
                Iterator<RangeStat> it = this.rangeStats.iterator();
                while (it.hasNext()) {
                    RangeStat next = it.next();
                    float startPosition = next.startPosition;
                    boolean notVisible = visiblePercent < next.minVisibility;
                    boolean notStarted = startPosition < 0.0f;
                    // With less than tolerance left and no visible run under way, the range can no
                    // longer be completed. Stats with once false are sent now, and every such stat
                    // is removed.
                    if (util.Logger2.compare(remaining, next.tolerance) == -1 && (notVisible || notStarted)) {
                        if (!next.once) {
                            readyStats.add(next);
                        }
                    } else {
                        if (notVisible) {
                            next.startPosition = -1.0f;
                            continue;
                        }
                        if (notStarted) {
                            next.startPosition = position;
                            continue;
                        }
                        // Example: tolerance 2 and a run started at 3. At 4.5 the stat keeps
                        // waiting; at 5.0 the gap reaches 2, so it is removed and sent only if
                        // once is true.
                        if (util.Logger2.compare(position - startPosition, next.tolerance) == -1) {
                            continue;
                        }
                        if (next.once) {
                            readyStats.add(next);
                        }
                    }
                    it.remove();
                }
                if (!readyStats.isEmpty()) {
                    TrackingSender.send(readyStats, context);
                }
            } else {
                // Without a live view, every running range is reset, so visibility must be seen
                // again from a fresh start.
                Iterator<RangeStat> it2 = this.rangeStats.iterator();
                while (it2.hasNext()) {
                    it2.next().startPosition = -1.0f;
                }
            }
        }
        this.lastPosition = position;
    }

    public VisibilityTracker(ArrayList<PointStat> pointStats, ArrayList<RangeStat> rangeStats) {
        this.rangeStats = rangeStats;
        this.pointStats = pointStats;
    }
}
