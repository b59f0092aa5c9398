/*
 * Shows the song list held in PublicMsg.finalSongList and sends song-selection, refresh,
 * play/pause and volume commands through BtBase. The list is filled outside this fragment, and a
 * "GOT" MessageEvent on the main thread tells the view to reread it. play_img.tag holds the play
 * state that the play/pause toggle reads and flips. Tapping a song also sets that tag, so the
 * toggle and the song list stay in step.
 */
package com.pelsaren.czidisplay.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import com.pelsaren.czidisplay.R
import com.pelsaren.czidisplay.adapter.SongAdapter
import com.pelsaren.czidisplay.bluetooth.BtBase
import com.pelsaren.czidisplay.model.MessageEvent
import com.pelsaren.czidisplay.model.PublicMsg
import com.pelsaren.czidisplay.utils.Util
import kotlinx.android.synthetic.main.fragment_mp10e_file.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MpFileFragment : Fragment(), View.OnClickListener {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_mp10e_file, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // EventBus throws if the same subscriber registers twice. onDestroyView unregisters it, as
        // the subscriber touches this view.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        Log.e("tag", "我是文件")
        initClick()
        // The row index only selects the entry. The entry's own position field is what gets sent,
        // and toByte keeps only its low 8 bits, so 200 would be sent as -56.
        song_lv.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                BtBase.sendMsg(
                    Util.msgForFileSendToMP10E(
                        PublicMsg.finalSongList[position].position.toByte()
                    )
                )
                // Marking the button as playing sends the next play_fm tap to the pause branch.
                play_img.tag = "on"
                play_img.setImageResource(R.mipmap.tts_icon_pause)
            }


        voice_sb.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                voice_tv.text = progress.toString()
                // fromUser is not checked, so a progress change set from code also sends a volume
                // message. A drag sends one message per step.
                BtBase.sendMsg(Util.msgForVoiceToMP10E(progress))
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

        })
    }


    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(message: MessageEvent) {
        // Other messages are ignored. Each "GOT" builds a fresh adapter over the same shared list
        // object.
        if (message.message == "GOT") {
            num_tv.text = PublicMsg.finalSongList.size.toString()
            val songAdapter = SongAdapter(requireContext(), R.layout.item_song, PublicMsg.finalSongList)
            song_lv.adapter = songAdapter
        }
    }

    fun initClick() {
        play_fm.setOnClickListener(this)
        refresh_img.setOnClickListener(this)
    }

    /**
     * Only the two views registered in initClick reach this handler.
     */
    override fun onClick(v: View?) {

        when (v?.id) {


            R.id.refresh_img ->  //刷新
            {
                // The shared list is emptied before the new request, and the list is told so. The
                // count refreshes only when the next "GOT" event arrives.
                if (PublicMsg.finalSongList != null) {
                    PublicMsg.finalSongList.clear()
                    (song_lv.adapter as SongAdapter?)?.notifyDataSetChanged()
                }
                BtBase.sendMsg(Util.msgForFileSendToMP10E())
            }

            R.id.play_fm ->    //播放/暂停
            {
                // Only the exact tag "off" starts playback. A null tag or any other value sends
                // the pause byte and sets "off".
                when (play_img.tag) {
                    "off" ->   //播放
                    {
                        BtBase.sendMsg(Util.msgForPlayStateToMP10E(0xf1.toByte()))
                        play_img.tag = "on"
                        play_img.setImageResource(R.mipmap.tts_icon_pause)
                    }
                    else ->    //暂停
                    {
                        BtBase.sendMsg(Util.msgForPlayStateToMP10E(0xf0.toByte()))
                        play_img.tag = "off"
                        play_img.setImageResource(R.mipmap.tts_icon_play)
                    }
                }
            }

        }
    }

}
