/*
 * Checks the Util frame builders byte for byte, the song-list and status frames fed through a test
 * Link, the hex helpers and the sixty-second button countdown. The test subscribes itself to the
 * default EventBus and records each MessageEvent as its type and message, so tests can assert the
 * order of posted events.
 */
package com.pelsaren.czidisplay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.Button;

import com.pelsaren.czidisplay.model.BleFile;
import com.pelsaren.czidisplay.model.MessageEvent;
import com.pelsaren.czidisplay.model.PublicMsg;
import com.pelsaren.czidisplay.utils.Util;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FramesTest {
    private final List<String> events = new ArrayList<>();

    /**
     * With no thread mode given, EventBus delivers on the posting thread.
     */
    @Subscribe
    public void onEvent(MessageEvent event) {
        events.add(event.getType() + " " + event.getMessage());
    }

    @Before
    public void setUp() {
        Link.reset();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        Link.reset();
    }

    @Test
    public void buildersLayOutTheirArgumentsWithLengthAndChecksum() {
        // -500 gives 0C FE, 20 gives 14 00 and -3 becomes FD. n is 0E for 12 data bytes plus 2,
        // and 5A is the low byte of their sum, 0x25A.
        assertEquals("240E0030100CFE1400011E020105FD085AFA", UtilKt.byte2hex(Util.addInstructionInData(0x30,
                Util.sendAllMsgToGL10(-500, 20, 1, 30, 2, 1, 5, -3, (byte) 8), (byte) 0xFA)));
        // The joystick's byte form gives the same frame as the activities' int form
        assertArrayEquals(Util.sendAllMsgToGL10(-500, 20, 1, 30, 2, 1, 5, -3, (byte) 8),
                Util.sendAllMsgToGL10(-500, 20, (byte) 1, (byte) 30, (byte) 2, (byte) 1, (byte) 5, (byte) -3, (byte) 8));
        // The light-only data is five bytes, so n is 07, and the checksum is 11 + 02 + 64 + 00 +
        // 01 = 78.
        assertEquals("24070030110264000178FA", UtilKt.byte2hex(Util.addInstructionInData(0x30, Util.sendToGL10(2, 100, 0, 1), (byte) 0xFA)));
        // 300 is 2C 01 and -120 is 88 FF. The checksum DF is the low byte of 20 + 2C + 01 + 88 +
        // FF + 01 + 0A = 0x1DF.
        assertEquals("240B0030202C0188FF010A0000DFFA", UtilKt.byte2hex(Util.addInstructionInData(0x30,
                Util.sendAllMsgToGL60mini(300, -120, 1, 10, 0, 0), (byte) 0xFA)));
        assertEquals("24040030D001D1FA", UtilKt.byte2hex(Util.msgForDisplay()));
        assertEquals("24040030D000D0FA", UtilKt.byte2hex(Util.msgForNormal()));
        // The data is the single byte AA, so n is 3 and the checksum equals that byte.
        assertEquals("24030030AAAAFA", UtilKt.byte2hex(Util.msgForFileSendToMP10E()));
        assertEquals("24040030AB07B2FA", UtilKt.byte2hex(Util.msgForFileSendToMP10E((byte) 7)));
        assertEquals("24040030ACA34FFA", UtilKt.byte2hex(Util.msgForLampSendToMP10E((byte) 0xA3)));
        assertEquals("24040030ADF19EFA", UtilKt.byte2hex(Util.msgForPlayStateToMP10E((byte) 0xF1)));
        // Volume 25 is 0x19, and AE + 19 = C7.
        assertEquals("24040030AE19C7FA", UtilKt.byte2hex(Util.msgForVoiceToMP10E(25)));
        assertEquals("24040030AE0AB8FA", UtilKt.byte2hex(Util.msgForVolumeSendToMP10E()));
    }

    @Test
    public void songListFramesAppendToTheListAndTellTheScreens() {
        Link link = Link.connect("MP10E-123456");
        events.clear();
        // This frame holds two entries separated by a newline, and the next frame holds one. All
        // three end up in PublicMsg.finalSongList in order.
        link.feed(Link.songFrame("1:Alarm.mp3\n2:Siren.mp3"));
        // The first frame, sent before this line, posts type 17. The second, sent after chooseType
        // is 1, posts type 16.
        PublicMsg.chooseType = 1;
        link.feed(Link.songFrame("3:Bell.mp3"));

        List<String> songs = new ArrayList<>();
        for (BleFile file : PublicMsg.finalSongList) songs.add(file.getPosition() + " " + file.getFileName());
        assertEquals(List.of("1 Alarm.mp3", "2 Siren.mp3", "3 Bell.mp3"), songs);
        assertEquals(List.of("17 GOT", "16 GOT1"), events);
    }

    @Test
    public void statusFramesTellWhetherTheDeviceIsCalibrating() {
        Link link = Link.connect("GL10-ABCDEF1");
        events.clear();
        // reads too short for their frame's fields leave the link up
        link.feed(Link.bytes(0x24, 0x09, 0x00, 0x30, 0xAA));
        // The first read declares n 9 but stops after one data byte. The second stops after one
        // status byte. Neither posts an event.
        link.feed(Link.bytes(0x24, 0x08, 0x00, 0x31, 0x50, 0x00));
        assertTrue(link.connected());
        // A full 0x31 frame ending in 1 posts 102 CALIBRATE, and one ending in 0 posts 101 NORMAL.
        link.feed(Util.addInstructionInData(0x31, Link.bytes(0x50, 0, 0, 0, 0, 1), (byte) 0xFA));
        link.feed(Util.addInstructionInData(0x31, Link.bytes(0x50, 0, 0, 0, 0, 0), (byte) 0xFA));
        assertEquals(List.of("102 CALIBRATE", "101 NORMAL"), events);
    }

    @Test
    public void hexHelpers() {
        // Spaces between digit pairs are allowed, and an odd count of digits gives null.
        assertArrayEquals(new byte[]{10, -1}, UtilKt.hex2Bytes("0A FF"));
        assertNull(UtilKt.hex2Bytes("ABC"));
        assertEquals("FF05", UtilKt.byte2hex(new byte[]{-1, 5}));
        // byte2hex writes upper-case digits, and bytesToHex writes lower-case.
        assertEquals("ff05", UtilKt.bytesToHex(new byte[]{-1, 5}));
    }

    @Test
    public void countdownDisablesTheButtonForSixtySeconds() {
        Button button = new Button(RuntimeEnvironment.getApplication());
        UtilKt.startCountdown(button);
        // The button is disabled at once, and after 1.5 s of main-looper time it reads 59.
        assertFalse(button.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("59", button.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // After the full sixty seconds it is enabled again and shows its idle text.
        assertTrue(button.isEnabled());
        assertEquals("Get code", button.getText().toString());

        // a countdown started while one runs, as on a recreated screen, runs its own sixty seconds
        UtilKt.startCountdown(new Button(RuntimeEnvironment.getApplication()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // This restarts 1.5 s into the other button's countdown, and after 61 more seconds this
        // button is enabled again.
        UtilKt.startCountdown(button);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(button.isEnabled());
    }
}
