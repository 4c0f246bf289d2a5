package com.master.pro.ace.aceui

import android.os.Bundle
import androidx.activity.BaseActivity
import com.master.pro.ace.R

/**
 * Picks a random "What Play" entry after a short spinner. The launcher screen.
 */
class AcePlayActivity : BaseActivity() {

    @JvmField var selectedIndex = 0
    @JvmField val icons = intArrayOf(R.drawable.play_1, R.drawable.play_2, R.drawable.play_3, R.drawable.play_4, R.drawable.play_5)
    val contents: Array<String> by lazy { resources.getStringArray(R.array.play_contents) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pickLater(21)
    }
}
