package androidx.lifecycle

/**
 * Settings.
 */
object e0_2 {

    /** The address of the node list. */
    @JvmField var z: String = "http://localhost:8080/nodes"
}
