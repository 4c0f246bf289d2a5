/*
 * Checks the network-facing DeferredAction jobs against a StubServer: mapping app events for the
 * Conversions API, trimming and re-queuing its queue, flushing stored events, registering
 * installation ids, pinging nodes and loading the node list. Statics shared between tests are
 * reset in setUp, and waitFor covers jobs that finish on other threads or through the main looper.
 */
package com.master.pro.ace

import android.os.Looper
import androidx.activity.DeferredAction
import androidx.lifecycle.AppSettings
import callback.SuccessAction
import callback.SuccessCallback
import com.master.pro.ace.acebean.AceNode
import conversions.ConversionsRequests
import conversions.Credentials
import events.EventFlusher
import events.FlushReason
import installations.InstallationManager
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import persistence.InstallationEntry
import persistence.RegistrationStatus
import requests.ApiRequest
import scheduling.UploadScheduler
import state.VpnData
import store.EventStore
import stubs.StubServer
import java.net.ServerSocket
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList

/** Runs the main looper until [done], for ten seconds at most. */
fun waitFor(done: () -> Boolean) {
    // 10_000_000_000 ns is ten seconds, after which check throws "Timed out".
    val end = System.nanoTime() + 10_000_000_000
    while (!done()) {
        check(System.nanoTime() < end) { "Timed out" }
        // Idling runs callbacks posted to the main looper, such as SplashLoader's success call,
        // and the sleep gives background threads time between checks.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

@RunWith(RobolectricTestRunner::class)
class NetworkJobsTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own stub server, which
     * tearDown closes.
     */
    private val server = StubServer()

    @Before
    fun setUp() {
        // Credentials, the Conversions queue and the flusher's store outlive a test, so each test
        // resets them; takeAll here only drains events left behind.
        ConversionsRequests.credentials = Credentials(server.url, "ace", "key")
        ConversionsRequests.transformedEvents = ArrayList()
        EventFlusher.store.takeAll()
    }

    @After
    fun tearDown() = server.close()

    /**
     * Wraps app events as a CUSTOM_APP_EVENTS request whose tag is the events' JSON array text.
     */
    private fun custom(vararg events: JSONObject) =
        ApiRequest("ace/activities", JSONObject().put("event", "CUSTOM_APP_EVENTS"), JSONArray(events.toList()).toString())

    private fun sentNames() = server.events.map { it.getString("event_name") }

    @Test
    fun customEventsAreMappedAndSent() {
        // Expects fb_mobile_purchase to become Purchase, the string "4.5" to become the number 4.5
        // under value and fb_currency to become currency, with the unknown color key dropped, so
        // custom_data has exactly two keys.
        val event = JSONObject().put("_eventName", "fb_mobile_purchase").put("_logTime", 1700000000)
            .put("_valueToSum", "4.5").put("fb_currency", "EUR").put("color", "red")
        DeferredAction(6, custom(event)).run()
        val sent = server.events.single()
        assertEquals("Purchase", sent.getString("event_name"))
        assertEquals(1700000000L, sent.getLong("event_time"))
        assertEquals("app", sent.getString("action_source"))
        assertFalse(sent.has("color"))
        val data = sent.getJSONObject("custom_data")
        assertEquals(4.5, data.get("value"))
        assertEquals("EUR", data.getString("currency"))
        assertEquals(2, data.length())
    }

    @Test
    fun installEventIsBuiltOnlyWithItsTimestamp() {
        val payload = JSONObject().put("event", "MOBILE_APP_INSTALL").put("anon_id", "a1")
            .put("ud", """{"em":"hash"}""").put("advertiser_tracking_enabled", true).put("opt_out", false)
        // Without install_timestamp no event is built; put then adds it to this same payload
        // object for the second run.
        DeferredAction(6, ApiRequest("ace/activities", payload, "[]")).run()
        assertTrue(server.events.isEmpty())
        DeferredAction(6, ApiRequest("ace/activities", payload.put("install_timestamp", 1700000000), "[]")).run()
        val sent = server.events.single()
        assertEquals("MobileAppInstall", sent.getString("event_name"))
        assertEquals(1700000000, sent.getInt("event_time"))
        assertFalse(sent.getBoolean("opt_out"))
        // anon_id and the keys parsed from the ud string are merged into user_data, while
        // advertiser_tracking_enabled goes alone into app_data.
        assertEquals("""{"anon_id":"a1","em":"hash"}""", sent.getJSONObject("user_data").toString())
        assertEquals("""{"advertiser_tracking_enabled":true}""", sent.getJSONObject("app_data").toString())
    }

    @Test
    fun queueKeeps1000AndSendsTenAtATime() {
        // 995 queued plus 10 new is 1005; trimming to the newest 1000 drops old0 to old4, and a
        // batch of ten sends old5 to old14. That leaves 990, with new9 last.
        ConversionsRequests.transformedEvents = MutableList(995) { mapOf("event_name" to "old$it") }
        DeferredAction(6, custom(*Array(10) { JSONObject().put("_eventName", "new$it") })).run()
        assertEquals((5 until 15).map { "old$it" }, sentNames())
        assertEquals(990, ConversionsRequests.transformedEvents.size)
        assertEquals("new9", ConversionsRequests.transformedEvents.last()["event_name"])
    }

    @Test
    fun nothingIsSentWithAMalformedPathOrWithoutCredentials() {
        val request = custom(JSONObject().put("_eventName", "a"))
        // A path with an extra segment is refused. Then the credentials field is cleared by
        // reflection, with a null receiver because the field is static. Neither run may send or
        // queue anything.
        DeferredAction(6, ApiRequest("ace/activities/more", request.payload, request.tag)).run()
        ConversionsRequests::class.java.getDeclaredField("credentials").apply { isAccessible = true }.set(null, null)
        DeferredAction(6, request).run()
        assertTrue(server.events.isEmpty())
        assertTrue(ConversionsRequests.transformedEvents.isEmpty())
    }

    @Test
    fun refusedBatchGoesBackToTheQueue() {
        ConversionsRequests.credentials = Credentials(server.url, "ace", "wrong")
        DeferredAction(6, custom(JSONObject().put("_eventName", "a"), JSONObject().put("_eventName", "b"))).run()
        // The test polls rather than asserting at once, because the refused batch comes back to
        // the queue later; a and b keep their order at the front.
        waitFor { ConversionsRequests.transformedEvents.size == 2 }
        assertEquals(listOf("a", "b"), ConversionsRequests.transformedEvents.map { it["event_name"] })
        assertTrue(server.events.isEmpty())
    }

    @Test
    fun flushAndUploadSendThePendingAppEvents() {
        EventFlusher.store.add(JSONObject().put("_eventName", "fb_mobile_search").put("fb_content_type", "aceui.AcePlayActivity"))
        DeferredAction(5, FlushReason.EXPLICIT).run()
        // fb_mobile_search maps to Search and fb_content_type to content_type; job 13 then sends
        // the other store's tap event under its own name, and both stores end empty.
        assertEquals("aceui.AcePlayActivity", server.events.single().getJSONObject("custom_data").getString("content_type"))
        val store = EventStore()
        store.add(JSONObject().put("_eventName", "tap"))
        DeferredAction(13, UploadScheduler(store)).run()
        assertEquals(listOf("Search", "tap"), sentNames())
        assertTrue(EventFlusher.store.takeAll().isEmpty() && store.takeAll().isEmpty())
    }

    /**
     * The path picks the server's answer: /installations accepts the registration, while /missing
     * leads to REGISTER_ERROR.
     */
    private fun manager(path: String) = InstallationManager(RuntimeEnvironment.getApplication()).apply { serverUrl = server.url + path }

    private fun updates(manager: InstallationManager) =
        CopyOnWriteArrayList<InstallationEntry>().also { updates -> manager.listeners.add { updates.add(it) } }

    @Test
    fun newInstallationGetsAnIdAndIsRegistered() {
        val manager = manager("/installations")
        val updates = updates(manager)
        DeferredAction(18, manager).run()
        // The new id is reported as UNREGISTERED before run returns; the REGISTERED update and the
        // stored entry come later.
        assertEquals(RegistrationStatus.UNREGISTERED, updates[0].status)
        waitFor { updates.size == 2 }
        val id = updates[0].id!!
        assertEquals(listOf(id), server.installations)
        assertEquals(RegistrationStatus.REGISTERED, updates[1].status)
        val stored = manager.entryStore.readEntry()
        assertEquals(id, stored.id)
        assertEquals(RegistrationStatus.REGISTERED, stored.status)
    }

    @Test
    fun onlyEntriesWithoutAnIdOrAwaitingMigrationGetANewOneWhileTheAppIsActive() {
        val manager = manager("/missing")
        val updates = updates(manager)
        // An entry that has an id, even after a failed registration, is reported again unchanged.
        // ATTEMPT_MIGRATION gets a new id and two more updates, and the stored status ends as
        // REGISTER_ERROR.
        manager.entryStore.writeEntry(InstallationEntry("old", RegistrationStatus.REGISTER_ERROR))
        DeferredAction(18, manager).run()
        assertEquals("old", updates.single().id)
        manager.entryStore.writeEntry(InstallationEntry("old", RegistrationStatus.ATTEMPT_MIGRATION))
        DeferredAction(18, manager).run()
        waitFor { updates.size == 3 }
        assertNotEquals("old", updates[2].id)
        assertEquals(RegistrationStatus.REGISTER_ERROR, manager.entryStore.readEntry().status)
        manager.app.delete()
        // Once the app is deleted, the job is expected to throw IllegalStateException, which is
        // what ensureActive's check raises.
        assertThrows(IllegalStateException::class.java) { DeferredAction(18, manager).run() }
    }

    @Test
    fun pingMeasuresEveryNodeAndHandsOnTheList() {
        // Binding port 0 takes a free port, and closing the socket at once leaves nothing
        // listening there.
        val closed = ServerSocket(0).use { it.localPort }
        VpnData.nodeList = listOf(AceNode("up", "localhost", URL(server.url).port), AceNode("down", "localhost", closed))
        val calls = CopyOnWriteArrayList<List<AceNode>>()
        DeferredAction(19, SuccessCallback { calls.add(it) }).run()
        waitFor { calls.size == 2 }
        // The callback runs twice with the same list; a reachable node gets a ping of zero or
        // more, an unreachable one -1.
        assertSame(calls[0], calls[1])
        assertTrue(calls[0][0].ping >= 0)
        assertEquals(-1L, calls[0][1].ping)
    }

    @Test
    fun nodeListIsLoadedAndAFailedFetchLeavesIt() {
        server.nodes = """[{"name":"Home","host":"localhost","port":1080}]"""
        AppSettings.nodeListUrl = server.url + "/nodes"
        var loaded = false
        DeferredAction(22, SuccessAction { loaded = true }).run()
        waitFor { loaded }
        assertEquals("Home", VpnData.nodeList.single().name)
        AppSettings.nodeListUrl = server.url + "/missing"
        // A failed fetch is only logged under the SplashLoader tag and never calls back. The test
        // waits for that log line, then finds the earlier list, port 1080, still in place.
        DeferredAction(22, SuccessAction { throw AssertionError("a failed fetch calls back") }).run()
        waitFor { ShadowLog.getLogsForTag("SplashLoader").isNotEmpty() }
        assertEquals(1080, VpnData.nodeList.single().port)
    }
}
