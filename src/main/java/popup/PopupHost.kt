package popup

import android.widget.PopupWindow

/**
 * Holds a [popup] that DeferredAction dismisses.
 */
class PopupHost(@JvmField val popup: PopupWindow) {

    fun dismissPopup() {
        if (popup.isShowing) {
            popup.dismiss()
        }
    }
}
