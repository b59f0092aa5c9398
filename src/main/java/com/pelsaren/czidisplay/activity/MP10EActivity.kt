/*
 * Hosts a two-page screen, a light page and a file page, in a ViewPager with custom-styled tabs,
 * and sends messages over BtBase when it opens and closes. onCreate sets the layout, sets the
 * shared PublicMsg.disconnectPageType to 5, registers for EventBus Message events, sends one
 * message and only then runs init, which needs the inflated views. A Message of type 0x11 returns
 * the user to MainActivity, and onDestroy sends two messages, unregisters and sets
 * disconnectPageType back to 1.
 */
package com.pelsaren.czidisplay.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.pelsaren.czidisplay.R
import com.pelsaren.czidisplay.adapter.FragmentAdapter
import com.pelsaren.czidisplay.bluetooth.BtBase
import com.pelsaren.czidisplay.fragment.MpFileFragment
import com.pelsaren.czidisplay.fragment.MpLightFragment
import com.pelsaren.czidisplay.model.Message
import com.pelsaren.czidisplay.model.PublicMsg
import com.pelsaren.czidisplay.utils.Util
import com.google.android.material.tabs.TabLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MP10EActivity<T> : AppCompatActivity(), View.OnClickListener {

    /**
     * Pages in adapter order: index 0 is MpLightFragment and index 1 is MpFileFragment, and each
     * index must match the title at the same index in mTitles.
     */
    private var fragmentList: MutableList<T> = ArrayList()
    private var fragmentAdapter: FragmentAdapter<T>? = null
    /**
     * Starts non-null, so the let in init always builds the adapter.
     */
    private var mTitles: MutableList<String>? = ArrayList()

    //绑定页面控件
    val init = {
        val resources = baseContext.resources
        val lightTitle = resources.getString(R.string.light_title)
        val fileTitle = resources.getString(R.string.file_title)
        val arrayTitle = arrayOf(lightTitle, fileTitle)
        val backImg = findViewById<ImageView>(R.id.back_img)
        backImg.setOnClickListener(this)


        fragmentList.add(MpLightFragment() as T)
        fragmentList.add(MpFileFragment() as T)

        for (i in 0..1) {
            //item标题栏

            mTitles?.add(arrayTitle[i])
        }

        //viewPager初始化
        fragmentAdapter = mTitles?.let { titles -> FragmentAdapter(supportFragmentManager, fragmentList, titles) }
        findViewById<ViewPager>(R.id.mp10_viewpager).adapter = fragmentAdapter
        findViewById<TabLayout>(R.id.mp10_tab_layout).setupWithViewPager(findViewById(R.id.mp10_viewpager))
        for (i in 0..1) {
            // setupWithViewPager has already copied the adapter titles into the tabs. A custom
            // view replaces each stock one, so text colours are set by hand here and in the
            // listener below.
            val tab = findViewById<TabLayout>(R.id.mp10_tab_layout).getTabAt(i)
            //解决控件设置selected事件
            if (tab != null) {
                // 获取自定义布局
                val customView =
                    LayoutInflater.from(this).inflate(R.layout.layout_tab, findViewById(R.id.mp10_tab_layout), false)
                // 获取控件
                val title: TextView = customView.findViewById(R.id.tab_title)
                // 设置文本
                title.text = tab.text
                // 加入tab
                tab.customView = customView
                // The ViewPager starts on page 0, so tab 0 gets selectedColor and tab 1 gets
                // white.
                if (i == 0) {
                    title.setTextColor(this.resources.getColor(R.color.selectedColor))
                } else {
                    title.setTextColor(this.resources.getColor(R.color.white))
                }
            }
        }
        findViewById<TabLayout>(R.id.mp10_tab_layout).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // 加入自定义布局后，tab变为customView
                val customView = tab.customView as TextView?
                customView?.setTextColor(this@MP10EActivity.resources.getColor(R.color.selectedColor))
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val customView = tab.customView as TextView?
                customView?.setTextColor(this@MP10EActivity.resources.getColor(R.color.white))
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }
    /**
     * setContentView must run before init, because init finds back_img, the ViewPager and the
     * TabLayout by id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mp10e)
        PublicMsg.disconnectPageType = 5
        EventBus.getDefault().register(this);
        BtBase.sendMsg(Util.msgForVoiceToMP10E(10))
        init()
    }
    /**
     * Delivered on the main thread, so startActivity can be called directly; every other type is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: Message) {
        // On 0x11 MainActivity opens with the disconnect flag and the sender's name; the extra
        // keys must match what MainActivity reads. The screens of the lost link above it close.
        if (message.type==0x11){
            val intent = Intent(this, MainActivity::class.java)
            // With CLEAR_TOP alone, an existing MainActivity in the task is finished and created
            // again, so its onCreate reads these extras.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra("disconnect",true)
            intent.putExtra("name",message.data)
            startActivity(intent)
        }
    }


    /**
     * Only back_img has this activity as its listener, so a click there finishes the screen and
     * leads to onDestroy.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.back_img -> finish()
        }
    }

    /**
     * Both messages are sent while still registered; then registration is dropped and
     * disconnectPageType goes back to 1, undoing what onCreate set.
     */
    override fun onDestroy() {
        super.onDestroy()
        BtBase.sendMsg(Util.msgForPlayStateToMP10E(0xf0.toByte()))
        BtBase.sendMsg(Util.msgForLampSendToMP10E(0xa0.toByte()))
        EventBus.getDefault().unregister(this);
        PublicMsg.disconnectPageType = 1
        Log.e("onDestroy", "11111111")
    }

}
