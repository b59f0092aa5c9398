/*
 * Shows a dialog with a brightness slider, a preview image and a button that switches the slider's
 * range. onCreate copies the image's original drawable into lightBitmap once and hides the image.
 * It then wires the button and the slider. Each slider change redraws a shifted copy of that
 * stored bitmap, updates the number text and passes the value as a string to the PriorityListener
 * given to the three-argument constructor. mProgress starts as that constructor's value and
 * afterwards follows the slider.
 */
package com.pelsaren.czidisplay.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.graphics.drawable.toBitmap
import com.pelsaren.czidisplay.R

class Gl60Dialog : Dialog {

    private var mProgress: String ?= null
    private var listener: PriorityListener? = null
    /**
     * Unaltered source for every preview; filtering always starts from it, so brightness changes
     * never stack on each other.
     */
    private var lightBitmap: Bitmap? = null
    constructor(context: Context) : super(context) {
    }

    constructor(context: Context, progress: String, priorityListener: PriorityListener) : this(context) {
        this.listener = priorityListener
        mProgress = progress
        Log.e("progress", progress)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_gl60)

        findViewById<TextView>(R.id.progress_tv).text = mProgress.toString()

        if (mProgress != null) {
            Log.e("mProgress", mProgress!!)
        }

        val drawable: Drawable = findViewById<ImageView>(R.id.img_light).drawable
        // Captured before any filtering; toBitmap uses the drawable's intrinsic size, the same
        // size the preview bitmaps are created with below.
        lightBitmap = drawable.toBitmap()
        val intrinsicWidth = findViewById<ImageView>(R.id.img_light).drawable.intrinsicWidth
        val intrinsicHeight = findViewById<ImageView>(R.id.img_light).drawable.intrinsicHeight

        // The preview stays hidden until the slider moves to a non-zero value.
        findViewById<ImageView>(R.id.img_light).visibility = View.GONE

        findViewById<Button>(R.id.light_state_btn).setOnClickListener {
            // The tag holds the current range: "low" switches to a 0–100 slider, and any other
            // tag, including none, switches to 0–10.
            if (findViewById<Button>(R.id.light_state_btn).tag == "low") {
                findViewById<Button>(R.id.light_state_btn).tag = "high"
                findViewById<Button>(R.id.light_state_btn).text = this.context.resources.getString(R.string.gl10_choose_high)
                findViewById<SeekBar>(R.id.light_seekbar).max = 100

            } else {
                findViewById<Button>(R.id.light_state_btn).tag = "low"
                findViewById<Button>(R.id.light_state_btn).text = this.context.resources.getString(R.string.gl10_choose_low)
                findViewById<SeekBar>(R.id.light_seekbar).max = 10

            }
        }

        findViewById<SeekBar>(R.id.light_seekbar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                val rgbBitmap =  Bitmap.createBitmap( intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888)
                val matrix = ColorMatrix()
                // Adds progress - 127 to the red, green and blue channels and keeps alpha;
                // progress 100 lowers each channel by 27 and progress 10 by 117, so lower values
                // give a darker preview.
                matrix.set(
                    floatArrayOf(
                        1f, 0f, 0f, 0f, (progress - 127).toFloat(),
                        0f, 1f, 0f, 0f, (progress - 127).toFloat(),
                        0f, 0f, 1f, 0f, (progress - 127).toFloat(),
                        0f, 0f, 0f, 1f, 0f
                    )
                )
                val paint = Paint()
                paint.colorFilter= ColorMatrixColorFilter(matrix)
                val canvas = Canvas(rgbBitmap)
                canvas.drawBitmap(lightBitmap!!, 0f,0f,paint)
                findViewById<ImageView>(R.id.img_light).setImageBitmap(rgbBitmap)
                // A value of 0 hides the preview instead of showing the darkest copy.
                if (progress == 0) {
                    findViewById<ImageView>(R.id.img_light).visibility = View.GONE

                } else {
                    findViewById<ImageView>(R.id.img_light).visibility = View.VISIBLE
                }
                findViewById<TextView>(R.id.progress_tv).text = progress.toString()
                mProgress = progress.toString()
                // Reports every change, whether from the user or set in code, since fromUser is
                // not checked.
                listener!!.refreshPriorityUI(mProgress!!)
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
    }


    override fun show() {
        super.show()

    }

    override fun dismiss() {
        super.dismiss()
    }

    /**
     * Receives the slider value as decimal text each time it changes.
     */
    interface PriorityListener {
        fun refreshPriorityUI(data: String?)
    }
}
