/*
 * Controls a GL10 light over Bluetooth. The current light state lives in the shared GL10 fields of
 * DirectMsg. Each control changes one field and calls send(), which packs the whole state and
 * passes it to BtBase.sendMsg. Toggle states are kept in view tags ("ON"/"OFF" on the text labels,
 * "on"/"off" on the switch image), so the handlers compare tags rather than read DirectMsg. The
 * activity is registered with EventBus from onCreate to onDestroy and reacts to pitch, disconnect
 * and calibration events; onStop zeroes the state and sends it.
 */
package com.pelsaren.czidisplay.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.pelsaren.czidisplay.R
import com.pelsaren.czidisplay.bluetooth.BtBase
import com.pelsaren.czidisplay.dialog.AdjustDialog
import com.pelsaren.czidisplay.dialog.CalibrateDialog
import com.pelsaren.czidisplay.dialog.Gl10Dialog
import com.pelsaren.czidisplay.diyview.GL10DirectView
import com.pelsaren.czidisplay.model.DirectMsg
import com.pelsaren.czidisplay.model.Message
import com.pelsaren.czidisplay.model.MessageEvent
import com.pelsaren.czidisplay.model.PublicMsg
import com.pelsaren.czidisplay.utils.Util

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GL10Activity : AppCompatActivity(), View.OnClickListener {
    private var context: Context? = null
    private var menu: Menu? = null
    private var popupMenu: PopupMenu? = null
    private var gl10Dialog: Gl10Dialog? = null
    private var calibrateDialog: CalibrateDialog? = null
    private var flashState = 0
    private var directView: GL10DirectView? = null
    private var directionXY = 0
    private var record=0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

         // Tablets get activity_gl10 and phones get layout_gl10. Both layouts must hold every view
         // id that init() and onClick look up.
         if(Util.isPad(baseContext))setContentView(R.layout.activity_gl10) else  setContentView(
            R.layout.layout_gl10
        )
        // onDestroy sets this back to 1, the value ChooseTypeActivity also sets.
        PublicMsg.disconnectPageType = 3
        EventBus.getDefault().register(this)
        context = this
        init()
        directView = GL10DirectView(context!!)
    }

    fun init() {
        findViewById<TextView>(R.id.gl10_progress_tv).text = DirectMsg.GL10LightBrightness.toString() + ""
        findViewById<LinearLayout>(R.id.light_layout1).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.flash_layout1).setOnClickListener(this)
        findViewById<ImageView>(R.id.switch_img).setOnClickListener(this)
        findViewById<ImageView>(R.id.back_img).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.refresh_img).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.police_light_layout).setOnClickListener(this)
        findViewById<ImageView>(R.id.more_img).setOnClickListener(this)
        // The dialog is built once and starts with the brightness at that moment. Its listener
        // writes the chosen value into the label and DirectMsg.GL10LightBrightness, then sends the
        // full state. A null or non-numeric value throws at the conversion.
        gl10Dialog = context?.let {
            Gl10Dialog(it, DirectMsg.GL10LightBrightness.toString() + "",object: Gl10Dialog.PriorityListener{
                override fun refreshPriorityUI(priority: String?) {
                    Log.e("gl10Ac","1")
                    findViewById<TextView>(R.id.gl10_progress_tv).text = priority
                    DirectMsg.GL10LightBrightness=priority?.toInt()!!
                    send()
                }
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        PublicMsg.disconnectPageType = 1
        gl10Dialog?.dismiss()
    }

    /**
     * Runs each time the screen stops being visible, not only when it finishes. Every GL10 field
     * and record go back to zero, and the four light fields are sent through sendToGL10. The
     * labels and tags on screen keep their old values.
     */
    override fun onStop() {
        super.onStop()
        DirectMsg.GL10LightMode=0
        DirectMsg.GL10LightBrightness=0
        DirectMsg.GL10FlashBrightness=0
        DirectMsg.GL10RGBLight=0
        record=0
        DirectMsg.GL10FinalPith=0.0
        DirectMsg.GL10LeftPitch=0
        DirectMsg.GL10RightPitch=0
        BtBase.sendMsg(Util.addInstructionInData(0x30, Util.sendToGL10(DirectMsg.GL10LightMode,DirectMsg.GL10LightBrightness,DirectMsg.GL10FlashBrightness,DirectMsg.GL10RGBLight), 0xFA.toByte()))
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.light_layout1 -> {
                // The brightness dialog opens only while the main switch has set a non-zero mode.
                if (DirectMsg.GL10LightMode == 0) {
                    Toast.makeText(
                        this,
                        baseContext.resources.getString(R.string.warning_tips_2), Toast.LENGTH_SHORT
                    ).show()
                } else {
                    gl10Dialog!!.setCanceledOnTouchOutside(true)
                    val params = gl10Dialog!!.window?.attributes
                    // Offsets the dialog by -64 on the y axis and turns off the dimming behind it.
                    params?.y = -64
                    params?.dimAmount = 0.0f
                    gl10Dialog!!.show()
                }
            }
            R.id.flash_layout1 -> {
                // Mode 2 goes with the flash label ON and mode 1 with OFF. Turning flash on needs
                // the switch on (a non-zero mode); turning it off always sets mode 1 and sends.
                if (findViewById<TextView>(R.id.switch_tv1).tag == "OFF") {
                    if (DirectMsg.GL10LightMode == 0) {
                        Toast.makeText(
                            this,
                            baseContext.resources.getString(R.string.warning_tips_2), Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        findViewById<TextView>(R.id.switch_tv1).text = "ON"
                        findViewById<TextView>(R.id.switch_tv1).tag = "ON"
                        DirectMsg.GL10LightMode=2
                        send()
                    }
                } else {
                    findViewById<TextView>(R.id.switch_tv1).tag = "OFF"
                    findViewById<TextView>(R.id.switch_tv1).text = "OFF"
                    DirectMsg.GL10LightMode=1
                    send()
                }
            }
            R.id.switch_img -> {
                // Switching on takes mode 2 or 1 from the flash label. Switching off sets mode 0
                // and forces the flash label to OFF, so the next switch-on gives mode 1.
                if ( findViewById<ImageView>(R.id.switch_img).tag=="off"){
                    findViewById<ImageView>(R.id.switch_img).setImageResource(R.mipmap.icon_on)
                    findViewById<ImageView>(R.id.switch_img).tag = "on"
                    if (findViewById<TextView>(R.id.switch_tv1).tag.equals("ON")) {
                        DirectMsg.GL10LightMode=2
                    } else {
                        DirectMsg.GL10LightMode=1
                    }
                    send()
                }else{
                    findViewById<ImageView>(R.id.switch_img).tag = "off"
                    findViewById<ImageView>(R.id.switch_img).setImageResource(R.mipmap.icon_off)
                    DirectMsg.GL10LightMode=0
                    findViewById<TextView>(R.id.switch_tv1).tag = "OFF"
                    findViewById<TextView>(R.id.switch_tv1).text = "OFF"
                    send()
                }

            }
            R.id.back_img -> {

                finish()
            }
            // Zeroes the shown pitch, record and GL10FinalPith, then sends only the four light
            // fields through sendToGL10 instead of the full packet that send() builds.
            R.id.refresh_img->{
                findViewById<TextView>(R.id.pitch_tv).text="0"
                record=0
                DirectMsg.GL10FinalPith=0.0
                BtBase.sendMsg(Util.addInstructionInData(0x30, Util.sendToGL10(DirectMsg.GL10LightMode,DirectMsg.GL10LightBrightness,DirectMsg.GL10FlashBrightness,DirectMsg.GL10RGBLight), 0xFA.toByte()))
            }
            R.id.more_img ->{
                val popupMenu = PopupMenu(this@GL10Activity, findViewById(R.id.more_img))
                popupMenu.menuInflater.inflate(R.menu.product_menu, popupMenu.menu)
                popupMenu.setOnMenuItemClickListener { item ->
                    if(item.itemId==R.id.calibrate_item){
                        // Calibration zeroes both pitch fields and FinalPith, so the first
                        // argument is 0. The full packet is then sent with 8 as the last argument,
                        // where send() passes 0.
                        DirectMsg.GL10LeftPitch=0
                        DirectMsg.GL10RightPitch=0
                        DirectMsg.GL10FinalPith=0.0
                        BtBase.sendMsg(Util.addInstructionInData(0x30, Util.sendAllMsgToGL10(DirectMsg.GL10FinalPith.toInt()*10,0,DirectMsg.GL10LightMode,DirectMsg.GL10LightBrightness,DirectMsg.GL10FlashBrightness,DirectMsg.GL10RGBLight,DirectMsg.GL10LeftPitch,DirectMsg.GL10RightPitch,8), 0xFA.toByte()))
                    }else{
                        // Any other menu item opens AdjustDialog with a transparent window
                        // background.
                        val adjustDialog = context?.let { AdjustDialog(it) }
                        adjustDialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
                        adjustDialog?.show()
                    }

                    // Returning true marks the click as handled.
                    true
                }

                popupMenu.show()
            }
            R.id.police_light_layout->{
                    // The tag of the police light label flips GL10RGBLight between 1 (ON) and 0
                    // (OFF), and each change is sent.
                    if(findViewById<TextView>(R.id.police_light_tv).tag == "ON"){
                        findViewById<TextView>(R.id.police_light_tv).text = "OFF"
                        findViewById<TextView>(R.id.police_light_tv).tag = "OFF"
                        DirectMsg.GL10RGBLight=0
                        send()
                   }else{
                        findViewById<TextView>(R.id.police_light_tv).tag = "ON"
                        findViewById<TextView>(R.id.police_light_tv).text = "ON"
                        DirectMsg.GL10RGBLight=1
                        send()
                   }

            }


        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: Message) {
        // Type 1 overwrites message.data with the current brightness, so any subscriber that reads
        // the same object later sees that value.
        if (message.type == 1) {
            message.data = DirectMsg.GL10LightBrightness.toString() + ""
            findViewById<TextView>(R.id.progress_tv).text = DirectMsg.GL10LightBrightness.toString() + ""
        }
        if(message.type== 17){
            // Type 17 opens MainActivity with disconnect set and the device name taken from
            // message.data, and closes the screens of the lost link above it.
            val intent= Intent(this, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra("disconnect",true)
            intent.putExtra("name",message.data)
            startActivity(intent)
        }
        // Type 101 carries the pitch in message.state and shows it in pitch_tv.
        if(message.type== 101){
            findViewById<TextView>(R.id.pitch_tv).text=message.state.toString()+""

        }

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCalibrationEvent(message: MessageEvent) {
        // MessageEvent 101 closes the calibration dialog if it is showing. 102 creates the dialog
        // on first use and shows it as non-cancelable, so back and outside taps cannot close it
        // and only a later 101 does.
        if(message.type== 101){
    if(calibrateDialog!=null){
        if(calibrateDialog!!.isShowing){
            calibrateDialog!!.dismiss()
        }
    }
        }else if(message.type== 102){
            if(calibrateDialog==null)calibrateDialog=context?.let { CalibrateDialog(it) }
            if(!calibrateDialog!!.isShowing){
                calibrateDialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
                calibrateDialog!!.setCancelable(false)
                calibrateDialog?.show()}
        }
     }

    /**
     * Sends the whole GL10 state, wrapped with 0x30 and 0xFA by addInstructionInData. FinalPith is
     * sent in tenths of a degree, so 2.7 gives 27.
     */
    fun send(){
        BtBase.sendMsg(Util.addInstructionInData(0x30, Util.sendAllMsgToGL10((DirectMsg.GL10FinalPith*10).toInt(),0,DirectMsg.GL10LightMode,DirectMsg.GL10LightBrightness,DirectMsg.GL10FlashBrightness,DirectMsg.GL10RGBLight,DirectMsg.GL10LeftPitch,DirectMsg.GL10RightPitch,0.toByte()), 0xFA.toByte()))

    }



}
