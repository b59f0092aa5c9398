package com.pelsaren.czidisplay.utils

import android.content.Context
import android.view.View
import android.widget.Toast
import com.pelsaren.czidisplay.R

/**
 * Shows the tip of the guide page that was tapped; the pages are told apart by their ids.
 */
class pagerOnClickListener(private val mContext: Context) : View.OnClickListener {
    override fun onClick(v: View?) {
        val tip = when (v?.id) {
            R.id.pager_img1 -> R.string.tips_1
            R.id.pager_img2 -> R.string.tips_2
            R.id.pager_img3 -> R.string.tips_3
            R.id.pager_img4 -> R.string.tips_4
            else -> return
        }
        Toast.makeText(mContext, mContext.resources.getString(tip), Toast.LENGTH_SHORT).show()
    }
}
