package tasks

import conversions.ConversionsRequests

/**
 * Handles the Conversions API's answer [code] to a sent [batch]: a code that is not accepted puts the
 * batch (at most [limit] events) back at the front of the queue, which keeps 1000 at most.
 */
class ResponseTask(
    private val code: Int,
    private val limit: Int,
    private val batch: List<Map<String, Any>>,
) : Runnable {

    override fun run() {
        if (code !in ConversionsRequests.acceptedCodes) {
            val events = ArrayList(batch.take(limit))
            events.addAll(ConversionsRequests.transformedEvents)
            // As when events are queued, the oldest go first.
            ConversionsRequests.transformedEvents = ArrayList(events.takeLast(1000))
        }
    }
}
