package com.master.pro.ace.aceui

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.BaseActivity
import com.master.pro.ace.R

/**
 * Shows a pick: its `icon`, its `content` and the `title` of the screen that picked it.
 */
class AceShowActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ace_show)
        findViewById<ImageView>(R.id.icon)!!.setImageResource(intent.getIntExtra("icon", 0))
        findViewById<TextView>(R.id.content)!!.text = intent.getStringExtra("content")
        title = intent.getStringExtra("title")
    }
}
