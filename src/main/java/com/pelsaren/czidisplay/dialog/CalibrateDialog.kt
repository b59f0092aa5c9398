package com.pelsaren.czidisplay.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.pelsaren.czidisplay.R

/**
 * Shown while the GL10 says that it is calibrating.
 */
class CalibrateDialog(context: Context) : Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_calibrate)
    }
}
