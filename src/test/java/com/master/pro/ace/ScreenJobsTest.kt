package com.master.pro.ace

import android.os.Looper
import androidx.activity.b_2
import com.master.pro.ace.aceui.AcePlayActivity
import com.master.pro.ace.aceui.AceShowActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ScreenJobsTest {

    @Test
    fun playScreenShowsARandomPick() {
        val activity = Robolectric.buildActivity(AcePlayActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(AceShowActivity::class.java.name, intent.component!!.className)
        assertEquals(" What Play", intent.getStringExtra("title"))
        assertEquals(activity.contents[activity.selectedIndex], intent.getStringExtra("content"))
        assertTrue(activity.isFinishing)
    }
}
