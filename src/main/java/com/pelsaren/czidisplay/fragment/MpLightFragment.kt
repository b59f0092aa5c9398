/*
 * Controls a lamp with five mode buttons and an on/off switch, sending one BtBase message per user
 * action. Each mode method recolours the five buttons, disables the chosen one, shows the switch
 * as on, and then sends that mode's byte. The single disabled button also records the last chosen
 * mode. When the switch is turned back on, getButtonEnable reads that mode back and replays its
 * method. Switching off sends a separate byte and leaves the disabled button in place, so the
 * remembered mode survives an off/on cycle.
 */
package com.pelsaren.czidisplay.fragment

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import com.pelsaren.czidisplay.R
import com.pelsaren.czidisplay.bluetooth.BtBase
import com.pelsaren.czidisplay.utils.Util
import kotlinx.android.synthetic.main.fragment_mp10e_light.*

class MpLightFragment : Fragment(), View.OnClickListener {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_mp10e_light, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initClick()
        Log.e("tag", "我是灯")
    }

    private fun initClick() {

        red_blue_fast.setOnClickListener(this)
        red_blue_low.setOnClickListener(this)
        red_blue_replace.setOnClickListener(this)
        red_double.setOnClickListener(this)
        blue_double.setOnClickListener(this)
        switch_img.setOnClickListener(this)
    }


    // Every mode button is enabled first and then only lightBtn is disabled. After any mode call,
    // exactly one of the five is disabled, which is the invariant getButtonEnable relies on.
    private fun setButtonEnable(lightBtn: Button) {//设置其他button可以点击
        val buttonList: MutableList<Button> = ArrayList()
        if (buttonList.size == 0) {
            buttonList.add(red_blue_fast)
            buttonList.add(red_blue_replace)
            buttonList.add(red_blue_low)
            buttonList.add(red_double)
            buttonList.add(blue_double)
        }
        for (i in buttonList.indices) {
            buttonList[i].isEnabled = true
        }
        lightBtn.isEnabled = false
    }

    // Scans the buttons in list order and returns the first disabled one. If none is disabled
    // because no mode has been chosen since the view was created, it falls back to red_blue_fast,
    // so the first switch-on replays that mode.
    private fun getButtonEnable(): Button {
        val buttonList: MutableList<Button> = ArrayList()
        if (buttonList.size == 0) {
            buttonList.add(red_blue_fast)
            buttonList.add(red_blue_replace)
            buttonList.add(red_blue_low)
            buttonList.add(red_double)
            buttonList.add(blue_double)
        }
        for (i in buttonList.indices) {
            if (!buttonList[i].isEnabled) {
                return buttonList[i]
            }
        }
        return red_blue_fast
    }

    // The button of the current mode is disabled, and a disabled view does not deliver clicks.
    // Tapping the active mode again therefore sends nothing.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.red_blue_fast ->   // 红蓝快闪
            {
                redBlueFastOn()
            }
            R.id.red_blue_replace -> //红蓝交替
            {
                redBlueReplaceOn()
            }
            R.id.red_blue_low -> //红蓝慢闪
            {
                redBlueLowOn()
            }
            R.id.red_double ->   //红色常亮
            {
                redDoubleOn()


            }
            R. id.blue_double ->//蓝色常亮
            {
                blueDoubleOn()
            }
            R.id.switch_img ->   //图片开关  false处理如下
            {
                // Only the exact tag "off" turns the lamp on, by replaying the remembered mode's
                // method, which also calls switchOn. A null tag or any other value takes the off
                // branch.
                if (switch_img.tag == "off") {
                    when (getButtonEnable().id) {
                        R.id.red_blue_fast -> {
                            redBlueFastOn()
                        }
                        R.id.red_blue_replace -> {
                            redBlueReplaceOn()

                        }
                        R.id.red_blue_low -> {
                            redBlueLowOn()
                        }
                        R.id.red_double -> {
                            redDoubleOn()
                        }
                        R.id.blue_double -> {
                            blueDoubleOn()
                        }
                    }
                } else {
                    // The disabled mode button and its highlight are left untouched here, so the
                    // next switch-on restores that same mode.
                    switch_img.setImageResource(R.mipmap.lamp_icon_off)
                    switch_img.tag = "off"
                    switch_tv.text = "OFF"
                    switch_tv.tag = "off"
                    BtBase.sendMsg(Util.msgForLampSendToMP10E(0xA0.toByte()))
                }

            }
        }
    }

    // The selected button gets the first colour and the other four get the second. Every mode
    // method follows this pattern before its message is sent.
    fun redBlueFastOn() {
        red_blue_fast.setTextColor(Color.parseColor("#2680EB"))
        red_blue_replace.setTextColor(Color.parseColor("#FFE4CC"))
        red_blue_low.setTextColor(Color.parseColor("#FFE4CC"))
        red_double.setTextColor(Color.parseColor("#FFE4CC"))
        blue_double.setTextColor(Color.parseColor("#FFE4CC"))
        setButtonEnable(red_blue_fast)

        switchOn()
        BtBase.sendMsg(Util.msgForLampSendToMP10E(0xA1.toByte()))
    }

    fun redBlueReplaceOn() {
        red_blue_fast.setTextColor(Color.parseColor("#FFE4CC"))
        red_blue_replace.setTextColor(Color.parseColor("#2680EB"))
        red_blue_low.setTextColor(Color.parseColor("#FFE4CC"))
        red_double.setTextColor(Color.parseColor("#FFE4CC"))
        blue_double.setTextColor(Color.parseColor("#FFE4CC"))
        setButtonEnable(red_blue_replace)
        switchOn()
        BtBase.sendMsg(Util.msgForLampSendToMP10E(0xA2.toByte()))
    }

    fun redBlueLowOn() {
        red_blue_fast.setTextColor(Color.parseColor("#FFE4CC"))
        red_blue_replace.setTextColor(Color.parseColor("#FFE4CC"))
        red_blue_low.setTextColor(Color.parseColor("#2680EB"))
        red_double.setTextColor(Color.parseColor("#FFE4CC"))
        blue_double.setTextColor(Color.parseColor("#FFE4CC"))
        setButtonEnable(red_blue_low)
        switchOn()
        BtBase.sendMsg(Util.msgForLampSendToMP10E(0xA3.toByte()))
    }

    fun redDoubleOn() {
        red_blue_fast.setTextColor(Color.parseColor("#FFE4CC"))
        red_blue_replace.setTextColor(Color.parseColor("#FFE4CC"))
        red_blue_low.setTextColor(Color.parseColor("#FFE4CC"))
        red_double.setTextColor(Color.parseColor("#2680EB"))
        blue_double.setTextColor(Color.parseColor("#FFE4CC"))
        setButtonEnable(red_double)
        switchOn()

        // This byte and blue_double's are not in declaration order. Keep each byte tied to its
        // method rather than to its position in the list.
        BtBase.sendMsg(Util.msgForLampSendToMP10E(0xA5.toByte()))
    }

    fun blueDoubleOn() {
        red_blue_fast.setTextColor(Color.parseColor("#FFE4CC"))
        red_blue_replace.setTextColor(Color.parseColor("#FFE4CC"))
        red_blue_low.setTextColor(Color.parseColor("#FFE4CC"))
        red_double.setTextColor(Color.parseColor("#FFE4CC"))
        blue_double.setTextColor(Color.parseColor("#2680EB"))
        setButtonEnable(blue_double)
        switchOn()
        BtBase.sendMsg(Util.msgForLampSendToMP10E(0xA4.toByte()))
    }

    // Only the icon, the text and the two tags change here. The caller's mode message is what
    // actually turns the lamp on. Only switch_img.tag is read back in this fragment.
    fun switchOn() {
        switch_img.setImageResource(R.mipmap.lamp_icon_on)
        switch_img.tag = "on"
        switch_tv.text = "ON"
        switch_tv.tag = "on"
    }


}
