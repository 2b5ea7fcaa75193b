/*
 * Stand-in for the Yandex AppMetrica SDK (an analytics service, not rebuilt here). The served
 * mobmetricalib lacks reportAppOpen(Intent), which the app calls, so this file takes its place with
 * only the members the app calls. Events are written to the Android log and nowhere else.
 */
package com.yandex.metrica;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Map;

public final class YandexMetrica {
    private static final String TAG = "Metrica";

    private YandexMetrica() {
    }

    public static void activate(Context context, YandexMetricaConfig config) {
        Log.d(TAG, "activate");
    }

    public static void enableActivityAutoTracking(Application application) {
    }

    public static void reportAppOpen(Activity activity) {
        Log.d(TAG, "app open: " + activity.getIntent());
    }

    public static void reportAppOpen(Intent intent) {
        Log.d(TAG, "app open: " + intent);
    }

    public static void reportEvent(String name, Map<String, ?> attributes) {
        Log.d(TAG, name + " " + attributes);
    }

    public static void reportError(String message, Throwable error) {
        Log.d(TAG, message, error);
    }

    public static void reportError(String groupId, String message) {
        Log.d(TAG, groupId + ": " + message);
    }

    public static void reportError(String groupId, String message, Throwable error) {
        Log.d(TAG, groupId + ": " + message, error);
    }
}
