/*
 * An activity that doubles as a view click listener; its click handler is empty.
 */
package com.pelsaren.czidisplay.activity

import android.view.View

import androidx.appcompat.app.AppCompatActivity

/**
 * 关于
 */
class AboutActivity : AppCompatActivity(), View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
