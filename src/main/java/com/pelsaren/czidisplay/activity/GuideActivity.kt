/*
 * Shows a looping guide pager of four images, with two caption lines and a row of dot indicators,
 * and auto-advances it every 3 seconds. initLoopView builds one image view and one dot per index
 * and hands the images to LoopViewAdapter. onPageSelected maps each raw pager position back to
 * 0..3 with a modulo to pick the captions and the enabled dot. A background thread bumps the
 * current item until onDestroy clears isRunning.
 */
package com.pelsaren.czidisplay.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager

import com.pelsaren.czidisplay.R
import com.pelsaren.czidisplay.adapter.LoopViewAdapter
import com.pelsaren.czidisplay.utils.pagerOnClickListener

class GuideActivity : AppCompatActivity() {
    /**
     * Volatile because onDestroy writes it on the UI thread while the worker thread reads it in
     * its loop.
     */
    @Volatile private var isRunning: Boolean = false
    private  var mImgList: ArrayList<ImageView>? = null
    private lateinit var text1: Array<String>
    private lateinit var text2: Array<String>
    /**
     * Index of the dot that is enabled now, so onPageSelected can disable it before enabling the
     * new one.
     */
    private var previousSelectedPosition = 0
    private lateinit var mImg: IntArray
    private lateinit var mImg_id: IntArray

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guidelines)
        initLoopView()
        findViewById<ImageView>(R.id.back_img).setOnClickListener {
            finish()
        }
    }

    private fun initLoopView() {
        mImg = intArrayOf(R.mipmap.guide1, R.mipmap.guide2, R.mipmap.guide3, R.mipmap.guide4)
        val str1 =
            baseContext.resources.getString(R.string.guide_tips_1)
        val str2 = baseContext.resources.getString(R.string.guide_tips_2)
        val str3 = baseContext.resources.getString(R.string.guide_tips_3)
        val str4 = baseContext.resources.getString(R.string.guide_tips_4)
        val str5 = baseContext.resources.getString(R.string.guide_tips_5)
        val str6 = baseContext.resources.getString(R.string.guide_tips_6)
        val str7 = baseContext.resources.getString(R.string.guide_tips_7)
        val str8 = baseContext.resources.getString(R.string.guide_tips_8)
        val str9 = baseContext.resources.getString(R.string.guide_tips_9)
        // Indexed like mImg, so each array needs four entries. Page 1, for example, shows str3 on
        // the first line and str4 and str5 joined on the second.
        text1 = arrayOf(
            str1,
            str3, str6, str8
        )
        text2 = arrayOf(
            str2,
            str4 + str5, str7,str9
        )
        mImg_id = intArrayOf(R.id.pager_img1, R.id.pager_img2, R.id.pager_img3, R.id.pager_img4)
        mImgList = ArrayList()
        // mImg and mImg_id are read with the same index, so they must have the same length.
        for (i in mImg.indices) {
            val imageView = ImageView(this)
            imageView.setBackgroundResource(mImg[i])
            imageView.id = mImg_id[i]
            imageView.setOnClickListener(pagerOnClickListener(applicationContext))
            mImgList!!.add(imageView)

            val view = View(this)
            view.setBackgroundResource(R.drawable.dot)

            // Dots are 20 by 20 px, and each dot after the first gets a 20 px left margin.
            val layoutParams = LinearLayout.LayoutParams(20, 20)
            if (i != 0) {
                layoutParams.leftMargin = 20
            }
            // Every dot starts disabled, and only the first is enabled after the loop.
            view.isEnabled = false
            findViewById<LinearLayout>(R.id.ll_dots_loop).addView(view, layoutParams)
        }
        findViewById<LinearLayout>(R.id.ll_dots_loop).getChildAt(0).isEnabled = true
        findViewById<TextView>(R.id.text1_tv).text = text1[0]
        findViewById<TextView>(R.id.text2_tv).text = text2[0]
        previousSelectedPosition = 0
        findViewById<ViewPager>(R.id.viewpager).adapter = LoopViewAdapter(mImgList!!)
        // Rounds down to a multiple of the image count so the start position maps to index 0. With
        // 4 images, 1073741823 % 4 is 3, so the pager starts at 1073741820.
        val item = 1073741823 - (1073741823 % mImgList!!.size)
        findViewById<ViewPager>(R.id.viewpager).currentItem = item
        findViewById<ViewPager>(R.id.viewpager)
            .setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                }

                override fun onPageScrollStateChanged(state: Int) {}

                // For example, position 1073741821 gives 1073741821 % 4 = 1, so the second
                // captions and dot 1 are shown.
                override fun onPageSelected(position: Int) {
                    //当前位置
                    val currentPosition = position % mImgList!!.size
                    findViewById<TextView>(R.id.text1_tv).text = text1[currentPosition]
                    findViewById<TextView>(R.id.text2_tv).text = text2[currentPosition]
                    findViewById<LinearLayout>(R.id.ll_dots_loop).getChildAt(previousSelectedPosition).isEnabled =
                        false
                    findViewById<LinearLayout>(R.id.ll_dots_loop).getChildAt(currentPosition).isEnabled =
                        true
                    previousSelectedPosition = currentPosition
                }
            })

        // The background thread sleeps 3 s per step until onDestroy clears isRunning. An interrupt
        // is only logged, and the loop goes on.
        object : Thread() {
            override fun run() {
                isRunning = true
                while (isRunning) {
                    try {
                        sleep(3000)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                    // The view change is posted to the UI thread. Each step moves one page
                    // forward, and onPageSelected then updates the captions and dots.
                    runOnUiThread {
                        findViewById<ViewPager>(R.id.viewpager).currentItem =
                            findViewById<ViewPager>(R.id.viewpager).currentItem + 1
                    }
                }
            }
        }.start()


    }

    override fun onDestroy() {
        super.onDestroy()
        // The loop checks this flag only after each sleep, so one more step can be posted after
        // the activity is destroyed.
        isRunning = false
    }
}
