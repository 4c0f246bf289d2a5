/*
 * Drives the app under Robolectric and prints what it sees, asserting nothing. start opens a
 * launcher screen and follows it to the screen it starts. example runs the node load, the ping and
 * an event flush against a local stub server. Both idle the main looper so that posted callbacks
 * get to run.
 */
package com.master.pro.ace

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.DeferredAction
import androidx.lifecycle.AppSettings
import callback.SuccessAction
import callback.SuccessCallback
import com.master.pro.ace.aceui.AceShowActivity
import conversions.ConversionsRequests
import conversions.Credentials
import events.EventFlusher
import events.FlushReason
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.StubServer
import java.net.URL
import java.time.Duration
import java.util.concurrent.CountDownLatch

/**
 * The app under Robolectric, its host here; kept out of the test run. `start` launches the
 * manifest's launcher screen (`-Dscreen=AceWhereActivity` picks the other launcher entry) and prints
 * what it shows, then the screen it leads to; `example` is the README's example.
 */
@RunWith(RobolectricTestRunner::class)
class AppRun {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // Every name ends with the empty string, so without the property the first launcher entry
        // is taken.
        val name = app.packageManager.queryIntentActivities(launcher, 0).map { it.activityInfo.name }
            .first { it.endsWith(System.getProperty("screen", "")) }
        @Suppress("UNCHECKED_CAST")
        val screen = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, launcher).setup().get()
        val content = screen.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)
        println("${screen.title}: ${content.javaClass.simpleName}")
        // Two seconds of looper time let the launcher screen's posted work run before the intent
        // it started is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val shown = Robolectric.buildActivity(AceShowActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        // createdFromResId maps the drawable back to its resource id, so the id's entry name can
        // be printed.
        val icon = shadowOf(shown.findViewById<ImageView>(R.id.icon)!!.drawable).createdFromResId
        println("${shown.title}: ${shown.findViewById<TextView>(R.id.content)!!.text}, icon ${app.resources.getResourceEntryName(icon)}")
    }

    @Test
    fun example() {
        StubServer().use { server ->
            AppSettings.nodeListUrl = "${server.url}/nodes"
            // The single node points at the stub server's own port, so the ping in job 19 has
            // something to reach.
            server.nodes = """[{"name":"Local","host":"localhost","port":${URL(server.url).port}}]"""
            ConversionsRequests.credentials = Credentials(server.url, "ace", "key")
            val pinged = CountDownLatch(1)
            // Job 22 loads the node list and then calls this action, which starts job 19's ping;
            // the latch is released only from the ping callback, and waitFor keeps the looper
            // running until then.
            DeferredAction(22, SuccessAction {
                DeferredAction(19, SuccessCallback { nodes ->
                    nodes.forEach { println("${it.name}: ${it.ping} ms") }
                    pinged.countDown()
                }).run()
            }).run()
            waitFor { pinged.count == 0L }
            EventFlusher.store.add(JSONObject().put("_eventName", "fb_mobile_search").put("_logTime", 1765000000))
            DeferredAction(5, FlushReason.EXPLICIT).run()
            println(server.events)
        }
    }
}
