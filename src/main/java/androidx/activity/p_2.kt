package androidx.activity

import android.app.Activity

/**
 * Hands [activity] a back press, which finishes it.
 */
class p_2(@JvmField val activity: Activity) {

    fun b() {
        activity.onBackPressed()
    }
}
