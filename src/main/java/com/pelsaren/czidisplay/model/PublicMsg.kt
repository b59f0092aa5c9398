package com.pelsaren.czidisplay.model

import android.bluetooth.BluetoothDevice

/**
 * State shared by the screens; Java reads and writes it as static fields.
 */
object PublicMsg {
    /** Model of the device tapped last: 1 GL10, 2 MP10E, 3 GL60mini. */
    @JvmField
    var btType = 0

    /** 1 while the demo runs, 2 once a control screen is opened. */
    @JvmField
    var chooseType = 0

    /** Page showing when the link drops: 1 choose type, 2 demo, 3 GL10, 4 GL60mini, 5 MP10E. */
    @JvmField
    var disconnectPageType = 0

    /** Songs that the MP10E reported; each song-list frame appends to it. */
    @JvmField
    var finalSongList: MutableList<BleFile> = ArrayList()

    @JvmField
    var speakerDevices: MutableList<BluetoothDevice> = ArrayList()
    @JvmField
    var lightDevices: MutableList<BluetoothDevice> = ArrayList()
    @JvmField
    var throwDevices: MutableList<BluetoothDevice> = ArrayList()
    @JvmField
    var cameraDevices: MutableList<BluetoothDevice> = ArrayList()
}
