/*
 * Shows the device's image and its serial number, cut out of the model name, with a cancel icon
 * that closes the dialog.
 */
package com.pelsaren.czidisplay.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.pelsaren.czidisplay.R
import com.pelsaren.czidisplay.bluetooth.BtBase

class DisconnectDialog(context: Context, model: String) :Dialog(context) {
    private var mModel = ""
    private var sn:String? = null
    private var state: Boolean = true

    init {
        mModel = model
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_disconnect)

        // The serial number follows a model-specific prefix in the device name
        if (mModel.contains("MP10")) {
            // This drops the first 6 characters, so a 12-character name leaves its last 6. The
            // name must be at least 6 characters long or substring throws.
            sn = mModel.substring(6, mModel.length)
            findViewById<ImageView>(R.id.model_img2).setImageResource(R.mipmap.img_mp10_connecting)
        } else if (mModel.contains("GL60")) {
            sn = mModel.substring(9, mModel.length)
            findViewById<ImageView>(R.id.model_img2).setImageResource(R.mipmap.home_pic_product_gl60mini)
        } else {
            // For other models the first 5 characters and the last one are dropped, so the name
            // needs at least 6 characters. No image is set in this case.
            sn = mModel.substring(5, mModel.length-1)
        }
        findViewById<TextView>(R.id.sn_tv).text = sn.toString()

        findViewById<ImageView>(R.id.cancel_img2).setOnClickListener {
            dismiss()
        }
    }

    var instance: BtBase? = null

    override fun dismiss() {
        super.dismiss()
    }
}
