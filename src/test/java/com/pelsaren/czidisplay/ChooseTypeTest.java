/*
 * Drives ChooseTypeActivity under Robolectric over a test Link and checks the frames it sends and
 * the screens it opens. Link is reset before and after each test. Each call to sent() returns only
 * the frames sent since the previous call, as hex text, so calling it once drops what the connect
 * itself sent.
 */
package com.pelsaren.czidisplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pelsaren.czidisplay.activity.ChooseTypeActivity;
import com.pelsaren.czidisplay.activity.GL10Activity;
import com.pelsaren.czidisplay.activity.GL60miniActivity;
import com.pelsaren.czidisplay.activity.MP10EActivity;
import com.pelsaren.czidisplay.dialog.DisplayingDialog;
import com.pelsaren.czidisplay.model.PublicMsg;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChooseTypeTest {
    private Link link;
    private ChooseTypeActivity page;

    private void open(String name) {
        link = Link.connect(name);
        link.sent();
        page = Robolectric.buildActivity(ChooseTypeActivity.class,
                new Intent().putExtra("device", link.device)).setup().get();
        // Drains every intent started while the activity was set up, so later
        // getNextStartedActivity checks see only what a click started.
        while (shadowOf(page).getNextStartedActivity() != null) {
            // the choose-type page that the link opened
        }
    }

    @Before
    public void setUp() {
        Link.reset();
    }

    @After
    public void tearDown() {
        Link.reset();
    }

    @Test
    public void normalAndDisplaySendTheirModeAndControlOpensOnlyAfterNormal() {
        open("GL10-ABCDEF1");
        // Slow display before any mode is chosen only shows a toast. Even after display mode it
        // opens nothing, so only normal mode unlocks the control screens.
        page.findViewById(R.id.slow_display_ly).performClick();
        assertEquals("Choose normal mode first", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());

        page.findViewById(R.id.display_ly).performClick();
        // n is 04 for two data bytes plus 2, and the checksum D1 is D0 + 01.
        assertEquals(List.of("24040030D001D1FA"), link.sent());
        page.findViewById(R.id.slow_display_ly).performClick();
        assertNull(shadowOf(page).getNextStartedActivity());

        page.findViewById(R.id.normal_ly).performClick();
        assertEquals(List.of("24040030D000D0FA"), link.sent());
        Class<?>[] screens = {GL10Activity.class, MP10EActivity.class, GL60miniActivity.class};
        // btType 1, 2 and 3 open the GL10, MP10E and GL60mini screens in turn, and each click sets
        // chooseType to 2.
        for (int type = 1; type <= 3; type++) {
            PublicMsg.btType = type;
            page.findViewById(R.id.slow_display_ly).performClick();
            assertEquals(2, PublicMsg.chooseType);
            assertEquals(screens[type - 1].getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void theDemoRunsUntilItsDialogIsDismissed() throws InterruptedException {
        open("GL10-ABCDEF1");
        page.findViewById(R.id.fast_display_ly).performClick();
        assertEquals(1, PublicMsg.chooseType);
        DisplayingDialog demo = (DisplayingDialog) ShadowDialog.getLatestDialog();
        assertTrue(demo.isShowing());
        // The demo sends on its own schedule, so the test waits in real time. In the second frame,
        // 0C FE is -500 with the low byte first, and 1A is the low byte of 10 + 0C + FE.
        Thread.sleep(500);
        // display mode, then the head down (pitch -500)
        assertEquals(List.of("24040030D001D1FA", "240E0030100CFE0000000000000000001AFA"), link.sent());

        demo.findViewById(R.id.cancel_img1).performClick();
        assertFalse(demo.isShowing());
        // Nothing at all is sent for 2.6 s after the dismissal, so the demo's sequence stopped
        // with its dialog.
        Thread.sleep(2600);
        assertEquals(List.of(), link.sent());
    }

    @Test
    public void eachModelRunsItsOwnDemo() throws InterruptedException {
        open("MP10E-123456");
        // The MP10E demo's volume frame carries 0A, the start volume of msgForVolumeSendToMP10E,
        // with checksum B8 = AE + 0A. Its song frame plays position 01.
        page.findViewById(R.id.fast_display_ly).performClick();
        Thread.sleep(500);
        // volume, display mode, then the first song
        assertEquals(List.of("24040030AE0AB8FA", "24040030D001D1FA", "24040030AB01ACFA"), link.sent());
        ShadowDialog.getLatestDialog().dismiss();

        // Resetting between models gives the GL60mini link a fresh record of sent frames.
        Link.reset();
        open("GL60mini-XYZ789");
        page.findViewById(R.id.fast_display_ly).performClick();
        Thread.sleep(500);
        // n is 0B for 9 data bytes plus 2, the pitch is -500 again, and 2A is the low byte of 20 +
        // 0C + FE.
        assertEquals(List.of("24040030D001D1FA", "240B0030200CFE0000000000002AFA"), link.sent());
        ShadowDialog.getLatestDialog().dismiss();
    }

    @Test
    public void backClosesTheLink() {
        open("GL10-ABCDEF1");
        // Back finishes the activity and also closes the link.
        page.findViewById(R.id.back_img).performClick();
        assertTrue(page.isFinishing());
        assertFalse(link.connected());
    }
}
