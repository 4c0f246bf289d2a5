package androidx.lifecycle

/**
 * Settings.
 */
object AppSettings {

    /** The address of the node list. */
    @JvmField var nodeListUrl: String = "http://localhost:8080/nodes"
}
