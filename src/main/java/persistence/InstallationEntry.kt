package persistence

/** Where an installation stands with the installations server. */
enum class RegistrationStatus {
    NOT_GENERATED,
    ATTEMPT_MIGRATION,
    UNREGISTERED,
    REGISTERED,
    REGISTER_ERROR,
}

/**
 * This installation's [id] and its [status].
 */
class InstallationEntry(
    @JvmField val id: String?,
    @JvmField val status: RegistrationStatus,
)
