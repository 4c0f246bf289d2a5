package installations

import androidx.activity.EntryStore
import androidx.appcompat.widget.InstallationEntryBuilder
import org.json.JSONObject
import persistence.RegistrationStatus
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Registers an UNREGISTERED entry with the installations server, then stores the outcome and tells
 * the manager's listeners.
 */
class InstallationTask(private val manager: InstallationManager) : Runnable {

    override fun run() {
        val entry = manager.entryStore.readEntry()
        if (entry.status != RegistrationStatus.UNREGISTERED) {
            return
        }
        val status = if (register(entry.id)) RegistrationStatus.REGISTERED else RegistrationStatus.REGISTER_ERROR
        val updated = synchronized(InstallationManager.lock) {
            val fileLock = EntryStore.acquireLock(manager.app.applicationContext)
            try {
                InstallationEntryBuilder(entry).setStatus(status).build().also { manager.entryStore.writeEntry(it) }
            } finally {
                fileLock?.release()
            }
        }
        manager.onEntryUpdated(updated)
    }

    private fun register(id: String?): Boolean = try {
        val connection = URL(manager.serverUrl).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(JSONObject().put("id", id).toString().toByteArray()) }
        connection.responseCode in 200..299
    } catch (e: IOException) {
        false
    }
}
