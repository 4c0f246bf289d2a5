package androidx.appcompat.widget

import persistence.InstallationEntry
import persistence.RegistrationStatus

/**
 * Builds a changed copy of an installation entry.
 */
class h4_2(entry: InstallationEntry) {

    /** The id. */
    @JvmField var v: String? = entry.id

    private var status: RegistrationStatus = entry.status

    fun j(status: RegistrationStatus): h4_2 {
        this.status = status
        return this
    }

    fun g(): InstallationEntry = InstallationEntry(v, status)
}
