package com.pelsaren.czidisplay.utils

import android.content.Context
import com.pelsaren.czidisplay.model.BleFile

/**
 * Builds the frames sent to the devices and reads the song list they send back.
 *
 * A frame is 0x24, n low, n high, instruction, data, checksum, end: n counts the bytes after the
 * instruction (data + 2) and the checksum is the low 8 bits of the sum of the data bytes. 16-bit
 * values are signed, low byte first.
 */
object Util {
    private const val INSTRUCTION = 0x30
    private const val END = 0xFA.toByte()

    @JvmStatic
    fun addInstructionInData(instruction: Int, data: ByteArray, end: Byte): ByteArray {
        val n = data.size + 2
        var checksum = 0
        for (b in data) checksum += b.toInt() and 0xFF
        return byteArrayOf(0x24, (n and 0xFF).toByte(), (n shr 8).toByte(), instruction.toByte()) +
                data + byteArrayOf(checksum.toByte(), end)
    }

    private fun frame(vararg data: Int): ByteArray {
        return addInstructionInData(INSTRUCTION, ByteArray(data.size) { data[it].toByte() }, END)
    }

    /** Low byte first. */
    private fun short(value: Int): IntArray {
        return intArrayOf(value and 0xFF, (value shr 8) and 0xFF)
    }

    @JvmStatic
    fun sendAllMsgToGL10(pitch: Int, yaw: Int, mode: Int, brightness: Int, flash: Int, rgb: Int,
                         leftPitch: Int, rightPitch: Int, calibrate: Byte): ByteArray {
        return (intArrayOf(0x10) + short(pitch) + short(yaw) +
                intArrayOf(mode, brightness, flash, rgb, leftPitch, rightPitch, calibrate.toInt()))
            .map { it.toByte() }.toByteArray()
    }

    @JvmStatic
    fun sendAllMsgToGL10(pitch: Int, yaw: Int, mode: Byte, brightness: Byte, flash: Byte, rgb: Byte,
                         leftPitch: Byte, rightPitch: Byte, calibrate: Byte): ByteArray {
        return sendAllMsgToGL10(pitch, yaw, mode.toInt(), brightness.toInt(), flash.toInt(), rgb.toInt(),
            leftPitch.toInt(), rightPitch.toInt(), calibrate)
    }

    /** The light alone, for the GL10 and the GL60mini. */
    @JvmStatic
    fun sendToGL10(mode: Int, brightness: Int, flash: Int, rgb: Int): ByteArray {
        return byteArrayOf(0x11, mode.toByte(), brightness.toByte(), flash.toByte(), rgb.toByte())
    }

    @JvmStatic
    fun sendAllMsgToGL60mini(pitch: Int, yaw: Int, mode: Int, brightness: Int, flash: Int, rgb: Int): ByteArray {
        return (intArrayOf(0x20) + short(pitch) + short(yaw) + intArrayOf(mode, brightness, flash, rgb))
            .map { it.toByte() }.toByteArray()
    }

    @JvmStatic
    fun msgForDisplay(): ByteArray = frame(0xD0, 1)

    @JvmStatic
    fun msgForNormal(): ByteArray = frame(0xD0, 0)

    /** Asks the MP10E for its song list. */
    @JvmStatic
    fun msgForFileSendToMP10E(): ByteArray = frame(0xAA)

    /** Plays the song at that position. */
    @JvmStatic
    fun msgForFileSendToMP10E(position: Byte): ByteArray = frame(0xAB, position.toInt())

    /** 0xA0 off, 0xA1 to 0xA5 the lamp modes. */
    @JvmStatic
    fun msgForLampSendToMP10E(mode: Byte): ByteArray = frame(0xAC, mode.toInt())

    /** 0xF0 pause, 0xF1 play. */
    @JvmStatic
    fun msgForPlayStateToMP10E(state: Byte): ByteArray = frame(0xAD, state.toInt())

    @JvmStatic
    fun msgForVoiceToMP10E(volume: Int): ByteArray = frame(0xAE, volume)

    /** The volume that MP10EActivity starts with. */
    @JvmStatic
    fun msgForVolumeSendToMP10E(): ByteArray = msgForVoiceToMP10E(10)

    @JvmStatic
    fun parserData(bytes: ByteArray): String = String(bytes, Charsets.UTF_8)

    /** Entries are separated by '\n', each "position:file name". */
    @JvmStatic
    fun addSongs(text: String): List<BleFile> {
        return text.split('\n').filter { it.contains(':') }.map {
            BleFile(it.substringAfter(':'), it.substringBefore(':').trim().toInt())
        }
    }

    @JvmStatic
    fun isPad(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600
}
