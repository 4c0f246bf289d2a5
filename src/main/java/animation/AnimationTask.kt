package animation

import android.os.Handler
import android.os.Looper
import androidx.activity.DeferredAction
import java.util.concurrent.Callable
import java.util.concurrent.Executors

/** What an [AnimationTask]'s callable gave: its [value], or the [exception] it threw. */
class AnimationResult(@JvmField val value: Any?, @JvmField val exception: Throwable?)

/** Hears an [AnimationTask]'s value or its failure. */
fun interface AnimationListener {
    fun onResult(result: Any?)
}

/**
 * Runs [callable] in the background, keeps its outcome in [result] and then hands it to the
 * listeners on the main looper, through DeferredAction's job 4.
 */
class AnimationTask(callable: Callable<Any?>) {

    @Volatile var result: AnimationResult? = null
    private val successListeners = LinkedHashSet<AnimationListener>()
    val failureListeners = LinkedHashSet<AnimationListener>()

    init {
        EXECUTOR.execute {
            result = try {
                AnimationResult(callable.call(), null)
            } catch (e: Throwable) {
                AnimationResult(null, e)
            }
            Handler(Looper.getMainLooper()).post(DeferredAction(4, this))
        }
    }

    @Synchronized
    fun addListener(listener: AnimationListener) {
        successListeners.add(listener)
    }

    @Synchronized
    fun addFailureListener(listener: AnimationListener) {
        failureListeners.add(listener)
    }

    fun notifySuccess(value: Any) {
        val listeners = synchronized(this) { ArrayList(successListeners) }
        for (listener in listeners) {
            listener.onResult(value)
        }
    }

    companion object {
        private val EXECUTOR = Executors.newCachedThreadPool()
    }
}
