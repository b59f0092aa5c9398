/*
 * Shows a cancelable connecting popup whose product image is chosen from the device model name
 * passed in; the cancel icon only closes the dialog.
 */
package com.pelsaren.czidisplay.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import com.pelsaren.czidisplay.R

class ConnectingDialog(context: Context, model: String): Dialog(context) {
    private var mModel = "";
    init {
        mModel = model
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_connecting)
        // MP10 is tested first, so a name containing both tags gets the MP10 image, and any other
        // name keeps the layout's own image.
        if (mModel.contains("MP10")) {
            findViewById<ImageView>(R.id.model_img).setImageResource(R.mipmap.img_mp10_connecting)
        } else if (mModel.contains("GL60")) {
            findViewById<ImageView>(R.id.model_img).setImageResource(R.mipmap.home_pic_product_gl60mini)
        }
        findViewById<ImageView>(R.id.cancel_img).setOnClickListener {
            dismiss()
        }
    }
}
