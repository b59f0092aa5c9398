/*
 * Shows the device screen, where five tabs switch one container between a TabFragment and four
 * ChildFragments built from the device lists in PublicMsg. onCreate sets the layout, builds the
 * tabs and requests storage, location and Bluetooth permissions. When the launching intent carries
 * the disconnect extra, it also shows a DisconnectDialog with the name extra, which is how
 * MP10EActivity starts it on a 0x11 event. onActivityResult records in isRefuse whether all-files
 * access was still missing after request 1024.
 */
package com.pelsaren.czidisplay.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.pelsaren.czidisplay.R
import com.pelsaren.czidisplay.adapter.FragmentAdapter
import com.pelsaren.czidisplay.dialog.DisconnectDialog
import com.pelsaren.czidisplay.fragment.ChildFragment
import com.pelsaren.czidisplay.fragment.TabFragment
import com.pelsaren.czidisplay.model.PublicMsg
import com.google.android.material.tabs.TabLayout

class MainActivity<T> : AppCompatActivity() {

    /**
     * Set in onCreate before initFragment, which passes it to every ChildFragment; reading this
     * lateinit field before then throws.
     */
    private lateinit var  mContext: Context
    private val fragmentList: MutableList<T> = ArrayList()
    private var fragmentAdapter: FragmentAdapter<T>? = null
    private var mTitle: MutableList<String> = ArrayList()
private var  disconnect =false
    /**
     * Set only on Android 11 or later, after returning from request 1024; stays false otherwise.
     */
    var isRefuse = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        mContext =this
        initFragment()
        applyPermission()
         disconnect = intent.getBooleanExtra("disconnect", false)
        var name = intent.getStringExtra("name")
        if (disconnect){
            // When disconnect is true, the sender must also supply name, since name!! throws if it
            // is absent; MP10EActivity puts both extras.
            val disconnectDialog = DisconnectDialog(this,name!!)
            // A transparent window background leaves only the dialog's own layout visible.
            disconnectDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
            disconnectDialog.show()
        }

    }


    /**
     * Checks each permission in order and, at the first one not granted, requests the whole array
     * once with code 111. For example, if only BLUETOOTH_SCAN is missing, all six are still
     * requested together. Below Android 6.0 nothing is asked, because permissions are granted at
     * install time.
     */
    fun applyPermission() {
        val permissions = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//Android 6.0申请权限
            for (i in permissions.indices) {
                if (checkSelfPermission(permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(permissions, 111)
                    break
                }
            }
        }
    }


    /**
     * Only request code 1024 is acted on; other codes only reach the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1024) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                //记录是否未授予所有文件访问权限
                isRefuse = !Environment.isExternalStorageManager()
            }
        }
    }


    /**
     * The five fragments are created once here, so switching tabs swaps these same instances
     * rather than new ones.
     */
    private fun initFragment() {
        val tabLayout = findViewById<TabLayout>(R.id.tab_layout)
        val fragmentManager = supportFragmentManager
        val fragment1 = TabFragment("全部设备",this)
        val fragment2 = ChildFragment(PublicMsg.speakerDevices, mContext)
        val fragment3 = ChildFragment(PublicMsg.lightDevices, mContext)
        val fragment4 = ChildFragment(PublicMsg.throwDevices, mContext)
        val fragment5 = ChildFragment(PublicMsg.cameraDevices, mContext)
        val transaction = fragmentManager.beginTransaction()
        // The first page is shown directly. The first addTab below selects tab 0 before any
        // listener is attached, so no onTabSelected fires for it.
        transaction.replace(R.id.fragmentContainer, fragment1)
        transaction.commit()
        tabLayout.addTab(tabLayout.newTab().setText(baseContext.resources.getString(R.string.title_all)))
        tabLayout.addTab(tabLayout.newTab().setText(baseContext.resources.getString(R.string.title_loud)))
        tabLayout.addTab(tabLayout.newTab().setText(baseContext.resources.getString(R.string.title_light)))
        tabLayout.addTab(tabLayout.newTab().setText(baseContext.resources.getString(R.string.title_launcher)))
        tabLayout.addTab(tabLayout.newTab().setText(baseContext.resources.getString(R.string.title_camera)))
        // Positions follow the addTab order above, so 0 to 4 map to the all, loud, light, launcher
        // and camera titles. Each selection commits its own replace transaction.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val transaction = fragmentManager.beginTransaction()
                when (tab.position) {
                    0 -> {
                        transaction.replace(R.id.fragmentContainer, fragment1)
                    }
                    1 -> {
                        transaction.replace(R.id.fragmentContainer, fragment2)

                    }
                    2 -> {
                        transaction.replace(R.id.fragmentContainer, fragment3)
                    }
                    3 -> {
                        transaction.replace(R.id.fragmentContainer, fragment4)

                    }
                    4 -> {
                        transaction.replace(R.id.fragmentContainer, fragment5)
                    }
                }
                transaction.commit()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        // Every tab gets the custom layout_tab view with its text copied over; only tab 0,
        // selected at start, gets selectedColor.
        for (i in 0 until tabLayout.tabCount) {
            val tab = findViewById<TabLayout>(R.id.tab_layout).getTabAt(i)
            //解决控件设置selected事件
            if (tab != null) {
                // 获取自定义布局
                val customView = LayoutInflater.from(this).inflate(R.layout.layout_tab, findViewById(R.id.tab_layout), false)
                // 获取控件
                val title: TextView = customView.findViewById(R.id.tab_title)
                // 设置文本
                title.text = tab.text
                // 加入tab
                tab.customView = customView
                if (i == 0) {
                    title.setTextColor(this.resources.getColor(R.color.selectedColor))
                } else {
                    title.setTextColor(this.resources.getColor(R.color.white))
                }
            }
        }
        // This second listener runs alongside the one above on each change and moves the selected
        // colour from the old tab to the new one.
        findViewById<TabLayout>(R.id.tab_layout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // 加入自定义布局后，tab变为customView
                val customView = tab.customView as TextView?
                customView?.setTextColor(this@MainActivity.resources.getColor(R.color.selectedColor))
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val customView = tab.customView as TextView?
                customView?.setTextColor(this@MainActivity.resources.getColor(R.color.white))
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }





}
