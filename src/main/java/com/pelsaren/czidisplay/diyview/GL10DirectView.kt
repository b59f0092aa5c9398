/*
 * Implements an on-screen joystick that changes a shared pitch value. Dragging the knob above or
 * below a fixed row adds to or subtracts from DirectMsg.GL10FinalPith, clamped to ±50. The
 * constructors inflate one of two layouts chosen by Util.isPad, and the attribute constructor also
 * reads the background and knob diameters. onAttachedToWindow sizes the background and centres the
 * knob, which onTouchEvent moves through stickMove by rewriting the same FrameLayout.LayoutParams.
 * Each press or move sends the DirectMsg state through BtBase and posts the pitch on EventBus.
 */
package com.pelsaren.czidisplay.diyview

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.pelsaren.czidisplay.R
import com.pelsaren.czidisplay.bluetooth.BtBase
import com.pelsaren.czidisplay.model.DirectMsg
import com.pelsaren.czidisplay.model.Message
import com.pelsaren.czidisplay.utils.Util
import org.greenrobot.eventbus.EventBus
import kotlin.math.PI
import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class GL10DirectView : LinearLayout {

    /**
     * Pixel sizes read from the JoystickView attributes, defaulting to 40; the one-argument
     * constructor leaves both at 0.
     */
    private var backgroundDiameter = 0
    private var joystickDiameter = 0
    private var yaw: Double = 30.0
    /**
     * Used only as a divisor of the pitch step; with curUpPitch and curDownPitch left at 0 the
     * divisor is 90.
     */
    private var pitch: Double = 90.0
    private var upPitch:Double = 0.0
    private var curUpPitch: Double = 0.0
    private var finalUpPitch: Int = 0
    private var downPitch: Double = 0.0
    private var curDownPitch: Double = 0.0
    private var finalDownPith: Int = 0

    private var leftYaw:Double = 0.0
    private var curLeftYaw: Double = 0.0
    private var finalLeftYaw: Int = 0

    private var rightYaw:Double = 0.0
    private var curRightYaw: Double = 0.0
    private var finalRightYaw: Int = 0

    private var inflate : View? = null
    private var ivJoystick : ImageView? = null
    private var ivBackground: ImageView? = null
    /**
     * The knob's params, set in onAttachedToWindow; stickMove relies on that having run first.
     */
    private var layoutParams : FrameLayout.LayoutParams? = null

    constructor(context: Context) : super(context) {
        if (Util.isPad(this.context)) {
            inflate = LayoutInflater.from(this.context).inflate(R.layout.view_direct_gl10, this, true)
        } else {
            inflate = LayoutInflater.from(this.context).inflate(R.layout.view_direct_gl10_phone, this, true)

        }
        if (null != inflate) {
            ivJoystick = inflate!!.findViewById(R.id.ivJoystick)
            ivBackground = inflate!!.findViewById(R.id.ivBackground)
        }
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        if (Util.isPad(this.context)) {
            inflate = LayoutInflater.from(this.context).inflate(R.layout.view_direct_gl10, this, true)

        } else {
            inflate = LayoutInflater.from(this.context).inflate(R.layout.view_direct_gl10_phone, this, true)

        }
        if (null != inflate) {
            ivJoystick = inflate!!.findViewById(R.id.ivJoystick)
            ivBackground = inflate!!.findViewById(R.id.ivBackground)
        }
        val typedArray = context!!.obtainStyledAttributes(attrs, R.styleable.JoystickView)

        backgroundDiameter =  typedArray.getDimension(R.styleable.JoystickView_backgroundDiameter, 40.0f).toInt()
        joystickDiameter =  typedArray.getDimension(R.styleable.JoystickView_joystickDiameter, 40.0f).toInt()
        typedArray.recycle()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        //view布局初始化完成，现在进行这些view的初始赋值
        initBackground(0,0)
        // Centres the knob inside the background through its margins: a 200 px background and a 40
        // px knob give margins of 80.
        layoutParams = ivJoystick!!.layoutParams as FrameLayout.LayoutParams
        layoutParams!!.height = joystickDiameter
        layoutParams!!.width = joystickDiameter
        layoutParams!!.leftMargin = backgroundDiameter/2 - joystickDiameter/2
        layoutParams!!.topMargin = backgroundDiameter/2 - joystickDiameter/2
        ivJoystick!!.layoutParams = layoutParams
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        ivJoystick!!.visibility= View.VISIBLE
        // Positions here are the knob's top-left corner, so the view centre and the touch point
        // are both shifted by half the knob diameter; r is how far that corner may move from the
        // centre.
        val centerWidth = width / 2 - joystickDiameter/2
        val centerHeight = height / 2 - joystickDiameter/2
        val x_touch = event?.x!!.toInt() - joystickDiameter/2
        val y_touch = event?.y!!.toInt() - joystickDiameter/2
        val r = backgroundDiameter/2 - joystickDiameter/2

        if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE) {
            //root view的点坐标
            val rocker_root_X = centerWidth.toFloat()
            val rocker_root_Y = centerHeight.toFloat()
            val rad: Double = getRad(rocker_root_X, rocker_root_Y, x_touch.toFloat(), y_touch.toFloat())
//           变量x,y与x2,y2构成的线段长度
            val tempRad = Math.sqrt( (centerWidth-x_touch).toDouble().pow(2.0) + (centerHeight-y_touch).toDouble().pow(2.0))
//           把坐标限制在这个小圆中
            if ((tempRad)>= r) {
                getXY(rocker_root_X, rocker_root_Y, r.toFloat(), rad)
            } else {
                stickMove(x_touch, y_touch)
            }

            Log.e("y_touch", y_touch.toString())
            // Each event above row 211 adds |y - 221| / 175 / 90 * 5; y 46 adds 175 / 175 / 90 * 5
            // ≈ 0.056. The step repeats on every move event, so holding the knob keeps raising the
            // pitch, and a y of exactly 211 changes nothing.
            if (y_touch<211) {
                upPitch = Math.abs(y_touch - 221.0)/(175.0)/(pitch-curUpPitch)*5
                DirectMsg.GL10FinalPith = DirectMsg.GL10FinalPith + upPitch
                if (DirectMsg.GL10FinalPith > 50) {
                    DirectMsg.GL10FinalPith = 50.0
                }
                Log.e("upPitch", finalUpPitch.toString())

                }


            if (y_touch>211) {
                // Below row 211 the step is |y - 221| / 139 / 90 * 3.5, subtracted; y 360 removes
                // about 0.039 per event, down to a floor of -50.
                downPitch = Math.abs(y_touch - 221.0)/(139.0)/(pitch-curDownPitch)*3.5
                DirectMsg.GL10FinalPith = DirectMsg.GL10FinalPith - downPitch
                if (DirectMsg.GL10FinalPith < -50) {
                    DirectMsg.GL10FinalPith = -50.0
                }
                Log.e("downPitch", finalDownPith.toString())
            }

            // Pitch is sent in tenths of a degree, so 12.7 is sent as 127.
            BtBase.sendMsg(Util.addInstructionInData(
                0x30,
                Util.sendAllMsgToGL10(
                    (DirectMsg.GL10FinalPith * 10).toInt(),
                    DirectMsg.GL10FinalYaw * 10,
                    DirectMsg.GL10LightMode.toByte(),
                    DirectMsg.GL10LightBrightness.toByte(),
                    DirectMsg.GL10FlashBrightness.toByte(),
                    DirectMsg.GL10RGBLight.toByte(),
                    DirectMsg.GL10LeftPitch.toByte(),
                    DirectMsg.GL10RightPitch.toByte(),
                    0x00
                ),
                -0x06
            ))
            // Posts the pitch in whole degrees so that subscribers can mirror it.
            val message = Message("gl10Pitch",101,DirectMsg.GL10FinalPith.toInt())
            EventBus.getDefault().post(message)


        } else {
            // Release only recentres the knob; the accumulated pitch is kept and nothing is sent,
            // and other actions do nothing.
            if (event.action == MotionEvent.ACTION_UP) {
                //当父布局和摇杆唯一的子view都无法拖动时，手动恢复摇杆至中心（实现自动回中功能）
                stickMove(centerWidth, centerHeight)
            }
        }
        // Consumes every event so the view keeps receiving the moves and the release of the same
        // gesture.
        return true
    }


    /**
     * Called only with 0, 0, which places the background at the top-left of its FrameLayout at the
     * attribute diameter.
     */
    private fun initBackground(x: Int, y: Int) {
        ivBackground!!.layoutParams = (ivBackground?.layoutParams as FrameLayout.LayoutParams).apply {
            this.leftMargin = x
            this.topMargin = y
            this.width = backgroundDiameter
            this.height = backgroundDiameter
        }
    }


    //得到positionY在positionX坐标系下的弧度,在x的上下两侧取值范围不同，达到360的目的
    private fun getRad(px1: Float, py1: Float, px2: Float, py2: Float): Double {
        // Cosine of the angle from the centre to the touch point; if the points coincide the
        // result is NaN, but the distance is then below r and the angle goes unused.
        val cos = (px2 - px1)/(sqrt((px2 - px1).toDouble().pow(2.0) + (py1 - py2).toDouble().pow(2.0)))
        var targetRad = acos(cos)

        // acos gives 0 to π; negating for points above the centre widens the range to -π..π and
        // matches screen y, which grows downward.
        if (py2 < py1) {
            targetRad = -targetRad
        }
        return targetRad
    }

    /**
     * 根据手指触摸点，长度，弧度，计算出终点坐标
     *
     * @param px     中心点x坐标
     * @param py     中心点y坐标
     * @param R      半径
     * @param radian 弧度
     */
    private fun getXY(px: Float, py: Float, R: Float, radian: Double) {
        // Places the knob at distance R from the centre along radian; for -π/2 it sits straight
        // above, at (px, py - R).
        stickMove((px + (R * cos(radian)).toFloat()).toInt(), (py + (R * sin(radian)).toFloat()).toInt())
    }


    //移动摇杆
    private fun stickMove(x: Int, y: Int) {
        layoutParams!!.leftMargin = x
        layoutParams!!.topMargin = y
        ivJoystick!!.layoutParams = layoutParams
    }

    //把弧度换算成角度
    private fun radToAngle(rad: Double): Double {
        return rad * 180 / PI
    }

}
