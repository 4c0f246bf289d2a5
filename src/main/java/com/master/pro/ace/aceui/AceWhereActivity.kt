package com.master.pro.ace.aceui

import android.os.Bundle
import androidx.activity.BaseActivity
import com.master.pro.ace.R

/**
 * Picks a random "Where Go" entry after a short spinner.
 */
class AceWhereActivity : BaseActivity() {

    @JvmField var selectedIndex = 0
    @JvmField val icons = intArrayOf(
        R.drawable.where_1, R.drawable.where_2, R.drawable.where_3, R.drawable.where_4,
        R.drawable.where_5, R.drawable.where_6, R.drawable.where_7,
    )
    val contents: Array<String> by lazy { resources.getStringArray(R.array.where_contents) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pickLater(23)
    }
}
