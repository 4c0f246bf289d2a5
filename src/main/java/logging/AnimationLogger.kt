/*
 * Sends the animation code's warnings and their throwables to the Android log.
 */
package logging

import android.util.Log

/**
 * The animation code's log.
 */
object AnimationLogger {

    @JvmStatic
    fun warning(message: String, throwable: Throwable?) {
        Log.w("AnimationLogger", message, throwable)
    }
}
