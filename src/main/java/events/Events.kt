package events

import android.util.Log
import android.view.View
import android.view.accessibility.AccessibilityEvent
import androidx.activity.DeferredAction
import org.json.JSONArray
import org.json.JSONObject
import requests.ApiRequest
import store.EventStore
import viewscan.ViewTexts

/** Why pending app events are flushed. */
enum class FlushReason {
    EXPLICIT,
}

/**
 * Sends the pending app events to the Conversions API.
 */
object EventFlusher {

    @JvmField val store = EventStore()

    @JvmStatic
    fun flush(reason: FlushReason) {
        Log.d("EventFlusher", "Flushing app events: $reason")
        send(store)
    }

    /** Sends the events pending in [store] as one request through DeferredAction's job 6; nothing when none are. */
    @JvmStatic
    fun send(store: EventStore) {
        val events = store.takeAll()
        if (events.isNotEmpty()) {
            val payload = JSONObject().put("event", "CUSTOM_APP_EVENTS")
            DeferredAction(6, ApiRequest("com.master.pro.ace/activities", payload, JSONArray(events).toString())).run()
        }
    }
}

/**
 * Makes each click on a scanned view add one app event to [EventFlusher]'s store.
 */
object ViewEventProcessor {

    @JvmStatic
    fun attach(view: View, rootView: View, screen: String) {
        // A view scanned again gets a new processor in place of the old one, so a click adds one event.
        view.accessibilityDelegate = ClickDelegate(screen)
    }

    /** A click sends an accessibility event through the view's delegate, whether or not accessibility is on. */
    private class ClickDelegate(private val screen: String) : View.AccessibilityDelegate() {

        override fun sendAccessibilityEvent(host: View, eventType: Int) {
            if (eventType == AccessibilityEvent.TYPE_VIEW_CLICKED) {
                EventFlusher.store.add(
                    JSONObject()
                        .put("_eventName", "fb_mobile_content_view")
                        .put("_logTime", System.currentTimeMillis() / 1000)
                        .put("fb_content_type", screen)
                        .put("fb_description", ViewTexts.textOf(host))
                )
            }
            super.sendAccessibilityEvent(host, eventType)
        }
    }
}
