package androidx.activity

import android.app.Dialog
import android.content.Context

/**
 * A dialog that DeferredAction hands a back press.
 */
open class BackPressDialog(context: Context) : Dialog(context) {

    companion object {
        /** Hands [dialog] a back press, which cancels it when it is cancelable. */
        @JvmStatic
        fun pressBack(dialog: BackPressDialog) {
            dialog.onBackPressed()
        }
    }
}
