package androidx.appcompat.widget

import android.app.Application
import compat.RecreateCallbacks

/**
 * Runs one of the recreate steps, selected by [v]: 2 gives the callbacks [a] the activity token [b],
 * 3 unregisters the callbacks [b] from the application [a].
 */
class j_2(
    @JvmField val a: Any,
    @JvmField val b: Any,
    @JvmField val v: Int,
) : Runnable {

    override fun run() {
        when (v) {
            2 -> (a as RecreateCallbacks).token = b
            3 -> (a as Application).unregisterActivityLifecycleCallbacks(b as RecreateCallbacks)
        }
    }
}
