package store

import android.util.Log
import org.json.JSONObject

/**
 * The app events waiting to be sent.
 */
class EventStore {

    private val events = ArrayList<JSONObject>()

    @Synchronized
    fun add(event: JSONObject) {
        events.add(event)
    }

    /** Removes and returns every pending event. */
    @Synchronized
    fun takeAll(): List<JSONObject> = ArrayList(events).also { events.clear() }

    /** Runs [action] under the store's lock; what it throws is logged, not rethrown. */
    fun runGuarded(action: Runnable) {
        synchronized(this) {
            try {
                action.run()
            } catch (e: Throwable) {
                Log.w("EventStore", "An action on the event store failed", e)
            }
        }
    }
}
