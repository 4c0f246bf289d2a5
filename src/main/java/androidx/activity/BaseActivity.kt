package androidx.activity

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.widget.ProgressBar

/**
 * The base of the app's screens.
 */
open class BaseActivity : Activity() {

    @JvmField val handler = Handler(Looper.getMainLooper())

    /** Shows a spinner, then runs DeferredAction's job [job] on this screen after a short delay. */
    protected fun pickLater(job: Int) {
        setContentView(ProgressBar(this))
        handler.postDelayed(DeferredAction(job, this), 1500)
    }
}
