package androidx.appcompat.widget

import persistence.InstallationEntry
import persistence.RegistrationStatus

/**
 * Builds a changed copy of an installation entry.
 */
class InstallationEntryBuilder(entry: InstallationEntry) {

    @JvmField var id: String? = entry.id

    private var status: RegistrationStatus = entry.status

    fun setStatus(status: RegistrationStatus): InstallationEntryBuilder {
        this.status = status
        return this
    }

    fun build(): InstallationEntry = InstallationEntry(id, status)
}
