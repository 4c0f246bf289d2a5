package service

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.activity.DeferredAction

/**
 * Tells whether the VPN connection runs, and since when.
 */
class ActiveMonitor {

    /** When the connection started, on the elapsed-realtime clock; 0 while it is stopped. */
    @Volatile @JvmField var startedAt = 0L

    fun start() {
        startedAt = SystemClock.elapsedRealtime()
    }

    fun stop() {
        startedAt = 0L
    }

    fun isRunning() = startedAt != 0L
}

/**
 * Shows how long the [monitor]'s connection has run, refreshed every second through DeferredAction's job 14.
 */
class ServiceHost(@JvmField val monitor: ActiveMonitor?) {

    private val handler = Handler(Looper.getMainLooper())

    /** The status line, as hh:mm:ss. */
    @Volatile var status = ""
        private set

    fun refresh() {
        val monitor = monitor ?: return
        val seconds = (SystemClock.elapsedRealtime() - monitor.startedAt) / 1000
        status = String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
        if (monitor.isRunning()) {
            handler.postDelayed(DeferredAction(14, this), 1000)
        }
    }
}
