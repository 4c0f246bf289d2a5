/*
 * Checks the screen-side DeferredAction jobs and helpers under Robolectric: the play and where
 * screens' random picks, menu rebuild, back presses, recreate, animation listeners, session
 * timeout, view scanning, pending work, feature checks, small view changes and the service timer.
 * Tests idle the main looper, often advancing emulated time, before asserting on posted work;
 * waitFor covers tasks that finish off the main thread.
 */
package com.master.pro.ace

import android.content.Intent
import android.os.Looper
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.ActivityBackPress
import androidx.activity.BackPressDialog
import androidx.activity.DeferredAction
import animation.AnimationTask
import com.google.android.material.timepicker.PickedHour
import com.master.pro.ace.aceui.AcePlayActivity
import com.master.pro.ace.aceui.AceShowActivity
import com.master.pro.ace.aceui.AceWhereActivity
import databinding.AceNodeBinding
import dropdown.DropdownHelper
import dropdown.IndicatorController
import events.EventFlusher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import popup.PopupHost
import sdk.FeatureCheck
import sdk.FeatureRegistry
import sdk.PendingWork
import service.ActiveMonitor
import service.ServiceHost
import session.SessionMonitor
import viewscan.ViewScanner
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class ScreenJobsTest {

    private val looper get() = shadowOf(Looper.getMainLooper())

    /**
     * Returns the controller, so a test can read the current instance after a recreate.
     */
    private fun show(intent: Intent? = null) = Robolectric.buildActivity(AceShowActivity::class.java, intent).setup()

    @Test
    fun playScreenShowsARandomPick() {
        val activity = Robolectric.buildActivity(AcePlayActivity::class.java).setup().get()
        // Two emulated seconds let the screen start AceShowActivity with its pick, after which the
        // screen is expected to be finishing.
        looper.idleFor(Duration.ofSeconds(2))
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(" What Play", intent.getStringExtra("title"))
        // The intent's icon and the shown screen's text are both read at selectedIndex, so they
        // must come from the same pick.
        assertEquals(activity.icons[activity.selectedIndex], intent.getIntExtra("icon", 0))
        assertTrue(activity.isFinishing)
        val shown = show(intent).get()
        assertEquals(activity.contents[activity.selectedIndex], shown.findViewById<TextView>(R.id.content)!!.text)
        assertEquals(" What Play", shown.title)
    }

    @Test
    fun whereScreenShowsARandomPick() {
        val activity = Robolectric.buildActivity(AceWhereActivity::class.java).setup().get()
        looper.idleFor(Duration.ofSeconds(2))
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(AceShowActivity::class.java.name, intent.component!!.className)
        assertEquals(" Where Go", intent.getStringExtra("title"))
        assertEquals(activity.contents[activity.selectedIndex], intent.getStringExtra("content"))
        assertEquals(activity.icons[activity.selectedIndex], intent.getIntExtra("icon", 0))
    }

    @Test
    fun optionsMenuIsRebuilt() {
        val activity = show().get()
        shadowOf(activity).optionsMenu.add("stale")
        // The stale item must be gone after job 0's rebuild, checked only once the looper has run.
        DeferredAction(0, activity).run()
        looper.idle()
        assertEquals(0, shadowOf(activity).optionsMenu.size())
    }

    @Test
    fun backPressesCancelTheDialogAndFinishTheScreen() {
        val activity = show().get()
        val dialog = BackPressDialog(activity)
        dialog.show()
        // Job 1 cancels the showing dialog, and job 2 finishes the activity wrapped in
        // ActivityBackPress.
        DeferredAction(1, dialog).run()
        assertFalse(dialog.isShowing)
        DeferredAction(2, ActivityBackPress(activity)).run()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun recreateRebuildsTheScreenUnlessItIsFinishing() {
        val controller = show()
        val first = controller.get()
        // After job 3 the controller holds a new instance; a finishing screen is left alone, so
        // the same instance comes back.
        DeferredAction(3, first).run()
        looper.idle()
        val second = controller.get()
        assertNotSame(first, second)
        second.finish()
        DeferredAction(3, second).run()
        looper.idle()
        assertSame(second, controller.get())
    }

    @Test
    fun animationResultReachesItsListeners() {
        val got = CopyOnWriteArrayList<Any?>()
        // A result goes only to addListener, and a failure goes to addFailureListener as the
        // thrown exception itself. A task with no failure listener sends the exception to
        // AnimationLogger instead.
        AnimationTask { "done" }.apply {
            addListener { got.add(it) }
            addFailureListener { got.add("failed") }
        }
        waitFor { got.size == 1 }
        val error = IllegalStateException("broken")
        AnimationTask { throw error }.addFailureListener { got.add(it) }
        waitFor { got.size == 2 }
        assertEquals(listOf("done", error), got)
        AnimationTask { throw error }
        waitFor { ShadowLog.getLogsForTag("AnimationLogger").any { it.throwable === error } }
    }

    @Test
    fun sessionIsKeptUntilAMinuteIdle() {
        val monitor = SessionMonitor()
        DeferredAction(7, monitor).run()
        val first = monitor.sessionId
        // 50 s is within SessionMonitor's 60 000 ms limit, so the id stays; the next 61 s, counted
        // from the last refresh, exceeds it and starts a new session.
        looper.idleFor(Duration.ofSeconds(50))
        DeferredAction(7, monitor).run()
        assertEquals(first, monitor.sessionId)
        looper.idleFor(Duration.ofSeconds(61))
        DeferredAction(7, monitor).run()
        assertNotEquals(first, monitor.sessionId)
    }

    @Test
    fun scannedTextsReportClicksButPasswordsAndLongTextsDoNot() {
        val activity = show(Intent().putExtra("content", "Chess")).get()
        val content = activity.findViewById<View>(R.id.content)!!
        val password = EditText(activity)
        password.setText("secret")
        password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        val long = TextView(activity)
        // A password field and a 301-character text sit beside the content view. Of the three
        // clicks, only the content's is expected to yield an event, carrying its text and the
        // screen's class as content type.
        long.text = "x".repeat(301)
        (content.parent as ViewGroup).apply { addView(password); addView(long) }
        // The flusher's store is shared, so events from earlier tests are drained first.
        EventFlusher.store.takeAll()
        DeferredAction(8, ViewScanner(activity)).run()
        for (view in listOf(content, password, long)) view.performClick()
        val event = EventFlusher.store.takeAll().single()
        assertEquals("Chess", event.getString("fb_description"))
        assertEquals("aceui.AceShowActivity", event.getString("fb_content_type"))
    }

    @Test
    fun pendingWorkRunsInOrderAndIsCleared() {
        val ran = ArrayList<Int>()
        val work = PendingWork()
        work.queue.add(Runnable { ran.add(1) })
        work.queue.add(Runnable { ran.add(2) })
        // process polls until the queue returns null, so order is kept and the queue ends empty.
        DeferredAction(9, work).run()
        assertEquals(listOf(1, 2), ran)
        assertTrue(work.queue.isEmpty())
    }

    @Test
    fun featureCheckAnswersWhetherTheFeatureIsEnabled() {
        // "ping" is not removed from the registry after this test.
        FeatureRegistry.enabled.add("ping")
        val answers = ArrayList<Boolean>()
        DeferredAction(10, FeatureCheck("ping") { answers.add(it) }).run()
        DeferredAction(10, FeatureCheck("ads") { answers.add(it) }).run()
        assertEquals(listOf(true, false), answers)
    }

    @Test
    fun smallUiJobsChangeTheirViews() {
        val activity = show().get()
        val popup = PopupWindow(TextView(activity), 100, 100)
        popup.showAtLocation(activity.window.decorView, 0, 0, 0)
        // Job 12 dismisses the showing popup through dismissPopup.
        DeferredAction(12, PopupHost(popup)).run()
        assertFalse(popup.isShowing)

        val indicator = View(activity)
        DeferredAction(15, IndicatorController(indicator)).run()
        assertTrue(indicator.isActivated)

        val input = AutoCompleteTextView(activity)
        input.setAdapter(ArrayAdapter(activity, android.R.layout.simple_list_item_1, arrayOf("Home", "Work")))
        (activity.findViewById<View>(R.id.content)!!.parent as ViewGroup).addView(input)
        input.showDropDown()
        val dropdown = DropdownHelper(input, ImageView(activity))
        DeferredAction(16, dropdown).run()
        assertTrue(dropdown.popupShown)
        assertEquals(180f, dropdown.icon.rotation)

        // Job 17 is expected to turn hour 15 into 3.
        val time = PickedHour(15)
        DeferredAction(17, time).run()
        assertEquals(3, time.hour)

        val binding = AceNodeBinding.inflate(activity.layoutInflater, null)
        // Job 20 is expected to hide the inflated binding's progress view.
        DeferredAction(20, binding).run()
        assertEquals(View.GONE, binding.progressView.visibility)
    }

    @Test
    fun serviceStatusCountsUpWhileTheMonitorRuns() {
        val monitor = ActiveMonitor()
        monitor.start()
        val host = ServiceHost(monitor)
        // The first refresh shows 00:00:00, and each refresh reposts itself a second later. After
        // 65 emulated seconds: 65 / 3600 = 0 hours, 65 / 60 % 60 = 1 minute, 65 % 60 = 5 seconds,
        // so 00:01:05. After stop, the status is expected to stay as it was.
        DeferredAction(14, host).run()
        assertEquals("00:00:00", host.status)
        looper.idleFor(Duration.ofSeconds(65))
        assertEquals("00:01:05", host.status)
        monitor.stop()
        looper.idleFor(Duration.ofSeconds(3))
        assertEquals("00:01:05", host.status)
    }
}
