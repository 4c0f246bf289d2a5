package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import com.master.pro.ace.R

/**
 * The views of layout `ace_node`, a node row.
 */
class AceNodeBinding private constructor(
    @JvmField val root: View,
    @JvmField val progressView: ProgressBar,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): AceNodeBinding {
            val root = inflater.inflate(R.layout.ace_node, parent, false)
            return AceNodeBinding(root, root.findViewById<ProgressBar>(R.id.progressView)!!)
        }
    }
}
