package session

import android.os.SystemClock
import java.util.UUID

/**
 * Keeps the session id, starting a new session after a minute idle.
 */
class SessionMonitor {

    var sessionId: String? = null
        private set
    private var lastActive = 0L

    @Synchronized
    fun refresh() {
        val now = SystemClock.elapsedRealtime()
        if (sessionId == null || now - lastActive > 60_000) {
            sessionId = UUID.randomUUID().toString()
        }
        lastActive = now
    }
}
