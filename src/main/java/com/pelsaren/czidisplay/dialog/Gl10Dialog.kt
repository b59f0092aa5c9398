/*
 * Previews a GL10 light's brightness. The layout's lamp image is copied once into a bitmap, and
 * each seek bar move redraws a tinted copy of it, shows the value and hands that value to the
 * caller's listener. A button switches the bar between a low range of 0 to 10 and a high range of
 * 0 to 100. The image stays hidden until the bar leaves 0.
 */
package com.pelsaren.czidisplay.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.graphics.drawable.toBitmap
import com.pelsaren.czidisplay.R

class Gl10Dialog : Dialog {
    /**
     * This is set only by the three-argument constructor. onProgressChanged dereferences it with
     * !!, so it has to be set before the bar moves.
     */
    internal var listener: PriorityListener? = null
    internal var mProgress: String? = null
    /**
     * This is the untinted source image, taken from the ImageView's drawable at its intrinsic size
     * before the view is hidden.
     */
    internal var lightBitmap: Bitmap? = null

    interface PriorityListener {
        fun refreshPriorityUI(s: String?)
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, progress:String,
                priorityListener: PriorityListener):this(context) {
        this.listener=priorityListener
        mProgress = progress
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_gl10_light)
        if(mProgress!=null){
            Log.e("mProgress",mProgress!!)
        }
        val mDrawable = findViewById<ImageView>(R.id.img_light).drawable
        lightBitmap = mDrawable.toBitmap()
        // The preview bitmaps are made with these same intrinsic sizes, which toBitmap also uses
        // by default, so the copy fills them exactly.
        val width = findViewById<ImageView>(R.id.img_light).drawable.intrinsicWidth
        val height = findViewById<ImageView>(R.id.img_light).drawable.intrinsicHeight

        findViewById<ImageView>(R.id.img_light).visibility = View.GONE
        findViewById<Button>(R.id.light_state_btn).setOnClickListener {
            // Any tag other than "low", including the layout's starting one, switches the bar to
            // the high range on the first tap.
            if(findViewById<Button>(R.id.light_state_btn).tag == "low"){
                findViewById<Button>(R.id.light_state_btn).tag = "high"
                findViewById<Button>(R.id.light_state_btn).text = context.resources.getString(R.string.gl10_choose_high)
                findViewById<SeekBar>(R.id.light_seekbar).max = 100
            }
            else{
                findViewById<Button>(R.id.light_state_btn).tag = "low"
                findViewById<Button>(R.id.light_state_btn).text = context.resources.getString(R.string.gl10_choose_low)
                findViewById<SeekBar>(R.id.light_seekbar).max = 10
            }
        }

        findViewById<SeekBar>(R.id.light_seekbar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // A fresh bitmap is built on every change. The matrix adds progress - 127 to R, G
                // and B, with results clamped to 0 to 255, so up to the 100 maximum the lamp only
                // darkens: 100 gives -27 and 10 gives -117. Alpha is kept as it is.
                val rgbBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                // Shift the RGB channels by (progress - 127) to preview the brightness
                val matrix = ColorMatrix(
                        floatArrayOf(
                                1f, 0f, 0f, 0F, (progress-127).toFloat(),
                                0f, 1f, 0f, 0F, (progress-127).toFloat(),
                                0f, 0f, 1f, 0F, (progress-127).toFloat(),
                                0f, 0f, 0f, 1F, 0F
                        )
                )
                val grayPaint = Paint()
                grayPaint.setColorFilter(ColorMatrixColorFilter(matrix))
                val graCanvas = Canvas(rgbBitmap)
                graCanvas.drawBitmap(lightBitmap!!, 0F, 0F, grayPaint)
                findViewById<ImageView>(R.id.img_light).setImageBitmap(rgbBitmap)
                // At 0 the lamp is hidden rather than drawn fully dark.
                if(progress==0){
                    findViewById<ImageView>(R.id.img_light).visibility = View.GONE
                }else{
                    findViewById<ImageView>(R.id.img_light).visibility = View.VISIBLE
                }
                findViewById<TextView>(R.id.progress_tv).setText(progress.toString())
                mProgress = progress.toString()
                // The listener gets the value as text on every change, including changes not made
                // by the user.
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
}
