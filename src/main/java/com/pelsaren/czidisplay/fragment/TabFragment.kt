/*
 * Runs discovery for the all-devices tab and picks up found devices through a broadcast receiver
 * that is registered while the view exists. A found device whose name marks it as MP10, GL10 or
 * GL60 goes once into its shared category list in PublicMsg, and also into the adapter shown here.
 * The companion is the connect path for this tab and the category tabs: it shows a connecting
 * dialog and starts a BtClient. As that client's listener, it then answers a dropped link with the
 * event that PublicMsg.disconnectPageType picks.
 */
package com.pelsaren.czidisplay.fragment

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelsaren.czidisplay.R
import com.pelsaren.czidisplay.activity.GuideActivity
import com.pelsaren.czidisplay.bluetooth.BtBase
import com.pelsaren.czidisplay.bluetooth.BtClient
import com.pelsaren.czidisplay.bluetooth.BtDevAdapter
import com.pelsaren.czidisplay.dialog.ConnectingDialog
import com.pelsaren.czidisplay.dialog.DisconnectDialog
import com.pelsaren.czidisplay.model.Message
import com.pelsaren.czidisplay.model.MessageEvent
import com.pelsaren.czidisplay.model.PublicMsg
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Tab "all": lists the GL10, GL60mini and MP10E devices that discovery finds, and files each in its
 * category list.
 */
class TabFragment(private val title: String, private val mContext: Context) : Fragment(), BtDevAdapter.Listener {
    private lateinit var btDevAdapter: BtDevAdapter

    private val foundReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE) ?: return
            val name = device.name ?: return
            // The MP10 test runs first, so a name holding both MP10 and GL10 is filed as a
            // speaker. Any other name ends the call without touching either list.
            val category = when {
                name.contains("MP10") -> PublicMsg.speakerDevices
                name.contains("GL10") || name.contains("GL60") -> PublicMsg.lightDevices
                else -> return
            }
            // A device reported again by discovery is filed only once in its category, judged by
            // BluetoothDevice equality.
            if (!category.contains(device)) category.add(device)
            btDevAdapter.add(device)
            showList()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        btDevAdapter = BtDevAdapter(this, mContext)
        view.findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(mContext)
        view.findViewById<RecyclerView>(R.id.rv).adapter = btDevAdapter
        view.findViewById<LinearLayout>(R.id.fresh_ly).setOnClickListener {
            btDevAdapter.reScan()
            showList()
        }
        view.findViewById<LinearLayout>(R.id.guide_ly).setOnClickListener {
            startActivity(Intent(mContext, GuideActivity::class.java))
        }
        // This registers on the given context, so it must be paired with the unregister in
        // onDestroyView. Registering before reScan puts the receiver in place before discovery can
        // report anything.
        mContext.registerReceiver(foundReceiver, IntentFilter(BluetoothDevice.ACTION_FOUND))
        btDevAdapter.reScan()
        showList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mContext.unregisterReceiver(foundReceiver)
    }

    private fun showList() {
        // The view can be null when the fragment has no view; then nothing happens. The panel
        // shows only while the adapter is empty.
        view?.findViewById<LinearLayout>(R.id.no_device_ly)?.visibility =
            if (btDevAdapter.itemCount == 0) View.VISIBLE else View.GONE
    }

    override fun onItemClick(aDevice: BluetoothDevice) {
        connect(mContext, aDevice)
    }

    /**
     * The connect path of both device lists, and the listener of the link: it follows the link
     * from the home page to whichever screen is showing when it drops.
     */
    companion object : BtBase.Listener {
        /**
         * This is the context of the latest connect, and the disconnect dialog is built on it.
         */
        private var mContext: Context? = null
        private var connectingDialog: ConnectingDialog? = null
        /** The name of the link that is up, until its loss has been answered once. */
        private var deviceName: String? = null
        /** Set by a later connect: BtClient.connect closes the previous socket first, and that
         *  DISCONNECTED report leaves the new ConnectingDialog up. */
        private var closingPrevious = false

        fun connect(context: Context, device: BluetoothDevice) {
            mContext = context
            // EventBus throws on a second registration of the same subscriber, so repeated
            // connects register only once. Each connect still replaces the stored context and
            // dialog.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
            connectingDialog = ConnectingDialog(context, device.name ?: "")
            connectingDialog!!.window?.setBackgroundDrawableResource(android.R.color.transparent)
            connectingDialog!!.show()
            // This is read before BtClient.connect, so it reflects a link that already existed
            // when this connect began.
            closingPrevious = BtBase.instance != null
            BtClient(context, this).connect(device)
        }

        override fun socketNotify(state: Int, bluetoothDev: Any?) {
            if (state == BtBase.Listener.CONNECTED) {
                // An unnamed device is stored as empty text, so deviceName is not null and the
                // later drop is still answered.
                deviceName = (bluetoothDev as BluetoothDevice).name ?: ""
            } else if (state == BtBase.Listener.DISCONNECTED) {
                // After a connect that replaced a link, the first DISCONNECTED only clears the
                // flag and leaves the new dialog up. Otherwise a failed or dropped connect closes
                // the dialog.
                if (closingPrevious) closingPrevious = false
                else if (connectingDialog?.isShowing == true) connectingDialog!!.dismiss()
                // With no link recorded, as when a connect never succeeded, nothing is posted.
                // Clearing the name makes a second DISCONNECTED do nothing. The old link's drop
                // after a reconnect still reaches this point with the old name.
                val name = deviceName ?: return
                deviceName = null
                // Page 1 gets a MessageEvent of type 14, page 2 type 13, and pages 3 to 5 a
                // Message of type 17. Any other value, such as the initial 0, posts nothing.
                when (PublicMsg.disconnectPageType) {
                    1 -> EventBus.getDefault().post(MessageEvent(name, 14))
                    2 -> EventBus.getDefault().post(MessageEvent(name, 13))
                    3, 4, 5 -> EventBus.getDefault().post(Message(name, 17, 0))
                }
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onMessageEvent(message: MessageEvent) {
            // Runs on the main thread because it shows and dismisses dialogs. Type 151 closes the
            // connecting dialog, and every type other than 151 and 15 is ignored.
            if (message.type == 151) {
                connectingDialog?.dismiss()
            } else if (message.type == 15) {
                // connect sets mContext before it registers this subscriber, so mContext is set
                // whenever an event arrives here.
                val disconnectDialog = DisconnectDialog(mContext!!, message.message)
                disconnectDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                disconnectDialog.show()
            }
        }
    }
}
