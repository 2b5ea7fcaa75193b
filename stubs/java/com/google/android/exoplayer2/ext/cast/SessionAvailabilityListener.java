/*
 * Stand-in for ExoPlayer's extension-cast SessionAvailabilityListener (the extension is not served
 * by the registry; casting is a service not rebuilt here).
 */
package com.google.android.exoplayer2.ext.cast;

public interface SessionAvailabilityListener {

    void onCastSessionAvailable();

    void onCastSessionUnavailable();
}
