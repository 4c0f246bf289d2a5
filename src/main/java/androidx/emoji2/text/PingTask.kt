package androidx.emoji2.text

import callback.SuccessCallback
import com.master.pro.ace.acebean.AceNode
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket

/**
 * Runs a node job, selected by [action]: 4 pings [node], then hands the shared [nodes] to [onSuccess].
 */
class PingTask(
    @JvmField val node: AceNode,
    @JvmField val nodes: List<AceNode>,
    @JvmField val onSuccess: SuccessCallback,
    @JvmField val action: Int,
) : Runnable {

    override fun run() {
        when (action) {
            4 -> {
                node.ping = ping()
                onSuccess.onSuccess(nodes)
            }
        }
    }

    /** The time of a TCP connect to the node in ms, or -1 when it fails. */
    private fun ping(): Long {
        val start = System.nanoTime()
        return try {
            Socket().use { it.connect(InetSocketAddress(node.host, node.port), 3000) }
            (System.nanoTime() - start) / 1_000_000
        } catch (e: IOException) {
            -1
        }
    }
}
