/*
 * Drives a joystick-and-buttons control screen over the shared Bluetooth link. Rocker moves build
 * up pitch and yaw counters, light buttons set fields of DirectMsg, and each change is packed with
 * Util.addInstructionInData and sent through BtBase.sendMsg. The rocker works in two steps: the
 * direction callback stores a code in directionXY, then the distance-level callback reads that
 * code to move xRecord or yRecord. Light state lives both in DirectMsg and in the tags of views,
 * which onClick reads to choose the next mode. onCreate registers with EventBus and sets
 * PublicMsg.disconnectPageType to 4, and onDestroy undoes both, zeros the shared light values and
 * sends the zeroed state.
 */
package com.pelsaren.czidisplay.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.pelsaren.czidisplay.R
import com.pelsaren.czidisplay.bluetooth.BtBase
import com.pelsaren.czidisplay.dialog.Gl60Dialog
import com.pelsaren.czidisplay.model.DirectMsg
import com.pelsaren.czidisplay.model.Message
import com.pelsaren.czidisplay.model.PublicMsg
import com.pelsaren.czidisplay.utils.Util
import com.telrotro.rockerview.MyRockerView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GL60miniActivity : AppCompatActivity(), View.OnClickListener {
    private var context: Context? = null
    private var gl60Dialog: Gl60Dialog? = null;
    /**
     * Yaw and pitch in steps, kept within -50..50 by the distance listener and sent multiplied by
     * 10, so the values sent range from -500 to 500.
     */
    private var xRecord: Int = 0
    private var yRecord: Int = 0
    /**
     * Last rocker direction code, from 1 for centre to 9 for up-right; only codes 2 to 5 move the
     * counters.
     */
    private var directionXY: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Util.isPad(baseContext)) {
            setContentView(R.layout.activity_gl60mini)
        } else {
            setContentView(R.layout.layout_gl60mini)
        }
        // Marks this screen as page type 4 for disconnect handling; onDestroy sets it back to 1.
        PublicMsg.disconnectPageType =4
        // Paired with the unregister in onDestroy, so Message events reach this screen only while
        // it exists.
        EventBus.getDefault().register(this)
        context = this
        initClick()
        // The dialog is built once, with the brightness at that moment as its starting text. Its
        // callback shows the chosen value, stores it in GL60LightBrightness and sends the full
        // state at once.
        gl60Dialog = context?.let {
            Gl60Dialog(
                it,
                DirectMsg.GL60LightBrightness.toString(),
                object : Gl60Dialog.PriorityListener {
                    override fun refreshPriorityUI(priority: String?) {
                        Log.e("GL60LightBrightness", DirectMsg.GL60LightBrightness.toString())
                        findViewById<TextView>(R.id.gl60_progress_tv).text = priority
                        // priority must be a non-null integer string, or the !! or toInt() throws.
                        DirectMsg.GL60LightBrightness = priority!!.toInt()
                        send()
                    }
                }
            )
        }

    }

    /**
     * Must run after setContentView, since every view is looked up in the layout chosen there.
     */
    private fun initClick() {
        findViewById<ImageView>(R.id.gl60_switch_img).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.gl60_light_layout).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.refresh_img1).setOnClickListener(this)
        findViewById<ImageView>(R.id.back_img1).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.gl60_flash_layout).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.gl60_police_layout).setOnClickListener(this)
        findViewById<MyRockerView>(R.id.gl60_rocker_view).setOnShakeListener(
                MyRockerView.DirectionMode.DIRECTION_8,
                object : MyRockerView.OnShakeListener {
                    override fun onStart() {
                    }

                    // Only records the direction; the move itself happens in the distance-level
                    // listener, which reads this code.
                    override fun direction(direction: MyRockerView.Direction) {
                        when (direction) {
                            MyRockerView.Direction.DIRECTION_CENTER -> {
                                directionXY = 1;
                            }
                            MyRockerView.Direction.DIRECTION_DOWN -> {
                                directionXY = 2;
                            }
                            MyRockerView.Direction.DIRECTION_LEFT -> {
                                directionXY = 3;
                            }

                            MyRockerView.Direction.DIRECTION_UP -> {
                                directionXY = 4;
                            }

                            MyRockerView.Direction.DIRECTION_RIGHT -> {
                                directionXY = 5;
                            }

                            MyRockerView.Direction.DIRECTION_DOWN_LEFT -> {
                                directionXY = 6;
                            }

                            MyRockerView.Direction.DIRECTION_DOWN_RIGHT -> {
                                directionXY = 7;
                            }

                            MyRockerView.Direction.DIRECTION_UP_LEFT -> {
                                directionXY = 8;
                            }
                            MyRockerView.Direction.DIRECTION_UP_RIGHT -> {
                                directionXY = 9;
                            }


                        }
                    }

                    override fun onFinish() {
                    }


                })
        // 设置位置变化（百分比）监听
        findViewById<MyRockerView>(R.id.gl60_rocker_view).setOnDistanceLevelListener { level ->

            // At the maximum level the step grows by one more
            if (directionXY == 4) {
                // Up raises pitch by the level. For example, yRecord 10 at level 3 becomes 13, and
                // at level 7 it becomes 18.
                yRecord += level
                if (level == 7) {
                    yRecord++
                }

            }
            // Down lowers pitch the same way. Centre and the diagonals (codes 1 and 6 to 9) leave
            // both counters unchanged.
            if (directionXY == 2) {
                yRecord -= level
                if (level == 7) {
                    yRecord--
                }

            }

            // Left lowers yaw by the level, or by 8 at level 7.
            if (directionXY == 3) {
                xRecord -= level
                if (level == 7) {
                    xRecord--
                }

            }

            // Right raises yaw by the level, or by 8 at level 7.
            if (directionXY == 5) {
                xRecord += level
                if (level == 7) {
                    xRecord++
                }

            }


            // Clamping comes after the step. For example, xRecord 48 moving right at level 7
            // reaches 56 and is cut back to 50.
            if (xRecord < -50) {
                xRecord = -50
            }

            if (yRecord > 50) {
                yRecord = 50
            }
            if (yRecord < -50) {
                yRecord = -50
            }
            if (xRecord >50) {
                xRecord = 50
            }



            // Every level event sends the full state: pitch first, then yaw, each scaled by 10,
            // with the four light fields from DirectMsg. This is the same packet that send()
            // builds.
            BtBase.sendMsg(
                Util.addInstructionInData(
                    0x30,
                    Util.sendAllMsgToGL60mini(
                        yRecord * 10,
                        xRecord * 10,
                        DirectMsg.GL60LightMode,
                        DirectMsg.GL60LightBrightness,
                        DirectMsg.GL60FlashBrightness,
                        DirectMsg.GL60RGBLight
                    ), 0xfa.toByte()
                )
            )
            Log.e("send", "pitch:" + yRecord * 10 + "," + "yaw:" + xRecord * 10)

            // The text views show the unscaled step counts, not the values sent.
            findViewById<TextView>(R.id.paw_tv1).text = xRecord.toString()
            findViewById<TextView>(R.id.pitch_tv1).text = yRecord.toString()

        }

    }

    /**
     * Delivered on the main thread, so startActivity and any view work here run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: Message) {
        // Type 17 is a disconnect. It opens MainActivity with the disconnect flag and the name
        // carried in message.data, and closes the screens of the lost link above it.
        when (message.type) {
            //断开连接
            17 -> {
                val intent = Intent(this@GL60miniActivity, MainActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                intent.putExtra("disconnect", true)
                intent.putExtra("name", message.data)
                startActivity(intent)
            }
        }
    }


    /**
     * Resets the shared DirectMsg values so the next visit starts from zero, then sends the zeroed
     * light fields through Util.sendToGL10.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        PublicMsg.disconnectPageType = 1
        // Dismissing here keeps the dialog window from outliving the activity.
        gl60Dialog?.dismiss()
        DirectMsg.GL60LightMode = 0
        DirectMsg.GL60LightBrightness = 0
        DirectMsg.GL60FlashBrightness = 0
        DirectMsg.GL60RGBLight = 0
        DirectMsg.GL60FinalPith = 0
        DirectMsg.GL60FinalYaw = 0
        xRecord = 0
        yRecord = 0

        BtBase.sendMsg(
            Util.addInstructionInData(
                0x30,
                Util.sendToGL10(
                    DirectMsg.GL60LightMode,
                    DirectMsg.GL60LightBrightness,
                    DirectMsg.GL60FlashBrightness,
                    DirectMsg.GL60RGBLight
                ), 0xfa.toByte()
            )
        )
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.back_img1 -> {
                finish()
            }

            // Resets both counters and their displays to 0. The message goes through sendToGL10,
            // which takes only the four light fields.
            R.id.refresh_img1 -> {
                findViewById<TextView>(R.id.paw_tv1).text = "0"
                findViewById<TextView>(R.id.pitch_tv1).text = "0"
                xRecord = 0
                yRecord = 0
                BtBase.sendMsg(
                    Util.addInstructionInData(
                        0x30,
                        Util.sendToGL10(
                            DirectMsg.GL60LightMode,
                            DirectMsg.GL60LightBrightness,
                            DirectMsg.GL60FlashBrightness,
                            DirectMsg.GL60RGBLight
                        ), 0xfa.toByte()
                    )
                )
            }
            // The tag "off" or "on" tracks the switch. Turning it on picks mode 2 if the flash
            // label's tag is "ON", otherwise mode 1. Turning it off sets mode 0 and resets the
            // flash label to OFF.
            R.id.gl60_switch_img -> {
                if (findViewById<ImageView>(R.id.gl60_switch_img).tag == "off") {//关
                    findViewById<ImageView>(R.id.gl60_switch_img).setImageResource(R.mipmap.icon_on)
                    findViewById<ImageView>(R.id.gl60_switch_img).tag = "on"
                    if (findViewById<TextView>(R.id.switch_tv1).tag.equals("ON")) {
                        DirectMsg.GL60LightMode = 2
                    } else {
                        DirectMsg.GL60LightMode = 1
                    }
                    send()

                } else {
                    findViewById<ImageView>(R.id.gl60_switch_img).tag = "off"
                    findViewById<ImageView>(R.id.gl60_switch_img).setImageResource(R.mipmap.icon_off)
                    DirectMsg.GL60LightMode = 0
                    findViewById<TextView>(R.id.switch_tv1).tag = "OFF"
                    findViewById<TextView>(R.id.switch_tv1).text = "OFF"
                    send()
                }
            }
            // Flash can turn on only while the light mode is non-zero, and then moves the mode to
            // 2. Turning flash off returns the mode to 1.
            R.id.gl60_flash_layout -> {


                if (findViewById<TextView>(R.id.switch_tv1).tag == "OFF") {//开灯
                    if (DirectMsg.GL60LightMode == 0) {
                        Toast.makeText(
                            this@GL60miniActivity,
                            baseContext.resources.getString(R.string.warning_tips_2),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        findViewById<TextView>(R.id.switch_tv1).text = "ON"
                        findViewById<TextView>(R.id.switch_tv1).tag = "ON"
                        DirectMsg.GL60LightMode = 2
                        send();
                    }
                } else {
                    findViewById<TextView>(R.id.switch_tv1).tag = "OFF"
                    findViewById<TextView>(R.id.switch_tv1).text = "OFF"
                    DirectMsg.GL60LightMode = 1
                    send()
                }
            }
            // The brightness dialog opens only while the light mode is non-zero; otherwise a
            // warning toast is shown.
            R.id.gl60_light_layout -> {
                if (DirectMsg.GL60LightMode == 0) {
                    Toast.makeText(
                        this@GL60miniActivity,
                        baseContext.resources.getString(R.string.warning_tips_2),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    gl60Dialog!!.setCanceledOnTouchOutside(true)
                    var params = gl60Dialog!!.window?.attributes

                    // Shifts the dialog 64 px up from its default position and removes the dimming
                    // behind it.
                    params?.y = -64//设置y坐标

                    params?.dimAmount = 0.0f //设置黑暗度

                    gl60Dialog!!.show()
                }

            }
            // Toggles GL60RGBLight between 1 and 0, with the label's tag as the current state.
            R.id.gl60_police_layout -> {
                if (findViewById<TextView>(R.id.police_light_tv).tag == "ON") {
                    findViewById<TextView>(R.id.police_light_tv).text = "OFF"
                    findViewById<TextView>(R.id.police_light_tv).tag = "OFF"
                    DirectMsg.GL60RGBLight = 0
                    send()
                } else {
                    findViewById<TextView>(R.id.police_light_tv).tag = "ON"
                    findViewById<TextView>(R.id.police_light_tv).text = "ON"
                    DirectMsg.GL60RGBLight = 1
                    send()
                }
            }
        }
    }

    /**
     * Sends the current counters (scaled by 10) and all light fields. Every button and dialog
     * change calls this so the device gets the full state, not a delta.
     */
    public fun send() {
        BtBase.sendMsg(
            Util.addInstructionInData(
                0x30,
                Util.sendAllMsgToGL60mini(
                    yRecord * 10,
                    xRecord * 10,
                    DirectMsg.GL60LightMode,
                    DirectMsg.GL60LightBrightness,
                    DirectMsg.GL60FlashBrightness,
                    DirectMsg.GL60RGBLight
                ), 0xfa.toByte()
            )
        )
    }
}
