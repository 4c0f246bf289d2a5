package actions

import events.EventFlusher
import scheduling.UploadScheduler

/**
 * Runs one scheduled action, selected by [action], on [target]: 9 uploads the events pending in the
 * [UploadScheduler]'s store.
 */
class ScheduledAction(
    @JvmField val action: Int,
    @JvmField val target: Any,
) : Runnable {

    override fun run() {
        when (action) {
            9 -> EventFlusher.send((target as UploadScheduler).store)
        }
    }
}
