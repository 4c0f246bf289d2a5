package dropdown

import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.ImageView

/**
 * Keeps a dropdown's [icon] in step with its [inputView]'s list.
 */
class DropdownHelper(
    @JvmField val inputView: AutoCompleteTextView,
    @JvmField val icon: ImageView,
) {
    @JvmField var popupShown = false

    /** Turns the icon up while the list is [open]. */
    fun updateIcon(open: Boolean) {
        icon.rotation = if (open) 180f else 0f
    }
}

/**
 * Shows whether something is active through [view]'s activated state.
 */
class IndicatorController(@JvmField val view: View) {

    fun setActive(active: Boolean) {
        view.isActivated = active
    }
}
