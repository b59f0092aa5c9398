/*
 * Feeds a view pager its pages and tab titles from two lists matched by position; both lists are
 * held by reference, not copied.
 */
package com.pelsaren.czidisplay.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class FragmentAdapter<T>(fm: FragmentManager, fragments: MutableList<T>, title: MutableList<String>):
        FragmentPagerAdapter(fm) {
    private var mFragmentList: MutableList<T> = mutableListOf()
    private var mTitle: MutableList<String> = mutableListOf()

    init {
        mFragmentList = fragments
        mTitle = title
    }

    override fun getCount(): Int {
        return mFragmentList.size
    }

    override fun getItem(position: Int): Fragment {
        // Each element of type T is cast to Fragment only here, so a wrong element fails when its
        // page is first requested.
        return mFragmentList[position] as Fragment
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return mTitle[position]
    }

}
