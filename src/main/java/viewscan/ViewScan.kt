package viewscan

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.lang.ref.WeakReference

/**
 * Scans an activity's views, through DeferredAction's job 8, without keeping the activity alive.
 */
class ViewScanner(activity: Activity) {

    @JvmField val activityRef = WeakReference(activity)
}

/**
 * Reads views and their texts.
 */
object ViewTexts {

    /** Every view below [root]. */
    @JvmStatic
    fun childViews(root: View): List<View> {
        val views = ArrayList<View>()
        if (root is ViewGroup) {
            for (i in 0 until root.childCount) {
                val child = root.getChildAt(i)
                views.add(child)
                views.addAll(childViews(child))
            }
        }
        return views
    }

    /** A TextView's text, else "". */
    @JvmStatic
    fun textOf(view: View): String = (view as? TextView)?.text?.toString() ?: ""
}
