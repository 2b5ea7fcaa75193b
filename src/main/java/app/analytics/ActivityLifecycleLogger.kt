/*
 * Keeps the screen on while a MyTargetActivity is shown, once this object is registered with the
 * Application as lifecycle callbacks; every other callback does nothing.
 */
package app.analytics

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.WindowManager
import com.my.target.common.MyTargetActivity

class ActivityLifecycleLogger : Application.ActivityLifecycleCallbacks {
    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStarted(activity: Activity) {
        // The flag is added on every start of such an activity and applies to that activity's own
        // window only.
        if(activity is MyTargetActivity) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}
}
