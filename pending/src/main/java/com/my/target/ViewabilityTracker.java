package com.my.target;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import ads.support.AdConfig;
import ads.support.DisplayUtils;
import ads.support.EventUrlBuilder;
import ads.support.PollScheduler;
import ads.support.TrackingSender;

import app.media.flac.ViewabilityHandlerPlayerEvents;

import tasks.PollTask;

import errors.ErrorLogger;

import logger.Logger2;

import java.lang.ref.WeakReference;

/**
 * Helper class that sends "render" and "show" events to their urls
 */
public final class ViewabilityTracker {

    public final float minVisiblePercent;
    public final long requiredDurationMillis;
    public final EventUrlBuilder urlBuilder;
    public final PollScheduler pollScheduler;

    public final PollTask pollTask = new PollTask(this, 2);

    public long visibleSinceMillis = 0L;

    public boolean tracking;
    public boolean shown;
    public boolean rendered;
    public boolean visible;

    public WeakReference<ViewabilityView> viewabilityView;
    public ShowListener showListener;
    public WeakReference<View> trackedView;

    public ViewabilityTracker(AdConfig adConfig, EventUrlBuilder urlBuilder) {
        // The ratio is scaled to a percentage to match computeVisiblePercent, so a visibleRatio of
        // 0.5 becomes 50.
        minVisiblePercent = adConfig.visibleRatio * 100f;
        // Seconds become milliseconds with the fraction dropped, so 1.5 s gives 1500 ms.
        requiredDurationMillis = (long) (adConfig.visibleDurationSeconds * 1000f);

        this.urlBuilder = urlBuilder;

        // Only an interval of exactly one second reuses the shared DEFAULT scheduler; 0.5 s gets
        // its own scheduler at 500 ms.
        if (adConfig.pollIntervalSeconds == 1f) {
            pollScheduler = PollScheduler.DEFAULT;
        } else {
            pollScheduler = new PollScheduler((int) (adConfig.pollIntervalSeconds * 1000f));
        }
    }

    /**
     * Checks view visibility and reports the show once the view was visible long enough
     */
    public final void checkVisibility() {
        final WeakReference<View> trackedViewRef = this.trackedView;
        final View view = trackedViewRef != null ? trackedViewRef.get() : null;

        // view wasn't provided or collected already - stopping check
        if (view == null) {
            Logger2.debug("ViewabilityTracker: Tracking view disappeared");
            stopTracking();
            return;
        }

        final boolean visible = computeVisiblePercent(view) >= minVisiblePercent;

        // mark that we have detected visibility change
        if (this.visible != visible) {
            this.visible = visible;
        }

        // already reported view visibility
        if (shown) {
            return;
        }

        // view is not visible - resetting the timer for counting
        if (!visible) {
            visibleSinceMillis = 0L;
            return;
        }

        final long now = System.currentTimeMillis();

        // view is visible for the first time, setup the timer
        if (visibleSinceMillis == 0L) {
            visibleSinceMillis = now;
        }

        if ((now - visibleSinceMillis) < requiredDurationMillis) {
            // Not enough time for show
            Logger2.debug("ViewabilityTracker: not enough time for show");
            return;
        }

        // show reported, no need to continue reporting
        stopTracking();
        shown = true;

        // send to tracking url
        final Context context = view.getContext();
        TrackingSender.send(urlBuilder.getUrls("show"), context);

        if (showListener != null) {
            showListener.onShown();
        }
    }

