/*
 * Shows a row of five tabs and swaps a matching child fragment into R.id.fragmentContainer
 * whenever a tab is selected. The five fragments are built once in initFragment and reused on
 * every switch. The first tab's content is committed directly, and both selection listeners are
 * added after the tabs. Each tab gets a custom view whose text color follows selection.
 */
package com.pelsaren.czidisplay.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.pelsaren.czidisplay.R
import com.pelsaren.czidisplay.model.PublicMsg
import com.google.android.material.tabs.TabLayout

class HomeFragment<T> : Fragment(){
    private lateinit var mContext: Context
    /**
     * Only the length is read; it sets how many tabs get a custom view, while the labels come from
     * string resources.
     */
    private val title= arrayOf("全部设备","喊话器","探照灯","抛投器","相机")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_home, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be set before initFragment, which passes it to every child fragment and uses it for
        // strings and inflation.
        mContext=requireContext()
        initFragment()
    }

    private fun initFragment() {
        // The activity's fragment manager runs these transactions, not this fragment's child
        // manager.
        val fragmentManager = requireActivity().supportFragmentManager
        val fragment1 = TabFragment("全部设备",mContext)
        val fragment2 = ChildFragment(PublicMsg.speakerDevices,mContext)
        val fragment3 = ChildFragment(PublicMsg.lightDevices,mContext)
        val fragment4 = ChildFragment(PublicMsg.throwDevices,mContext)
        val fragment5 = ChildFragment(PublicMsg.cameraDevices,mContext)

        val transaction = fragmentManager.beginTransaction()
        // TabLayout selects the first tab added before any listener exists, so tab 0's content is
        // shown here by hand.
        transaction.replace(R.id.fragmentContainer, fragment1)
        transaction.commit()
        // The order of these five calls fixes positions 0 to 4, which the when below maps to
        // fragment1 through fragment5.
        requireView().findViewById<TabLayout>(R.id.tab_layout).addTab(requireView().findViewById<TabLayout>(R.id.tab_layout).newTab().setText(mContext.resources.getString(R.string.title_all)))
        requireView().findViewById<TabLayout>(R.id.tab_layout).addTab(requireView().findViewById<TabLayout>(R.id.tab_layout).newTab().setText(mContext.resources.getString(R.string.title_loud)))
        requireView().findViewById<TabLayout>(R.id.tab_layout).addTab(requireView().findViewById<TabLayout>(R.id.tab_layout).newTab().setText(mContext.resources.getString(R.string.title_light)))
        requireView().findViewById<TabLayout>(R.id.tab_layout).addTab(requireView().findViewById<TabLayout>(R.id.tab_layout).newTab().setText(mContext.resources.getString(R.string.title_launcher)))
        requireView().findViewById<TabLayout>(R.id.tab_layout).addTab(requireView().findViewById<TabLayout>(R.id.tab_layout).newTab().setText(mContext.resources.getString(R.string.title_camera)))
        requireView().findViewById<TabLayout>(R.id.tab_layout).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val transaction = fragmentManager.beginTransaction()
                // A position outside 0 to 4 matches no branch, so the commit carries no replace.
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
        // Runs after all tabs are added, so getTabAt returns null only for an index beyond the tab
        // count.
        for (i in 0 until title.size) {
            val tab = requireView().findViewById<TabLayout>(R.id.tab_layout).getTabAt(i)
            if (tab != null) {
                val customView =
                    LayoutInflater.from(mContext)
                        .inflate(R.layout.layout_tab, requireView().findViewById(R.id.tab_layout), false)
                val textView = customView.findViewById<TextView>(R.id.tab_title)
                // The custom view replaces the tab's default look, so the tab's label is copied
                // into it.
                textView.text = tab.text
                tab.customView = customView
                //初始化的时候需要将第一个 textView 设置为已选
                if (i == 0) {
                    textView.setTextColor(resources.getColor(R.color.selectedColor))
                } else {
                    textView.setTextColor(resources.getColor(R.color.white))
                }
            }
        }
        // Both listeners run on every selection change: the first swaps content, this one recolors
        // headers.
        requireView().findViewById<TabLayout>(R.id.tab_layout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                //代表此 tab 已经选择，应该把 textView 高亮
                (tab.customView as TextView?)?.setTextColor(resources.getColor(R.color.selectedColor))
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                //代表未选择此 tab ，应该把 textView 设置为未选
                (tab.customView as TextView?)?.setTextColor( resources.getColor(R.color.white))
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }
}
