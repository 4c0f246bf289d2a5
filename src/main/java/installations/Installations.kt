package installations

import android.content.Context
import androidx.activity.EntryStore
import persistence.InstallationEntry
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** The app that installations belong to; once [delete]d it may not be used. */
class InstallationApp(@JvmField val applicationContext: Context) {

    @Volatile private var deleted = false

    fun delete() {
        deleted = true
    }

    fun ensureActive() {
        check(!deleted) { "The installations app was deleted" }
    }
}

/**
 * Gives this installation an id, stores it and registers it with the installations server.
 */
class InstallationManager(context: Context) {

    @JvmField val app = InstallationApp(context.applicationContext)
    @JvmField val entryStore = EntryStore(app.applicationContext)
    @JvmField val executor: ExecutorService = Executors.newSingleThreadExecutor()
    @JvmField val listeners = CopyOnWriteArrayList<(InstallationEntry) -> Unit>()

    /** The installations server's address. */
    @JvmField var serverUrl = "http://localhost:8080/installations"

    /** A new random id for [entry]. */
    fun createId(entry: InstallationEntry): String = UUID.randomUUID().toString()

    fun onEntryUpdated(entry: InstallationEntry) {
        for (listener in listeners) {
            listener(entry)
        }
    }

    companion object {
        /** Held, with the entry's file lock, while the stored entry is read, changed and written. */
        @JvmField val lock = Any()
    }
}
