package compat

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Watches an activity that is being relaunched: holds its token and notes when it is destroyed.
 */
class RecreateCallbacks(private var activity: Activity?) : Application.ActivityLifecycleCallbacks {

    @JvmField var token: Any? = null
    @JvmField var destroyed = false

    override fun onActivityDestroyed(activity: Activity) {
        if (activity === this.activity) {
            this.activity = null
            destroyed = true
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
