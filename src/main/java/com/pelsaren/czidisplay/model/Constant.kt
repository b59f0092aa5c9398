/*
 * Holds app-wide constants: Bluetooth LE UUIDs, server base URLs, list item type codes, request
 * codes, and one shared mutable map of GATT connections.
 */
package com.pelsaren.czidisplay.model

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import java.util.UUID

object Constant {
    val SER_UUID = UUID.fromString("000000ff-0000-1000-8000-00805f9b34fb")
    val SPP_UUID = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb")
    /**
     * 00002902 is the standard Client Characteristic Configuration Descriptor, which turns
     * characteristic notifications on or off.
     */
    val DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    const val URL = "http://server.example:3939/"
    const val NEW_URL = "http://server.example:4201/"

    /**
     * The three values differ, so each can tell item layouts apart.
     */
    const val THREE_COLUME_ITEM_TYPE: Int = 0
    const val ONE_COLUME_ITEM_TYPE: Int = 1
    const val TWO_COLUME_ITEM_TYPE: Int = 2

    const val INTENT_EXTRA_KEY_QR_SCAN = "qr_scan_result"
    const val REQ_QR_CODE = 11002
    const val REQ_PERM_CAMERA = 11003
    const val REQ_PERM_EXTERNAL_STORAGE = 11004

    /**
     * One process-wide map from each device to its GATT connection, kept as a var.
     */
    var connMap = mutableMapOf<BluetoothDevice, BluetoothGatt>()
}
