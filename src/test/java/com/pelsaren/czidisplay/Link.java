package com.pelsaren.czidisplay;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.pelsaren.czidisplay.bluetooth.BtBase;
import com.pelsaren.czidisplay.bluetooth.BtClient;
import com.pelsaren.czidisplay.model.PublicMsg;

import org.greenrobot.eventbus.EventBus;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test helper: the device's end of the RFCOMM link, stood in by Robolectric's Bluetooth shadows.
 * What the app sends is read back frame by frame; what the device says is fed into the socket.
 */
final class Link {
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    BluetoothDevice device;

    /** Each test starts with no link, a new event bus and nothing found. */
    static void reset() {
        BtBase.close();
        idle();
        ReflectionHelpers.setStaticField(BtBase.class, "mSocket", null);
        BtBase.instance = null;
        ReflectionHelpers.setStaticField(BtBase.class, "mOut", null);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        PublicMsg.disconnectPageType = 0;
        PublicMsg.chooseType = 0;
        PublicMsg.finalSongList.clear();
        PublicMsg.speakerDevices.clear();
        PublicMsg.lightDevices.clear();
    }

    static BluetoothDevice device(String name, String address) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        return device;
    }

    /** Connects through BtClient, as a tap on a device does, and waits for the read loop. */
    static Link connect(String name) {
        BluetoothDevice device = device(name, "00:11:22:33:44:55");
        // The home page connects with itself as the context, which ChooseTypeActivity is opened from
        new BtClient(Robolectric.buildActivity(Activity.class).setup().get(), null).connect(device);
        Link link = waitForLoop();
        link.device = device;
        return link;
    }

    static Link waitForLoop() {
        waitFor(() -> ReflectionHelpers.getStaticField(BtBase.class, "mOut") != null
                && ReflectionHelpers.<Boolean>getStaticField(BtBase.class, "isRead"));
        return new Link();
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private BluetoothSocket socket() {
        return ReflectionHelpers.getStaticField(BtBase.class, "mSocket");
    }

    /** The frames sent since the last call, as hex. */
    List<String> sent() {
        idle();
        try {
            InputStream sink = shadowOf(socket()).getOutputStreamSink();
            while (sink.available() > 0) received.write(sink.read());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        byte[] bytes = received.toByteArray();
        received.reset();
        List<String> frames = new ArrayList<>();
        for (int i = 0; i + 3 < bytes.length; ) {
            int length = (bytes[i + 1] & 0xFF) + ((bytes[i + 2] & 0xFF) << 8) + 4;
            frames.add(UtilKt.byte2hex(java.util.Arrays.copyOfRange(bytes, i, i + length)));
            i += length;
        }
        return frames;
    }

    /** Writes one frame from the device and waits until the read loop has taken it. */
    void feed(byte[] frame) {
        try {
            shadowOf(socket()).getInputStreamFeeder().write(frame);
            shadowOf(socket()).getInputStreamFeeder().flush();
            InputStream in = socket().getInputStream();
            waitFor(() -> {
                try {
                    return in.available() == 0;
                } catch (IOException e) {
                    throw new AssertionError(e);
                }
            });
            Thread.sleep(200);
        } catch (IOException | InterruptedException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    /** The MP10E's song-list frame: 0xAA, then the entries as text. */
    static byte[] songFrame(String text) {
        byte[] body = text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        byte[] data = new byte[body.length + 1];
        data[0] = (byte) 0xAA;
        System.arraycopy(body, 0, data, 1, body.length);
        return com.pelsaren.czidisplay.utils.Util.addInstructionInData(0x30, data, (byte) 0xFA);
    }

    static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) b[i] = (byte) values[i];
        return b;
    }

    boolean connected() {
        return socket().isConnected();
    }

    /** The device goes away: later writes fail, and the app sees the link closed. */
    void close() {
        try {
            shadowOf(socket()).getOutputStreamSink().close();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        BtBase.close();
        idle();
    }
}
