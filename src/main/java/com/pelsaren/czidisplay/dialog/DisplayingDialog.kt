/*
 * Runs a looping Bluetooth demo for one device model inside a modal dialog, with the model chosen
 * once in onCreate by matching substrings of the model string. Each demo runs on its own
 * background thread and works through fixed steps. A step sends one BtBase command and then moves
 * the progress bar through a range, posting one value at a time with a sleep between values. The
 * flags state and circleState are shared with that thread and are cleared only by dismiss, which
 * also undoes the EventBus registration and the PublicMsg.disconnectPageType value that onCreate
 * set. onGetMessage handles two cases: it answers a GOT1 message, and it closes the dialog on a
 * type 13 event, then forwards that event as type 14.
 */
package com.pelsaren.czidisplay.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.ProgressBar
import com.pelsaren.czidisplay.R
import com.pelsaren.czidisplay.bytesToHex
import com.pelsaren.czidisplay.bluetooth.BtBase
import com.pelsaren.czidisplay.model.MessageEvent
import com.pelsaren.czidisplay.model.PublicMsg
import com.pelsaren.czidisplay.utils.Util
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 处于演示时的弹窗,以及对应机型的演示功能
 */
class DisplayingDialog(context: Context, model: String) : Dialog(context) {

    /** 进度条是否继续 */
    private var state = true

    /**
     * Controls the outer while loop of the running demo thread, and only dismiss clears it. The
     * thread exits when it next reaches the top of the loop. A step already inside its sleep loop
     * finishes posting its range first, and state stops the commands of any steps left in that
     * pass.
     */
    private var circleState = true

    /** 需要演示的机型 */
    private val mModel: String = model

    private val mContext: Context = context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any findViewById call below or in the demo threads,
        // otherwise those lookups find no views.
        setContentView(R.layout.dialog_displaying)
        // The subscription lasts until dismiss unregisters it, so onGetMessage receives events
        // only while the dialog is open.
        EventBus.getDefault().register(this)
        // Stays at 2 for as long as the dialog is open, and dismiss sets it back to 1.
        PublicMsg.disconnectPageType = 2

        // The branches are tested in order, so a model string containing both MP10 and GL10 takes
        // the MP10 path. Any model matching neither substring falls through to the GL60 demo.
        if (mModel.contains("MP10")) {//为 MP10E
            findViewById<ImageView>(R.id.model_img1).setImageResource(R.mipmap.img_mp10_connecting)
            // Only the MP10 path sends a volume message before the display message. The other two
            // models send only msgForDisplay.
            BtBase.sendMsg(Util.msgForVolumeSendToMP10E())
            BtBase.sendMsg(Util.msgForDisplay())
            // The demo thread starts only after both messages have been passed to BtBase.sendMsg.
            mp10Display()
        } else if (mModel.contains("GL10")) {
            BtBase.sendMsg(Util.msgForDisplay())
            // This branch does not call setImageResource, so model_img1 keeps whatever image the
            // layout gives it.
            gl10Display()
        } else {//为GL60 or GL60mini
            findViewById<ImageView>(R.id.model_img1).setImageResource(R.mipmap.home_pic_product_gl60mini)
            BtBase.sendMsg(Util.msgForDisplay())
            gl60Display()
        }

