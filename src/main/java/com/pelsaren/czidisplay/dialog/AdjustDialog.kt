/*
 * Lets the user nudge the left and right pitch trims of a GL10 in steps of one, between -30 and
 * 30, and then send them over Bluetooth with the other stored GL10 settings. The four arrow
 * buttons change both a local counter shown on screen and the shared DirectMsg value. Only the
 * shared value is checked against the limits and sent. Save builds one packet from DirectMsg and
 * closes the dialog.
 */
package com.pelsaren.czidisplay.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import com.pelsaren.czidisplay.R
import com.pelsaren.czidisplay.bluetooth.BtBase
import com.pelsaren.czidisplay.model.DirectMsg
import com.pelsaren.czidisplay.utils.Util

class AdjustDialog(context: Context): Dialog(context) {
    /**
     * These counters are shown in the two labels. They start at 0 on each new dialog, independent
     * of the stored DirectMsg trim.
     */
    private var leftPitch:Int = 0
    private var rightPitch:Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_adjust)
        findViewById<TextView>(R.id.left_pitch_tv).text = leftPitch.toString()
        findViewById<TextView>(R.id.right_pitch_tv).text = rightPitch.toString()
        findViewById<FrameLayout>(R.id.left_up_fm).setOnClickListener {
            // At or above 30 the trim is pinned to 30 and only a toast appears; otherwise it rises
            // by one. For example, 29 becomes 30 and the next tap is refused.
            if(DirectMsg.GL10LeftPitch>=30){

                DirectMsg.GL10LeftPitch = 30
                Toast.makeText(context,"左微调已达到最大值",Toast.LENGTH_SHORT).show()
            }else{
                leftPitch++
                DirectMsg.GL10LeftPitch++
            }
            findViewById<TextView>(R.id.left_pitch_tv).text = leftPitch.toString()
        }
        findViewById<FrameLayout>(R.id.left_down_fm).setOnClickListener {
            // This mirrors the up button: at or below -30 the value is pinned to -30, otherwise it
            // drops by one.
            if(DirectMsg.GL10LeftPitch<=-30){

                DirectMsg.GL10LeftPitch = -30
                Toast.makeText(context,"左微调已达到最小值",Toast.LENGTH_SHORT).show()
            }else{
                leftPitch--
                DirectMsg.GL10LeftPitch--
            }
            findViewById<TextView>(R.id.left_pitch_tv).text = leftPitch.toString()
        }
        // The right trim follows the same -30 to 30 rule as the left, with its own counter.
        findViewById<FrameLayout>(R.id.right_up_fm).setOnClickListener {
            if(DirectMsg.GL10RightPitch>=30){

                DirectMsg.GL10RightPitch = 30
                Toast.makeText(context,"右微调已达到最大值",Toast.LENGTH_SHORT).show()
            }else{
                rightPitch++
                DirectMsg.GL10RightPitch++
            }
            findViewById<TextView>(R.id.right_pitch_tv).text = rightPitch.toString()
        }
        findViewById<FrameLayout>(R.id.right_down_fm).setOnClickListener {
            if(DirectMsg.GL10RightPitch<=-30){

                DirectMsg.GL10RightPitch = -30
                Toast.makeText(context,"右微调已达到最小值",Toast.LENGTH_SHORT).show()
            }else{
                rightPitch--
                DirectMsg.GL10RightPitch--
            }
            findViewById<TextView>(R.id.right_pitch_tv).text = rightPitch.toString()
        }
        // Sends every GL10 setting in one packet with instruction 0x30. The base pitch is sent in
        // tenths of a degree, so 5.7 becomes 57.
        findViewById<Button>(R.id.save_btn).setOnClickListener {
            BtBase.sendMsg(Util.addInstructionInData(0x30, Util.sendAllMsgToGL10((DirectMsg.GL10FinalPith*10).toInt(),0,
                    DirectMsg.GL10LightMode,DirectMsg.GL10LightBrightness,DirectMsg.GL10FlashBrightness,DirectMsg.GL10RGBLight,DirectMsg.GL10LeftPitch,DirectMsg.GL10RightPitch,0),-6))
            dismiss()
        }
    }
}
