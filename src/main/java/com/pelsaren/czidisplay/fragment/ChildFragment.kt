/*
 * Shows one category's devices in a RecyclerView, with a no-device panel that appears when the
 * list passed in is empty. A tap on a row goes through the connect path shared in TabFragment's
 * companion, so connecting from a category tab acts the same as connecting from the all-devices
 * tab.
 */
package com.pelsaren.czidisplay.fragment

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelsaren.czidisplay.R
import com.pelsaren.czidisplay.adapter.DeviceAdapter

/**
 * One category tab: the devices of that category found so far.
 */
class ChildFragment(private val devices: MutableList<BluetoothDevice>, private val mContext: Context) :
    Fragment(), DeviceAdapter.clickListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_child, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(mContext)
        view.findViewById<RecyclerView>(R.id.rv).adapter = DeviceAdapter(this, devices, mContext)
        // This is checked only when the view is created, so devices added to the list afterwards
        // leave the panel as it was until the view is built again.
        view.findViewById<LinearLayout>(R.id.no_device_ly).visibility =
            if (devices.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onDeviceItemClick(bluetoothDevice: BluetoothDevice) {
        TabFragment.connect(mContext, bluetoothDevice)
    }
}