        // The cancel icon goes through the overridden dismiss, so closing here stops the thread
        // and unregisters from EventBus.
        findViewById<ImageView>(R.id.cancel_img1).setOnClickListener {
            dismiss()
        }
    }

    /**
     * mp10演示
     */
    private fun mp10Display() {
        // Each pass has eight steps, and every step except the last sends one MP10E message and
        // then walks its progress range. Worked total: 11 values at 400 ms (4.4 s), four ranges of
        // 11 at 300 ms (13.2 s), 21 at 300 ms (6.3 s), 18 at 300 ms (5.4 s) and 3 at 200 ms (0.6
        // s), so one pass takes about 29.9 s. After that the bar jumps back to 10.
        Thread(Runnable {
            while (circleState) {
                Log.e("循环", "1111111111")
                if (state) {
                    // msgForFileSendToMP10E is also sent from onGetMessage on a GOT1 message, but
                    // with a byte taken from PublicMsg.finalSongList.
                    BtBase.sendMsg(Util.msgForFileSendToMP10E(0x01))
                    for (i in 10..20) {
                        // post queues the assignment onto the view's UI thread, and each lambda
                        // captures its own i, so the bar steps through the values in order.
                        // Neighbouring ranges share their end values, so 20, for example, is set
                        // twice.
                        findViewById<ProgressBar>(R.id.progress_pb).post {
                            findViewById<ProgressBar>(R.id.progress_pb).progress = i
                        }
                        Thread.sleep(400)
                    }
                }
                //led亮1
                if (state) {
                    // The five lamp steps differ only in the byte passed to msgForLampSendToMP10E
                    // and in the progress range that follows it.
                    BtBase.sendMsg(Util.msgForLampSendToMP10E(0xa1.toByte()))
                    for (i in 20..30) {
                        findViewById<ProgressBar>(R.id.progress_pb).post {
                            findViewById<ProgressBar>(R.id.progress_pb).progress = i
                        }
                        Thread.sleep(300)
                    }
                }
                //led亮2
                if (state) {
                    BtBase.sendMsg(Util.msgForLampSendToMP10E(0xa2.toByte()))
                    for (i in 30..40) {
                        findViewById<ProgressBar>(R.id.progress_pb).post {
                            findViewById<ProgressBar>(R.id.progress_pb).progress = i
                        }
                        Thread.sleep(300)
                    }
                }
                //led亮3
                if (state) {
                    BtBase.sendMsg(Util.msgForLampSendToMP10E(0xa3.toByte()))
                    for (i in 40..50) {
                        findViewById<ProgressBar>(R.id.progress_pb).post {
                            findViewById<ProgressBar>(R.id.progress_pb).progress = i
                        }
                        Thread.sleep(300)
                    }
                }
                //led亮4
                if (state) {
                    BtBase.sendMsg(Util.msgForLampSendToMP10E(0xa4.toByte()))
                    // This step covers 21 values instead of 11, so it lasts about 6.3 s while the
                    // other lamp steps last about 3.3 s.
                    for (i in 50..70) {
                        findViewById<ProgressBar>(R.id.progress_pb).post {
                            findViewById<ProgressBar>(R.id.progress_pb).progress = i
                        }
                        Thread.sleep(300)
                    }
                }
                //led亮5
                if (state) {
                    BtBase.sendMsg(Util.msgForLampSendToMP10E(0xa5.toByte()))
                    for (i in 70..80) {
                        findViewById<ProgressBar>(R.id.progress_pb).post {
                            findViewById<ProgressBar>(R.id.progress_pb).progress = i
                        }
                        Thread.sleep(300)
                    }
                }
                //led关
                if (state) {
                    // In the last step the progress runs first and the commands come after it. The
                    // lamp-off and play-state messages therefore go out about 5.4 s into the step,
                    // once the bar reaches 97.
                    for (i in 80..97) {
                        findViewById<ProgressBar>(R.id.progress_pb).post {
                            findViewById<ProgressBar>(R.id.progress_pb).progress = i
                        }
                        Thread.sleep(300)
                    }
                    //发送命令:关灯
                    BtBase.sendMsg(Util.msgForLampSendToMP10E(0xa0.toByte()))
                    //发送音乐播放命令:自检
                    BtBase.sendMsg(Util.msgForPlayStateToMP10E(0xf0.toByte()))

                    // When this range ends, the while loop checks circleState again and starts the
                    // next pass at the first step.
                    for (i in 98..100) {
                        findViewById<ProgressBar>(R.id.progress_pb).post {
                            findViewById<ProgressBar>(R.id.progress_pb).progress = i
                        }
                        Thread.sleep(200)
                    }
                }
            }
        }).start()
    }

    /**
     * GL10演示
     */
    private fun gl10Display() {
        // Every step builds a nine-argument sendAllMsgToGL10 payload, wraps it with
        // addInstructionInData(48, ..., 0xfa) and sends it. All steps sleep 200 ms per value, so
        // the 88 values in one pass (from 20 to 100) take about 17.6 s.
        Thread(Runnable {
            while (circleState) {
                if (state) {
                    //发送自检指令
                    BtBase.sendMsg(Util.addInstructionInData(48, Util.sendAllMsgToGL10(-500, 0, 0, 0, 0, 0, 0, 0, 0), 0xfa.toByte()))
                    //for test
                    val testData = Util.sendAllMsgToGL10(-500, 0, 0, 0, 0, 0, 0, 0, 0)

                    // The log rebuilds the payload from separate calls, so the logged hex matches
                    // what was sent only while both calls use identical arguments. Change them
                    // together.
                    val localData = Util.addInstructionInData(48, testData, 0xfa.toByte())
                    val testString = bytesToHex(localData)
                    Log.e("云台向下", testString)

                    // The bar starts each pass at 20, because this demo has no range below 20.
                    for (i in 20..30) {
                        findViewById<ProgressBar>(R.id.progress_pb).post {
                            findViewById<ProgressBar>(R.id.progress_pb).progress = i
                        }
                        Thread.sleep(200)
                    }
                }
                // This step differs from the previous one only in the sign of the first argument
                // to sendAllMsgToGL10.
                if (state) {
                    //发送自检指令
                    BtBase.sendMsg(Util.addInstructionInData(48, Util.sendAllMsgToGL10(500, 0, 0, 0, 0, 0, 0, 0, 0), 0xfa.toByte()))
                    //for test
                    val testData = Util.sendAllMsgToGL10(500, 0, 0, 0, 0, 0, 0, 0, 0)

                    val localData = Util.addInstructionInData(48, testData, 0xfa.toByte())
                    val testString = bytesToHex(localData)
                    Log.e("云台向上", testString)

                    for (i in 30..40) {
                        findViewById<ProgressBar>(R.id.progress_pb).post {
                            findViewById<ProgressBar>(R.id.progress_pb).progress = i
                        }
                        Thread.sleep(200)
                    }
                }
                // With all arguments at zero, this payload is the same as the one sent in the
                // final lamp-off step.
                if (state) {
                    //发送自检指令
                    BtBase.sendMsg(Util.addInstructionInData(48, Util.sendAllMsgToGL10(0, 0, 0, 0, 0, 0, 0, 0, 0), 0xfa.toByte()))
                    //for test
                    val testData = Util.sendAllMsgToGL10(0, 0, 0, 0, 0, 0, 0, 0, 0)

                    val localData = Util.addInstructionInData(48, testData, 0xfa.toByte())
                    val testString = bytesToHex(localData)
                    Log.e("云台归位", testString)

                    for (i in 40..50) {
                        findViewById<ProgressBar>(R.id.progress_pb).post {
                            findViewById<ProgressBar>(R.id.progress_pb).progress = i
                        }
                        Thread.sleep(200)
                    }
                }
                // From this step on the first two arguments stay zero, and only the third to sixth
                // arguments change.
                if (state) {
                    //开灯
                    BtBase.sendMsg(Util.addInstructionInData(48, Util.sendAllMsgToGL10(0, 0, 1, 20, 0, 0, 0, 0, 0), 0xfa.toByte()))
                    //for test
                    val testData = Util.sendAllMsgToGL10(0, 0, 1, 20, 0, 0, 0, 0, 0)

                    val localData = Util.addInstructionInData(48, testData, 0xfa.toByte())
                    val testString = bytesToHex(localData)
                    Log.e("开灯", testString)

                    // This range and the next cover 16 values each, so each of these two steps
                    // lasts about 3.2 s.
                    for (i in 50..65) {
                        findViewById<ProgressBar>(R.id.progress_pb).post {
                            findViewById<ProgressBar>(R.id.progress_pb).progress = i
                        }
                        Thread.sleep(200)
                    }
                }
                // Compared with the previous step, only the third and fifth arguments change here.
                if (state) {
                    //打开爆闪
                    BtBase.sendMsg(Util.addInstructionInData(48, Util.sendAllMsgToGL10(0, 0, 2, 20, 30, 0, 0, 0, 0), 0xfa.toByte()))
                    //for test
                    val testData = Util.sendAllMsgToGL10(0, 0, 2, 20, 30, 0, 0, 0, 0)

                    val localData = Util.addInstructionInData(48, testData, 0xfa.toByte())
                    val testString = bytesToHex(localData)
                    Log.e("打开爆闪", testString)

                    for (i in 65..80) {
                        findViewById<ProgressBar>(R.id.progress_pb).post {
                            findViewById<ProgressBar>(R.id.progress_pb).progress = i
                        }
                        Thread.sleep(200)
                    }
                }
                // The progress range of this step ends at 90, and the final step continues from
                // there.
                if (state) {
                    //打开警灯
                    BtBase.sendMsg(Util.addInstructionInData(48, Util.sendAllMsgToGL10(0, 0, 1, 30, 1, 1, 0, 0, 0), 0xfa.toByte()))
                    //for test
                    val testData = Util.sendAllMsgToGL10(0, 0, 1, 30, 1, 1, 0, 0, 0)

                    val localData = Util.addInstructionInData(48, testData, 0xfa.toByte())
                    val testString = bytesToHex(localData)
                    Log.e("打开警灯", testString)

                    for (i in 80..90) {
                        findViewById<ProgressBar>(R.id.progress_pb).post {
                            findViewById<ProgressBar>(R.id.progress_pb).progress = i
                        }
                        Thread.sleep(200)
                    }
                }
                //led关
                if (state) {
                    // As in the MP10 demo, the bar reaches 98 before the off command is sent. The
                    // command therefore goes out about 1.8 s into this step.
                    for (i in 90..98) {
                        findViewById<ProgressBar>(R.id.progress_pb).post {
                            findViewById<ProgressBar>(R.id.progress_pb).progress = i
                        }
                        Thread.sleep(200)
                    }
                    //发送命令:关灯
                    BtBase.sendMsg(Util.addInstructionInData(48, Util.sendAllMsgToGL10(0, 0, 0, 0, 0, 0, 0, 0, 0), 0xfa.toByte()))
                    //for test
                    val testData = Util.addInstructionInData(48, Util.sendAllMsgToGL10(0, 0, 0, 0, 0, 0, 0, 0, 0), 0xfa.toByte())
                    // Unlike the other steps, testData here already holds the wrapped message, so
                    // it is converted to hex directly.
                    val testString = bytesToHex(testData)
                    Log.e("关灯", testString)

                    // After this range the loop restarts, and the bar drops from 100 back to 20.
                    for (i in 98..100) {
                        findViewById<ProgressBar>(R.id.progress_pb).post {
                            findViewById<ProgressBar>(R.id.progress_pb).progress = i
                        }
                        Thread.sleep(200)
                    }
                }
            }
        }).start()
    }

    /**
     * gl60及gl60mini演示
     */
    private fun gl60Display() {
        // This demo follows the same build, send, log and progress pattern as the GL10 one, but
        // uses the six-argument sendAllMsgToGL60mini and has eleven steps. The ranges hold 111
        // values in total at 200 ms each, so one pass takes about 22.2 s and the bar restarts at
        // 0.
        Thread(Runnable {
            while (circleState) {
                if (state) {
                    //发送自检指令
                    BtBase.sendMsg(Util.addInstructionInData(48, Util.sendAllMsgToGL60mini(-500, 0, 0, 0, 0, 0), 0xfa.toByte()))
                    //for test
                    val testData = Util.sendAllMsgToGL60mini(-500, 0, 0, 0, 0, 0)

                    // The logged bytes come from a second call with the same arguments, so keep
                    // both calls in step when you change a value.
                    val localData = Util.addInstructionInData(48, testData, 0xfa.toByte())
                    val testString = bytesToHex(localData)
                    Log.e("云台向下", testString)

                    for (i in 0..10) {
                        findViewById<ProgressBar>(R.id.progress_pb).post {
                            findViewById<ProgressBar>(R.id.progress_pb).progress = i
                        }
                        Thread.sleep(200)
                    }
                }
                // This step differs from the first one only in the sign of the first argument.
                if (state) {
                    //发送自检指令
                    BtBase.sendMsg(Util.addInstructionInData(48, Util.sendAllMsgToGL60mini(500, 0, 0, 0, 0, 0), 0xfa.toByte()))
                    //for test
                    val testData = Util.sendAllMsgToGL60mini(500, 0, 0, 0, 0, 0)

                    val localData = Util.addInstructionInData(48, testData, 0xfa.toByte())
                    val testString = bytesToHex(localData)
                    Log.e("云台向上", testString)

                    for (i in 10..20) {
                        findViewById<ProgressBar>(R.id.progress_pb).post {
                            findViewById<ProgressBar>(R.id.progress_pb).progress = i
                        }
                        Thread.sleep(200)
                    }
                }
                // This all-zero send comes between the changes to the first argument and those to
                // the second argument. It is repeated after the second-argument steps.
                if (state) {
                    //发送自检指令
                    BtBase.sendMsg(Util.addInstructionInData(48, Util.sendAllMsgToGL60mini(0, 0, 0, 0, 0, 0), 0xfa.toByte()))
                    //for test
                    val testData = Util.sendAllMsgToGL60mini(0, 0, 0, 0, 0, 0)

                    val localData = Util.addInstructionInData(48, testData, 0xfa.toByte())
                    val testString = bytesToHex(localData)
                    Log.e("云台归位", testString)

                    // This range and the one after the second all-zero send cover only 6 values
                    // each, about 1.2 s per step.
                    for (i in 20..25) {
                        findViewById<ProgressBar>(R.id.progress_pb).post {
                            findViewById<ProgressBar>(R.id.progress_pb).progress = i
                        }
                        Thread.sleep(200)
                    }
                }
                // From here the second argument carries -500 and then 500, while the first
                // argument stays at zero.
                if (state) {
                    //发送自检指令
                    BtBase.sendMsg(Util.addInstructionInData(48, Util.sendAllMsgToGL60mini(0, -500, 0, 0, 0, 0), 0xfa.toByte()))
                    //for test
                    val testData = Util.sendAllMsgToGL60mini(0, -500, 0, 0, 0, 0)

                    val localData = Util.addInstructionInData(48, testData, 0xfa.toByte())
                    val testString = bytesToHex(localData)
                    Log.e("云台向左", testString)

                    for (i in 25..35) {
                        findViewById<ProgressBar>(R.id.progress_pb).post {
                            findViewById<ProgressBar>(R.id.progress_pb).progress = i
                        }
                        Thread.sleep(200)
                    }
                }
                if (state) {
                    //发送自检指令
                    BtBase.sendMsg(Util.addInstructionInData(48, Util.sendAllMsgToGL60mini(0, 500, 0, 0, 0, 0), 0xfa.toByte()))
                    //for test
                    val testData = Util.sendAllMsgToGL60mini(0, 500, 0, 0, 0, 0)

                    val localData = Util.addInstructionInData(48, testData, 0xfa.toByte())
                    val testString = bytesToHex(localData)
                    Log.e("云台向右", testString)

                    for (i in 35..45) {
                        findViewById<ProgressBar>(R.id.progress_pb).post {
                            findViewById<ProgressBar>(R.id.progress_pb).progress = i
                        }
                        Thread.sleep(200)
                    }
                }
                // This payload is identical to the one sent two steps earlier, at the start of the
                // 20 to 25 range.
                if (state) {
                    //发送自检指令
                    BtBase.sendMsg(Util.addInstructionInData(48, Util.sendAllMsgToGL60mini(0, 0, 0, 0, 0, 0), 0xfa.toByte()))
                    //for test
                    val testData = Util.sendAllMsgToGL60mini(0, 0, 0, 0, 0, 0)

                    val localData = Util.addInstructionInData(48, testData, 0xfa.toByte())
                    val testString = bytesToHex(localData)
                    Log.e("云台归位", testString)

                    for (i in 45..50) {
                        findViewById<ProgressBar>(R.id.progress_pb).post {
                            findViewById<ProgressBar>(R.id.progress_pb).progress = i
                        }
                        Thread.sleep(200)
                    }
                }
                // The last four steps use the same third to sixth argument values as the matching
                // GL10 steps.
                if (state) {
                    //开灯
                    BtBase.sendMsg(Util.addInstructionInData(48, Util.sendAllMsgToGL60mini(0, 0, 1, 20, 0, 0), 0xfa.toByte()))
                    //for test
                    val testData = Util.sendAllMsgToGL60mini(0, 0, 1, 20, 0, 0)

                    val localData = Util.addInstructionInData(48, testData, 0xfa.toByte())
                    val testString = bytesToHex(localData)
                    Log.e("开灯", testString)

                    for (i in 50..65) {
                        findViewById<ProgressBar>(R.id.progress_pb).post {
                            findViewById<ProgressBar>(R.id.progress_pb).progress = i
                        }
                        Thread.sleep(200)
                    }
                }
                if (state) {
                    //打开爆闪
                    BtBase.sendMsg(Util.addInstructionInData(48, Util.sendAllMsgToGL60mini(0, 0, 2, 20, 30, 0), 0xfa.toByte()))
                    //for test
                    val testData = Util.sendAllMsgToGL60mini(0, 0, 2, 20, 30, 0)

                    val localData = Util.addInstructionInData(48, testData, 0xfa.toByte())
                    val testString = bytesToHex(localData)
                    Log.e("打开爆闪", testString)

                    for (i in 65..80) {
                        findViewById<ProgressBar>(R.id.progress_pb).post {
                            findViewById<ProgressBar>(R.id.progress_pb).progress = i
                        }
                        Thread.sleep(200)
                    }
                }
                if (state) {
                    //打开警灯
                    BtBase.sendMsg(Util.addInstructionInData(48, Util.sendAllMsgToGL60mini(0, 0, 1, 30, 1, 1), 0xfa.toByte()))
                    //for test
                    val testData = Util.sendAllMsgToGL60mini(0, 0, 1, 30, 1, 1)

                    val localData = Util.addInstructionInData(48, testData, 0xfa.toByte())
                    val testString = bytesToHex(localData)
                    Log.e("打开警灯", testString)

                    for (i in 80..90) {
                        findViewById<ProgressBar>(R.id.progress_pb).post {
                            findViewById<ProgressBar>(R.id.progress_pb).progress = i
                        }
                        Thread.sleep(200)
                    }
                }
                //led关
                if (state) {
                    // The final step runs 90 to 98 first and only then sends the all-zero command,
                    // about 1.8 s in.
                    for (i in 90..98) {
                        findViewById<ProgressBar>(R.id.progress_pb).post {
                            findViewById<ProgressBar>(R.id.progress_pb).progress = i
                        }
                        Thread.sleep(200)
                    }
                    //发送命令:关灯
                    BtBase.sendMsg(Util.addInstructionInData(48, Util.sendAllMsgToGL60mini(0, 0, 0, 0, 0, 0), 0xfa.toByte()))

                    //for test
                    val testData = Util.sendAllMsgToGL60mini(0, 0, 0, 0, 0, 0)

                    // The message is rebuilt here only for the log. It is built from the same
                    // arguments as the message sent just above.
                    val localData = Util.addInstructionInData(48, testData, 0xfa.toByte())
                    val testString = bytesToHex(localData)
                    Log.e("关闭", testString)

                    for (i in 98..100) {
                        findViewById<ProgressBar>(R.id.progress_pb).post {
                            findViewById<ProgressBar>(R.id.progress_pb).progress = i
                        }
                        Thread.sleep(200)
                    }
                }
            }
        }).start()
    }

    /**
     * ThreadMode.MAIN makes EventBus deliver the event on the main thread, so this handler can
     * change the progress bar directly without post.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(message: MessageEvent) {
        // The two checks are separate ifs, so a single event with message GOT1 and type 13
        // triggers both actions in turn.
        if (message.message == "GOT1") {
            // The !! throws a NullPointerException if entry 1 of finalSongList is null. toByte
            // keeps only the low 8 bits of position, so 300 becomes 44.
            BtBase.sendMsg(Util.msgForFileSendToMP10E(PublicMsg.finalSongList[1]!!.position.toByte()))
            // incrementProgressBy adds to the current value, and ProgressBar clamps the result at
            // its maximum. The next post from the demo thread then replaces it with that step's
            // value.
            findViewById<ProgressBar>(R.id.progress_pb).incrementProgressBy(20)
        }
        //获取连接设备断开
        if (message.type == 13) {
            // dismiss runs before the post, so this dialog is already unregistered and does not
            // receive its own type 14 event.
            this.dismiss()
            // The forwarded event keeps the original message text and changes only the type from
            // 13 to 14.
            val bt = MessageEvent(message.message, 14)
            EventBus.getDefault().post(bt)
        }
    }


    /**
     * Overridden so every close path does the same cleanup: the cancel icon and a type 13
     * disconnect event both unregister from EventBus, set disconnectPageType back to 1 and stop
     * the demo loop.
     */
    override fun dismiss() {
        super.dismiss()
        // The demo thread is not joined. It sees these flags only at its next check, so a sleep
        // loop already in progress can keep posting progress values for a few seconds after the
        // dialog closes.
        state = false
        circleState = false
        EventBus.getDefault().unregister(this)
        // Set back to 1, which reverses the value of 2 that onCreate set.
        PublicMsg.disconnectPageType = 1
    }
}