    /**
     * Begins tracking of the passed view
     */
    public final void startTracking(View view) {
        // Repeated starts are ignored, and the render event goes out at most once per tracker even
        // across stop and start.
        if (tracking || shown) {
            return;
        }

        tracking = true;
        visibleSinceMillis = 0L;
        trackedView = new WeakReference<>(view);

        if (!rendered) {
            // view is rendered - reporting render statistics just once
            final Context context = view.getContext();
            TrackingSender.send(urlBuilder.getUrls("render"), context);
            rendered = true;
        }

        // executing the first check immediately
        checkVisibility();

        // show was already reported during the first check
        if (shown) {
            return;
        }

        // progressing with the viewability tracking
        pollScheduler.addTask(pollTask);

        // adding view that informs about the state of the parent view
        if (view instanceof ViewGroup) {
            final ViewGroup viewGroup = (ViewGroup) view;
            // Any previously added helper view is removed so only one stays attached.
            removeViewabilityView();

            try {
                final ViewabilityView viewabilityView = new ViewabilityView(viewGroup.getContext());
                DisplayUtils.setIdentifier(viewabilityView, "viewability_view");
                viewGroup.addView(viewabilityView);
                viewabilityView.setStateChangedListener(new ViewabilityHandlerPlayerEvents(this, 4));
                this.viewabilityView = new WeakReference<>(viewabilityView);
            } catch (Throwable th) {
                ErrorLogger.logError(th, new StringBuilder("NativeAdViewController: Unable to add Viewability View - "));
                viewabilityView = null;
            }
        }
    }

    /**
     * Creates ViewabilityTracker with passed configuration
     */
    public static ViewabilityTracker create(AdConfig adConfig, EventUrlBuilder urlBuilder) {
        return new ViewabilityTracker(adConfig, urlBuilder);
    }

    /**
     * Removes viewability view
     */
    public final void removeViewabilityView() {
        final WeakReference<ViewabilityView> viewabilityViewRef = this.viewabilityView;
        if (viewabilityViewRef == null) {
            return;
        }

        final ViewabilityView viewabilityView = viewabilityViewRef.get();
        // The reference is dropped even when its view was already collected.
        this.viewabilityView = null;
        if (viewabilityView == null) {
            return;
        }

        viewabilityView.setStateChangedListener(null);

        final ViewParent parent = viewabilityView.getParent();
        if (parent == null) {
            return;
        }

        // The parent is the ViewGroup the helper view was added to in startTracking.
        final ViewGroup viewGroup = (ViewGroup) parent;
        viewGroup.removeView(viewabilityView);
    }

    /**
     * Stops tracking, pausing all actions
     */
    public final void stopTracking() {
        visible = false;
        tracking = false;
        pollScheduler.removeTask(pollTask);
        removeViewabilityView();
        // With no view left, a later checkVisibility call just stops tracking again.
        trackedView = null;
    }

    /**
     * Returns visible percents of the view
     */
    public static double computeVisiblePercent(View view) {
        double percents = 0;

        if (view == null) {
            return percents;
        }

        final int visibility = view.getVisibility();
        // A view more than half transparent counts as not visible at all.
        final boolean isVisible = (visibility == View.VISIBLE) && (view.getParent() != null) && !(view.getAlpha() < 0.5f);

        if (!isVisible) {
            return percents;
        }

        final int totalWidth = view.getWidth();
        final int totalHeight = view.getHeight();

        // A view with no size counts as 0% visible, which also keeps the division away from a zero
        // area.
        if (totalHeight <= 0 || totalWidth <= 0) {
            return percents;
        }

        final Rect visibleRect = new Rect();
        // This returns false when no part of the view is on screen, leaving the rect unusable.
        boolean isGlobalVisible = view.getGlobalVisibleRect(visibleRect);

        if (!isGlobalVisible) {
            return percents;
        }

        final double totalViewArea = totalWidth * totalHeight;
        final double visibleViewArea = visibleRect.width() * visibleRect.height();

        // Dividing by one percent of the area gives a value from 0 to 100, so 10000 visible pixels
        // of a 200x100 view gives 10000 / 200 = 50.
        percents = visibleViewArea / (totalViewArea / 100.0);

        return percents;
    }

    /**
     * Listener that will be notified when ad impression is reached
     */
    public abstract static class ShowListener {

        public abstract void onShown();
    }
}
