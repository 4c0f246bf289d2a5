package androidx.appcompat.widget

import android.app.Application
import compat.RecreateCallbacks

/**
 * Runs one of the recreate steps, selected by [action]: 2 gives the callbacks [target] the activity
 * token [argument], 3 unregisters the callbacks [argument] from the application [target].
 */
class RecreateAction(
    @JvmField val target: Any,
    @JvmField val argument: Any,
    @JvmField val action: Int,
) : Runnable {

    override fun run() {
        when (action) {
            2 -> (target as RecreateCallbacks).token = argument
            3 -> (target as Application).unregisterActivityLifecycleCallbacks(argument as RecreateCallbacks)
        }
    }
}
