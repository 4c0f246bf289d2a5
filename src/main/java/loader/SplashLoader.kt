package loader

import android.os.Handler
import android.os.Looper
import android.util.Log
import callback.SuccessAction
import com.master.pro.ace.acebean.AceNode
import org.json.JSONArray
import state.VpnData
import worker.TaskQueue
import java.net.URL

/**
 * Loads the node list while the app starts.
 */
object SplashLoader {

    @JvmStatic
    fun getInstance(): SplashLoader = this

    /**
     * Fetches the node list (a JSON array of name, host and port) from [address] in the background,
     * puts it into [VpnData.nodeList] and then calls [onSuccess] on the main looper. On failure the
     * list stays as it was.
     */
    fun load(onSuccess: SuccessAction, address: String) {
        TaskQueue.getInstance().enqueue("splash") {
            try {
                val json = JSONArray(URL(address).readText())
                VpnData.nodeList = (0 until json.length()).map {
                    val node = json.getJSONObject(it)
                    AceNode(node.getString("name"), node.getString("host"), node.getInt("port"))
                }
                Handler(Looper.getMainLooper()).post { onSuccess.onSuccess() }
            } catch (e: Exception) {
                Log.w("SplashLoader", "Could not load the node list from $address", e)
            }
        }
    }
}
