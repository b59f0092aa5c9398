/*
 * Holds one Bluetooth RFCOMM link in static state shared by every instance: the socket, output
 * stream, listener, context, and the read and send flags. loopRead connects the socket, reports
 * CONNECTED and opens ChooseTypeActivity. It then reads frames in a loop and turns song-list and
 * mode frames into EventBus messages. sendMsg writes through the stream that loopRead opened, so
 * it needs a live connection first. close stops the loop and reports DISCONNECTED. Listener
 * callbacks are posted through a Handler, so they run on the Handler's thread rather than on the
 * reading thread.
 */
package com.pelsaren.czidisplay.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.pelsaren.czidisplay.UtilKt;
import com.pelsaren.czidisplay.activity.ChooseTypeActivity;
import com.pelsaren.czidisplay.model.BleFile;
import com.pelsaren.czidisplay.model.MessageEvent;
import com.pelsaren.czidisplay.model.PublicMsg;
import com.pelsaren.czidisplay.utils.Util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BtBase {

    private static final String TAG = "BtBase";

    /**
     * Points to the most recently constructed object. The other state is static, so each new
     * object replaces the listener and context of the previous one.
     */
    public static BtBase instance;

    private static final Handler sHandler = new Handler();
    private static BluetoothSocket mSocket;
    private static Context mContext;
    private static Listener mListener;
    private static DataOutputStream mOut;
    /**
     * Blocks overlapping writes in sendMsg and is cleared after every write attempt.
     */
    private static boolean isSending;
    /**
     * Keeps the read loop running; loopRead sets it and close clears it.
     */
    private static boolean isRead;


    public interface Listener {
        int DISCONNECTED = 0;
        int CONNECTED = 1;
        int MSG = 2;

        /**
         * 连接状态回调
         *
         * @param state        DISCONNECTED, CONNECTED, MSG
         * @param bluetoothDev 蓝牙设备
         */
        void socketNotify(int state, Object bluetoothDev);
    }

    BtBase(Context context, Listener listener) {
        mContext = context;
        mListener = listener;
        instance = this;
    }

    /**
     * 连接 socket 并循环读取数据
     */
    void loopRead(BluetoothSocket socket) {
        // The socket is stored before connecting so that close() on another thread can close it
        // while connect() or read() is blocked.
        mSocket = socket;
        try {
            if (!mSocket.isConnected()) {
                mSocket.connect();
            }
            // connect() blocks until the link is up or throws, so CONNECTED is reported only after
            // success; failures go to the catch block.
            notifyUI(Listener.CONNECTED, mSocket.getRemoteDevice());
            Log.e("loopRead", "connected");
            EventBus.getDefault().post(MessageEvent.getInstance("dismiss", 151));

            // The device travels in the intent as a Parcelable extra.
            Intent intent = new Intent(mContext, ChooseTypeActivity.class);
            intent.putExtra("device", mSocket.getRemoteDevice());
            mContext.startActivity(intent);

            // sendMsg depends on this stream, which is replaced on each new connection.
            mOut = new DataOutputStream(mSocket.getOutputStream());
            DataInputStream in = new DataInputStream(mSocket.getInputStream());
            byte[] buffer = new byte[1024 * 2];
            isRead = true;
            while (isRead) {
                // read() is called only when data is waiting, and each read is handled as one
                // frame, cut to the count actually read.
                if (in.available() != 0) {
                    byte[] bytes = Arrays.copyOf(buffer, in.read(buffer));
                    Log.e("data", Arrays.toString(bytes));
                    String hexStr = UtilKt.bytesToHex(bytes);
                    Log.e("hexData", hexStr);

                    // A frame starting with 36 with byte 3 equal to 0x30 carries a song list. The
                    // payload skips 5 header bytes and drops the last 2: the 13-byte sample gives
                    // length 6, bytes 5 to 10. A read too short for its frame's fields is skipped.
                    if (bytes.length >= 7 && bytes[0] == 36 && bytes[3] == (byte) 0x30){
                        //   24 09 00 30 AA 50 52 4F 4A 45 43 54  0A
                        int length = bytes.length-7;
                        byte[] content = new byte[length];
                        System.arraycopy(bytes,5,content,0,length);
                        String convert = Util.parserData(content);
                        Log.e("song",convert  );

                        List<BleFile> songs  = Util.addSongs(convert);
                        // Songs accumulate across frames, and this loop never clears the list.
                        PublicMsg.finalSongList.addAll(songs);
                        Log.e("size", String.valueOf(PublicMsg.finalSongList.size()));
                        // chooseType selects which event is posted: 1 posts GOT1 with code 16, and
                        // any other value posts GOT with code 17.
                        if (PublicMsg.chooseType == 1){
                            EventBus.getDefault().post(MessageEvent.getInstance("GOT1", 16));
                        }else {
                            EventBus.getDefault().post(MessageEvent.getInstance("GOT", 17));
                        }
                        
                    }else if (bytes.length > 9 && bytes[0] == 36 && bytes[4] == (byte) 0x50) {
                        // A mode frame has byte 0 equal to 36 and byte 4 equal to 0x50. Byte 9
                        // selects NORMAL (0x00) or CALIBRATE (0x01), and other values post
                        // nothing. This test comes after the song test, so a frame matching both
                        // is treated as a song list.
                        if (bytes[9] == (byte) 0x00){
                            EventBus.getDefault().post(MessageEvent.getInstance("NORMAL", 101));
                        }else if (bytes[9] == (byte) 0x01){
                            EventBus.getDefault().post(MessageEvent.getInstance("CALIBRATE", 102));
                        }
                    }
                }
            }
            //读完
            if (PublicMsg.chooseType == 1){
                // Reached only after close() has stopped the loop, when chooseType is 1 and btType
                // is 2, which a row tap sets for names containing MP10.
                if (PublicMsg.btType == 2){
                    byte[] bytes = Util.msgForFileSendToMP10E();
                    sendMsg(bytes);
                }
            }
        } catch (Throwable e) {
            Log.e("loopRead", String.valueOf(e.getCause()));
            Log.e("loopRead", e.getMessage());
            // A newer connect may already hold mSocket; only this loop's own link is closed.
            if (mSocket == socket) close();
        }
    }

    public static void sendMsg(byte[] data) {
        // A call made while another send is in progress returns without writing, so its data is
        // dropped rather than queued.
        if (checkSend()) {
            return;
        }
        isSending = true;
        try {
            mOut.write(data);
            Log.e("sendMsg", UtilKt.bytesToHex(data));
            mOut.flush();
        } catch (Throwable te) {
            Log.e("sendMsg", te.getMessage());
            close();
        }
        // Cleared after both success and failure, so one failed write does not block later sends.
        isSending = false;
    }

    public void unListener() {
        mListener = null;
    }

    public static void close() {
        try {
            // Clearing isRead first and then closing the socket ends the loop, because a blocked
            // read throws once the socket closes. Before any connection mSocket is null; the
            // resulting exception is caught and no DISCONNECTED notice is sent.
            isRead = false;
            mSocket.close();
            notifyUI(Listener.DISCONNECTED, null);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    public boolean isConnected(BluetoothDevice bluetoothDevice) {
        boolean b = mSocket != null && mSocket.isConnected();
        // A null device asks whether any link is up; otherwise the connected remote device must
        // equal the one given.
        if (bluetoothDevice == null) {
            return b;
        } else if (b) {
            return mSocket.getRemoteDevice().equals(bluetoothDevice);
        }
        return false;
    }


    /**
     * 通知主线程提示连接状态
     */
    public static void notifyUI(final int state, final Object msg) {
        runUi(new Runnable() {
            @Override
            public void run() {
                try {
                    // The listener is read when the Runnable runs, so calling unListener() after
                    // the post still suppresses the callback.
                    if (mListener != null) {
                        mListener.socketNotify(state, msg);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static boolean checkSend() {
        if (isSending) {//正在发送数据的时候不允许再发送
            return true;
        }
        return false;
    }


    public static void runUi(Runnable runnable) {
        // sHandler is created without a Looper argument when the class loads, so it posts to the
        // Looper of that loading thread.
        sHandler.post(runnable);
    }

}
