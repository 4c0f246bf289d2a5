package com.master.pro.ace.acebean

/**
 * A VPN node; [ping] is its last ping time in ms, -1 while unreachable.
 */
class AceNode(
    @JvmField val name: String,
    @JvmField val host: String,
    @JvmField val port: Int,
) {
    @Volatile @JvmField var ping: Long = -1
}
