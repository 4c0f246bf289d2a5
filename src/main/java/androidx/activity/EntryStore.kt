package androidx.activity

import android.content.Context
import org.json.JSONObject
import persistence.InstallationEntry
import persistence.RegistrationStatus
import java.io.File
import java.io.RandomAccessFile
import java.nio.channels.FileLock

/**
 * Keeps the one installation entry in a small JSON file in the app's files folder.
 */
class EntryStore(context: Context) {

    private val file = File(context.filesDir, "installation.json")

    /** The stored entry, or an entry with no id and NOT_GENERATED when nothing is stored yet. */
    fun readEntry(): InstallationEntry {
        if (!file.exists()) {
            return InstallationEntry(null, RegistrationStatus.NOT_GENERATED)
        }
        val json = JSONObject(file.readText())
        return InstallationEntry(json.optString("id").ifEmpty { null }, RegistrationStatus.valueOf(json.getString("status")))
    }

    fun writeEntry(entry: InstallationEntry) {
        // Written to a temporary file first, so a reader never sees half an entry.
        val temp = File(file.path + ".tmp")
        temp.writeText(JSONObject().put("id", entry.id).put("status", entry.status.name).toString())
        temp.renameTo(file)
    }

    companion object {
        /** Locks the lock file beside the entry across processes; null where that fails. */
        @JvmStatic
        fun acquireLock(context: Context): FileLock? = try {
            RandomAccessFile(File(context.filesDir, "installation.lock"), "rw").channel.lock()
        } catch (e: Exception) {
            null
        }
    }
}
