/*
 * Lets the user put a connected device into its normal or display state and then open a control
 * screen. Tapping display_ly or normal_ly sends the matching command through BtBase, highlights
 * that button and stores "yes" or "no" in the tag of fast_display_ly. The slow_display_ly handler
 * later reads that tag as the current state. The activity is registered with EventBus from
 * onCreate to onDestroy and closes itself on event types 14 and 16. It also sets
 * PublicMsg.disconnectPageType to 1 when created.
 */
package com.pelsaren.czidisplay.activity

import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.pelsaren.czidisplay.R
import com.pelsaren.czidisplay.bluetooth.BtBase
import com.pelsaren.czidisplay.dialog.DisplayingDialog
import com.pelsaren.czidisplay.model.MessageEvent
import com.pelsaren.czidisplay.model.PublicMsg
import com.pelsaren.czidisplay.utils.Util

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChooseTypeActivity: AppCompatActivity(),View.OnClickListener  {
    private var device: BluetoothDevice? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_type)
        EventBus.getDefault().register(this)
        initClick()
        PublicMsg.disconnectPageType=1
        // The device comes from the "device" extra and may be null; it is only used for its name.
        device = intent.getParcelableExtra("device")
    }

    fun initClick(){
        findViewById<LinearLayout>(R.id.fast_display_ly).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.slow_display_ly).setOnClickListener(this)
        findViewById<ImageView>(R.id.back_img).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.normal_ly).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.display_ly).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.back_img->{
                BtBase.close()
                finish()
            }
            R.id.fast_display_ly->{
                PublicMsg.chooseType=1
                // Fast mode opens DisplayingDialog with the device name, or with an empty string
                // when the device or its name is null.
                DisplayingDialog(this,device?.name?:"").show()
            }
            R.id.slow_display_ly->{
                // Slow mode is allowed only after normal_ly has stored "no" in this tag, or the
                // layout gave it "no". A null tag reads as "null" and shows the warning.
                if( findViewById<LinearLayout>(R.id.fast_display_ly).tag.toString()=="no"){
                    PublicMsg.chooseType=2
                    // btType 1 opens GL10Activity, 2 opens MP10EActivity, and any other value
                    // opens GL60miniActivity.
                    if(PublicMsg.btType==1){
                        startActivity(Intent(this,GL10Activity::class.java))
                    }else if(PublicMsg.btType==2){
                        startActivity(Intent(this,MP10EActivity::class.java))
                    }else{
                        startActivity(Intent(this,GL60miniActivity::class.java))
                    }
                }else{
                    Toast.makeText(baseContext, baseContext.resources.getString(R.string.warning_tips_1),Toast.LENGTH_SHORT).show()
                }
            }
            R.id.display_ly->{
                BtBase.sendMsg(Util.msgForDisplay())
                findViewById<LinearLayout>(R.id.display_ly).setBackgroundResource(R.drawable.bg_display_selected)
                findViewById<LinearLayout>(R.id.normal_ly).setBackgroundResource(R.drawable.bg_wifi_btn)
                findViewById<LinearLayout>(R.id.fast_display_ly).tag="yes"
                Toast.makeText(this,resources.getString(R.string.success_text),Toast.LENGTH_SHORT).show()
            }
            R.id.normal_ly->{
                BtBase.sendMsg(Util.msgForNormal())
                findViewById<LinearLayout>(R.id.normal_ly).setBackgroundResource(R.drawable.bg_display_selected)
                findViewById<LinearLayout>(R.id.display_ly).setBackgroundResource(R.drawable.bg_wifi_btn)
                findViewById<LinearLayout>(R.id.fast_display_ly).tag="no"
                Toast.makeText(this,resources.getString(R.string.success_text),Toast.LENGTH_SHORT).show()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: MessageEvent) {
        // Types 14 and 16 both finish this screen and post the same text again as type 15 for
        // other subscribers.
        if(message.type==14){
            finish()
            EventBus.getDefault().post(MessageEvent(message.message,15))
        }
        if(message.type==16){
            finish()
            EventBus.getDefault().post(MessageEvent(message.message,15))
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
