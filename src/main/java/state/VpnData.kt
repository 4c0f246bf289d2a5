package state

import com.master.pro.ace.acebean.AceNode

/**
 * The VPN state the screens share.
 */
object VpnData {

    @Volatile @JvmField var nodeList: List<AceNode> = emptyList()
}
