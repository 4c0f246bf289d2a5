package sdk

import android.util.Log
import org.json.JSONArray
import org.json.JSONObject
import requests.LogCategory
import java.util.Collections
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executors

/** Hears whether a feature is enabled. */
fun interface FeatureCallback {
    fun onChecked(enabled: Boolean)
}

/** A check of [feature] that DeferredAction answers through [callback]. */
class FeatureCheck(@JvmField val feature: String, @JvmField val callback: FeatureCallback)

/**
 * The features that are enabled.
 */
object FeatureRegistry {

    @JvmField val enabled: MutableSet<String> = Collections.synchronizedSet(HashSet())

    @JvmStatic
    fun isEnabled(feature: String) = feature in enabled
}

/**
 * Work queued until DeferredAction processes it.
 */
class PendingWork {

    @JvmField val queue = ConcurrentLinkedQueue<Runnable>()

    companion object {
        /** Runs the queued work in order, clearing it. */
        @JvmStatic
        fun process(work: PendingWork) {
            while (true) {
                (work.queue.poll() ?: return).run()
            }
        }
    }
}

/**
 * The SDK's log: developer errors as warnings, the rest as debug lines.
 */
object SdkLogger {

    @JvmStatic
    fun log(category: LogCategory, tag: String, format: String, vararg args: Any?) {
        val priority = if (category == LogCategory.DEVELOPER_ERRORS) Log.WARN else Log.DEBUG
        Log.println(priority, tag, String.format(format, *args))
    }
}

/**
 * Helpers of the SDK.
 */
object SdkUtils {

    private val BACKGROUND = Executors.newSingleThreadExecutor()

    @JvmStatic
    fun toMap(json: JSONObject): Map<String, Any> {
        val map = LinkedHashMap<String, Any>()
        for (key in json.keys()) {
            map[key] = json.get(key)
        }
        return map
    }

    /** Each element of [json] as a string; objects as their JSON text. */
    @JvmStatic
    fun toStringList(json: JSONArray): List<String> = (0 until json.length()).map { json.get(it).toString() }

    @JvmStatic
    fun runInBackground(task: Runnable) {
        BACKGROUND.execute(task)
    }
}
