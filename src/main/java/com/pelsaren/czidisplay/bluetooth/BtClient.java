/*
 * Opens a connection to one chosen device. connect first closes any current link, builds an RFCOMM
 * socket and passes it to loopRead on a pooled background thread, because connecting and reading
 * both block. Errors while building the socket are logged and end in close().
 */
package com.pelsaren.czidisplay.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.util.Log;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class BtClient extends BtBase {
    private Context mContext;
    public static final Executor EXECUTOR = Executors.newCachedThreadPool();

    public BtClient(Context context, Listener listener) {
        super(context, listener);
        this.mContext = context;
    }


    public void connect(BluetoothDevice device) {
        close();
        try {
            // 通过反射调用 createRfcommSocket，通道 1
            BluetoothSocket socket = (BluetoothSocket)device.getClass().getMethod("createRfcommSocket",int.class).invoke(device, 1);
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    loopRead(socket);
                }
            });
        } catch (Throwable e) {
            Log.e("connect", e.getMessage());
            close();
        }
    }

}
