/*
 * Feeds a ViewPager a practically endless row of pages that cycle through a fixed list of
 * ImageViews. Each page is the image view itself, which is added to the container when the page is
 * created and removed when it is destroyed.
 */
package com.pelsaren.czidisplay.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter

/**
 * Shows the given images as endless pages: position p is image p % size.
 */
class LoopViewAdapter(private val mImgList: List<ImageView>) : PagerAdapter() {

    override fun getCount(): Int = Int.MAX_VALUE

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Position 7 with 3 images gives image 1. The list must not be empty, because the modulo
        // would then throw.
        val view = mImgList[position % mImgList.size]
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
