package ui

import android.app.Activity
import android.view.View

/**
 * Finds a screen's views.
 */
object RootViewFinder {

    /** [activity]'s content view, or null. */
    @JvmStatic
    fun find(activity: Activity?): View? = activity?.window?.decorView?.findViewById(android.R.id.content)
}
