package actions

import events.EventFlusher
import scheduling.UploadScheduler

/**
 * Runs one scheduled action, selected by [v], on [w]: 9 uploads the events pending in the
 * [UploadScheduler]'s store.
 */
class ScheduledAction(
    @JvmField val v: Int,
    @JvmField val w: Any,
) : Runnable {

    override fun run() {
        when (v) {
            9 -> EventFlusher.send((w as UploadScheduler).store)
        }
    }
}
