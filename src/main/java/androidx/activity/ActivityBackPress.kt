package androidx.activity

import android.app.Activity

/**
 * Hands [activity] a back press, which finishes it.
 */
class ActivityBackPress(@JvmField val activity: Activity) {

    fun pressBack() {
        activity.onBackPressed()
    }
}
