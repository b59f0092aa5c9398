/*
 * Provides top-level helpers: a button countdown whose one timer is shared by every call, a
 * Bluetooth GATT write that finds its connection in Constant.connMap by device, and conversions
 * between hex text and byte arrays in both directions.
 */
package com.pelsaren.czidisplay

import android.bluetooth.BluetoothDevice
import android.os.CountDownTimer
import android.widget.Button

import com.pelsaren.czidisplay.model.Constant

import java.util.Locale

//设置定时器 秒数
private const val COUNTDOWN_SECONDS = 60
/**
 * Only one countdown exists at a time, and each startCountdown call replaces it.
 */
private var countdownTimer: CountDownTimer? = null


//开始计时
/**
 * 定时器
 */
fun startCountdown(btn: Button) {
    btn.isEnabled = false
    btn.text = "${COUNTDOWN_SECONDS}s"

    // Runs for 60 000 ms and ticks every 1000 ms. The button shows the whole seconds left,
    // truncated, so 59 400 ms shows "59". A countdown still running is cancelled first.
    countdownTimer?.cancel()
    countdownTimer = object : CountDownTimer(COUNTDOWN_SECONDS * 1000L, 1000L) {
        override fun onTick(millisUntilFinished: Long) {
            val seconds = millisUntilFinished / 1000
            btn.text = "${seconds}"
        }

        override fun onFinish() {
            resetButtonState(btn)
        }
    }

    countdownTimer!!.start()
}
/**
 * Called from onFinish: it enables the button again and restores its label from R.string.code_tv.
 */
private fun resetButtonState( btn: Button) {
    btn.isEnabled = true
    btn.text = btn.resources.getString(R.string.code_tv)
    countdownTimer?.cancel()
}

/**
 * A null device throws at the !! before any lookup. If the device has no GATT, no SER_UUID service
 * or no SPP_UUID characteristic, nothing is written and no error is raised. Notification is
 * switched on for the characteristic before its value is set and written.
 */
fun writeCharacteristic(device: BluetoothDevice?, msg: ByteArray) {
    val bluetoothGatt = Constant.connMap[device!!]
    val gattService = bluetoothGatt?.getService(Constant.SER_UUID)
    if (gattService != null) {
        val btGattCharacteristic = gattService.getCharacteristic(Constant.SPP_UUID)
        if (btGattCharacteristic != null && bluetoothGatt != null) {
            bluetoothGatt.setCharacteristicNotification(btGattCharacteristic, true)
            btGattCharacteristic.value = msg
            bluetoothGatt.writeCharacteristic(btGattCharacteristic)
        }
    }
}

/**
 * Spaces are removed first, so "0A FF" gives the two bytes 10 and -1. An odd number of remaining
 * characters returns null, and a pair that is not hex makes toInt(16) throw NumberFormatException.
 */
fun hex2Bytes(src: String): ByteArray? {
    val source = " ".toRegex().replace(src, "")
    val len = source.length

    if (len % 2 != 0) {
        return null
    }
    val l = len / 2
    val ret = ByteArray(l)
    val tmp = source.toCharArray()
    var i=0
    var j=0
    while (j<tmp.size){
        val tmpStr = String(tmp, j, 2)
        ret[i]=tmpStr.toInt(16).toByte()
        j+=2
        i++
    }
    return ret
}

/**
 * Each byte is masked to 0..255 and padded to two digits, so -1 gives "FF" and 5 gives "05", and
 * the result is uppercased. A null array throws, and an empty one gives an empty string.
 */
fun byte2hex(b: ByteArray?): String {
    if (b == null) {
        throw IllegalArgumentException("Argument b ( byte array ) is null! ")
    }
    var hs = ""
    var stmp = ""
    var n = 0
    while (n < b.size) {
        stmp = Integer.toHexString(b[n].toInt() and 0xFF)
        hs = if (stmp.length == 1) {
            hs + "0" + stmp
        } else {
            hs + stmp
        }
        n++
    }
    hs = hs.uppercase(Locale.getDefault())
    return hs
}

private val HEX_CHAR = charArrayOf(
    '0', '1', '2', '3',
    '4', '5', '6', '7',
    '8', '9', 'a', 'b',
    'c', 'd', 'e', 'f'
)

/**
 * Works like byte2hex but gives lower-case digits: a negative byte is raised by 256, so -1 becomes
 * 255 and maps to 'f','f'.
 */
fun bytesToHex(bytes: ByteArray): String {
    val buf = CharArray(bytes.size * 2)
    var index = 0
    for (b in bytes) { // 每个字节转为两个十六进制字符
        var a = b.toInt()
        if (a < 0) a += 256
        buf[index++] = HEX_CHAR[a / 16]
        buf[index++] = HEX_CHAR[a % 16]
    }
    return String(buf)
}
