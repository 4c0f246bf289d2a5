package worker

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Runs tasks of one name one after another, on a background thread of that name.
 */
object TaskQueue {

    private val queues = HashMap<String, ExecutorService>()

    @JvmStatic
    fun getInstance(): TaskQueue = this

    @Synchronized
    fun enqueue(name: String, task: Runnable) {
        queues.getOrPut(name) {
            Executors.newSingleThreadExecutor { Thread(it, name).apply { isDaemon = true } }
        }.execute(task)
    }
}
