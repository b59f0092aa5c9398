/*
 * Shows each BleFile of a list as one row with its file name. Each row is inflated from the layout
 * resource passed to the constructor and filled through a ViewHolder stored in the row's tag.
 */
package com.pelsaren.czidisplay.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.TextView
import com.pelsaren.czidisplay.R
import com.pelsaren.czidisplay.model.BleFile

class SongAdapter(context: Context, resource: Int, objects: List<BleFile>):ArrayAdapter<BleFile>(context, resource, objects) {

    private var resourceId = resource

    override fun getItem(position: Int): BleFile? {
        return super.getItem(position)
    }

    override fun getItemId(position: Int): Long {
        return super.getItemId(position)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The item is asserted non-null, so position must lie within the adapter's list.
        val song = getItem(position)!!
        val viewHolder: ViewHolder = ViewHolder()
        // A new row is inflated on every call, and convertView is not read, so rows are never
        // recycled.
        val view:View = LayoutInflater.from(context).inflate(resourceId, null)
        view.tag = viewHolder
        viewHolder.songTv = view.findViewById(R.id.song_tv)
        viewHolder.songLy = view.findViewById(R.id.song_ly)
        viewHolder.songTv.text = song.fileName

        return view
    }
    inner class ViewHolder(){
        lateinit var songTv: TextView
        lateinit var songLy:LinearLayout
    }
}
