/*
 * Stand-in for the MyTarget ad SDK's full-screen ad activity (an ad service, not served by the
 * registry and not rebuilt here). The app only checks whether a started activity is one.
 */
package com.my.target.common;

import android.app.Activity;

public class MyTargetActivity extends Activity {
}
