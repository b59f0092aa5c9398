/*
 * Checks the GL10 and GL60mini control activities under Robolectric: taps, seek bars, joystick
 * drags and menu items go in, and the hex frames recorded by the test Link come out. Each test
 * starts from a new GL10 link whose connect frames are dropped. The activity built by open is
 * destroyed afterwards, so the shared DirectMsg state is zeroed between tests. drag replays a
 * touch gesture and then idles the Link before any frames are read.
 */
package com.pelsaren.czidisplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelsaren.czidisplay.activity.GL10Activity;
import com.pelsaren.czidisplay.activity.GL60miniActivity;
import com.pelsaren.czidisplay.dialog.AdjustDialog;
import com.pelsaren.czidisplay.dialog.CalibrateDialog;
import com.pelsaren.czidisplay.dialog.Gl10Dialog;
import com.pelsaren.czidisplay.model.DirectMsg;
import com.pelsaren.czidisplay.utils.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ControlScreensTest {
    private Link link;
    private ActivityController<?> screen;

    @Before
    public void setUp() {
        Link.reset();
        link = Link.connect("GL10-ABCDEF1");
        link.sent();
    }

    @After
    public void tearDown() {
        // Leaving a screen zeroes its shared state
        if (screen != null) screen.pause().stop().destroy();
        Link.reset();
    }

    private <T extends android.app.Activity> T open(Class<T> type) {
        // setup() runs the activity through create, start and resume, so its views exist when the
        // test taps them.
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        // Kept so that tearDown can destroy it. A test that destroys the screen itself sets this
        // to null.
        screen = controller;
        return controller.get();
    }

    private static void drag(View view, float fromX, float fromY, float toX, float toY, int moves) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 0; i < moves; i++) {
            // Each repeat is a separate move event at the same end point.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, toX, toY, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, toX, toY, 0));
        Link.idle();
    }

    private static String last(List<String> frames) {
        return frames.get(frames.size() - 1);
    }

    private void menu(GL10Activity gl10, int item) {
        gl10.findViewById(R.id.more_img).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    @Test
    public void gl10LightNeedsTheSwitchAndSendsEachChange() {
        GL10Activity gl10 = open(GL10Activity.class);
        gl10.findViewById(R.id.light_layout1).performClick();
        gl10.findViewById(R.id.flash_layout1).performClick();
        // With the light switch off, the brightness and flash taps only show a toast and send
        // nothing.
        assertEquals("Switch the light on first", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), link.sent());

        gl10.findViewById(R.id.switch_img).performClick();
        gl10.findViewById(R.id.flash_layout1).performClick();
        gl10.findViewById(R.id.police_light_layout).performClick();
        // Read by Util.sendAllMsgToGL10's argument order, the switch sets the mode byte to 1, the
        // flash tap sets it to 2, and the police light sets the rgb byte to 1. Each checksum rises
        // by the same step.
        assertEquals(List.of("240E003010000000000100000000000011FA", "240E003010000000000200000000000012FA",
                "240E003010000000000200000100000013FA"), link.sent());

        gl10.findViewById(R.id.light_layout1).performClick();
        Gl10Dialog brightness = (Gl10Dialog) ShadowDialog.getLatestDialog();
        ((SeekBar) brightness.findViewById(R.id.light_seekbar)).setProgress(5);
        assertEquals("5", ((TextView) gl10.findViewById(R.id.gl10_progress_tv)).getText().toString());
        // Brightness 5 lands in the brightness byte, and the checksum moves from 13 to 18.
        assertEquals(List.of("240E003010000000000205000100000018FA"), link.sent());

        gl10.findViewById(R.id.switch_img).performClick();
        assertEquals("OFF", ((TextView) gl10.findViewById(R.id.switch_tv1)).getText().toString());
        // Switching off sets the mode to 0 but keeps brightness 5 and rgb 1. The checksum is 16 =
        // 10 + 05 + 01.
        assertEquals(List.of("240E003010000000000005000100000016FA"), link.sent());
    }

    @Test
    public void gl10JoystickUpRaisesThePitch() {
        GL10Activity gl10 = open(GL10Activity.class);
        View joystick = gl10.findViewById(R.id.direct_view);
        // Drags from the centre straight up to the top edge with 30 moves.
        drag(joystick, joystick.getWidth() / 2f, joystick.getHeight() / 2f, joystick.getWidth() / 2f, 0, 30);
        int pitch = Integer.parseInt(((TextView) gl10.findViewById(R.id.pitch_tv)).getText().toString());
        assertTrue(pitch > 0);
        // the device gets tenths of a degree
        assertEquals(String.format("%02X", (int) (DirectMsg.GL10FinalPith * 10)), last(link.sent()).substring(10, 12));

        // Refresh zeroes both the pitch on screen and the shared DirectMsg value.
        gl10.findViewById(R.id.refresh_img).performClick();
        assertEquals("0", ((TextView) gl10.findViewById(R.id.pitch_tv)).getText().toString());
        assertEquals(0.0, DirectMsg.GL10FinalPith, 0);
    }

    @Test
    public void gl10CalibrateAndAdjust() {
        GL10Activity gl10 = open(GL10Activity.class);
        gl10.findViewById(R.id.switch_img).performClick();
        // Drops the switch's frame, so the next check sees only the calibrate frame.
        link.sent();
        menu(gl10, R.id.calibrate_item);
        // Calibrate sets the last data byte to 08 next to mode 1, and the checksum is 10 + 01 + 08
        // = 19.
        assertEquals(List.of("240E003010000000000100000000000819FA"), link.sent());

        // A 0x31 status frame whose last data byte is 1 opens a CalibrateDialog, and the same
        // frame ending in 0 closes it.
        link.feed(Util.addInstructionInData(0x31, Link.bytes(0x50, 0, 0, 0, 0, 1), (byte) 0xFA));
        Dialog calibrating = ShadowDialog.getLatestDialog();
        assertTrue(calibrating instanceof CalibrateDialog && calibrating.isShowing());
        link.feed(Util.addInstructionInData(0x31, Link.bytes(0x50, 0, 0, 0, 0, 0), (byte) 0xFA));
        assertFalse(calibrating.isShowing());

        menu(gl10, R.id.adjust_item);
        AdjustDialog adjust = (AdjustDialog) ShadowDialog.getLatestDialog();
        // After 31 taps each way the values read 30 and -30, so the adjust dialog stops left up at
        // 30 and right down at -30.
        for (int i = 0; i < 31; i++) {
            adjust.findViewById(R.id.left_up_fm).performClick();
            adjust.findViewById(R.id.right_down_fm).performClick();
        }
        assertEquals("30", ((TextView) adjust.findViewById(R.id.left_pitch_tv)).getText().toString());
        assertEquals("-30", ((TextView) adjust.findViewById(R.id.right_pitch_tv)).getText().toString());
        DirectMsg.GL10FinalPith = 5.7; // as the joystick leaves it
        adjust.findViewById(R.id.save_btn).performClick();
        // Save sends the pitch 5.7 × 10 = 57 = 0x39 with the low byte first, and the left and
        // right pitches as 1E and E2. The checksum is the low byte of 10 + 39 + 01 + 1E + E2 =
        // 0x14A. The dialog then closes.
        assertEquals(List.of("240E00301039000000010000001EE2004AFA"), link.sent());
        assertFalse(adjust.isShowing());
    }

    @Test
    public void gl60RockerSteersPitchAndYawAndLeavingSwitchesTheLightOff() {
        GL60miniActivity gl60 = open(GL60miniActivity.class);
        View rocker = gl60.findViewById(R.id.gl60_rocker_view);
        float cx = rocker.getWidth() / 2f;
        float cy = rocker.getHeight() / 2f;
        // One move to the top edge shows pitch 8 and sends 0x50 = 80, ten times that value. The
        // mode byte is 0 because the light is off, and the checksum is 20 + 50 = 70.
        drag(rocker, cx, cy, cx, 0, 1);
        assertEquals("8", ((TextView) gl60.findViewById(R.id.pitch_tv1)).getText().toString());
        assertEquals("240B003020500000000000000070FA", last(link.sent()));
        drag(rocker, cx, cy, rocker.getWidth(), cy, 1);
        assertEquals("8", ((TextView) gl60.findViewById(R.id.paw_tv1)).getText().toString());
        // Moving right sets the yaw to 8 in the same way while the pitch 0x50 stays. The checksum
        // is 20 + 50 + 50 = C0.
        assertEquals("240B0030205000500000000000C0FA", last(link.sent()));

        gl60.findViewById(R.id.refresh_img1).performClick();
        assertEquals("0", ((TextView) gl60.findViewById(R.id.pitch_tv1)).getText().toString());
        // The GL60mini refresh sends only the light frame 0x11 with all four values at 0.
        assertEquals(List.of("24070030110000000011FA"), link.sent());

        gl60.findViewById(R.id.gl60_switch_img).performClick();
        // Switching on sends a full GL60mini frame with mode 1 and the head at 0.
        assertEquals(List.of("240B003020000000000100000021FA"), link.sent());
        // Destroying the screen sends the all-zero light frame again. screen is cleared so that
        // tearDown does not destroy it a second time.
        screen.pause().stop().destroy();
        screen = null;
        assertEquals(List.of("24070030110000000011FA"), link.sent());
    }
}
