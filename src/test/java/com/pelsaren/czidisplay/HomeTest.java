/*
 * Tests the home page under Robolectric: discovery broadcasts fill the device list, tabs filter
 * it, and a tap on a row connects through the Link helper and must open ChooseTypeActivity. Other
 * tests check that a lost link brings the user back home with one DisconnectDialog. Link.reset
 * runs before and after each test, so the static link, the default EventBus and the found-device
 * lists start empty. setUp builds MainActivity only after that reset. The helpers read the
 * rendered rows by laying out the RecyclerView by hand, and count home pages by draining the
 * started-activity intents.
 */
package com.pelsaren.czidisplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.google.android.material.tabs.TabLayout;
import com.pelsaren.czidisplay.activity.ChooseTypeActivity;
import com.pelsaren.czidisplay.activity.GL10Activity;
import com.pelsaren.czidisplay.activity.MainActivity;
import com.pelsaren.czidisplay.dialog.ConnectingDialog;
import com.pelsaren.czidisplay.dialog.DisconnectDialog;
import com.pelsaren.czidisplay.model.MessageEvent;
import com.pelsaren.czidisplay.model.PublicMsg;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private MainActivity<?> home;

    @Before
    public void setUp() {
        Link.reset();
        // setup() drives the activity to resumed, so its views exist before any helper looks them
        // up.
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        Link.reset();
    }

    /**
     * Grants the Bluetooth permissions, turns the adapter on and broadcasts ACTION_FOUND for a
     * shadow device, as the system does. It then idles the main looper so the receiver has run
     * before the caller checks rows.
     */
    private BluetoothDevice found(String name, String address) {
        BluetoothDevice device = Link.device(name, address);
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        Link.idle();
        return device;
    }

    /** Model and serial of each row shown, the placeholder row left out. */
    private List<String> rows() {
        RecyclerView rv = home.findViewById(R.id.rv);
        // Measuring and laying out at a fixed 480 by 2000 size makes the RecyclerView bind its
        // rows now, so the children read below match what the adapter currently holds.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView model = rv.getChildAt(i).findViewById(R.id.model_tv);
            // Rows without a model_tv are passed over, so the result holds only device rows.
            if (model != null) {
                rows.add(model.getText() + " " + ((TextView) rv.getChildAt(i).findViewById(R.id.sn_tv)).getText());
            }
        }
        return rows;
    }

    private void selectTab(int position) {
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(position).select();
        // The tab change commits a fragment transaction; running it at once makes the new list
        // current before rows() reads it.
        home.getSupportFragmentManager().executePendingTransactions();
    }

    @Test
    public void foundDevicesAreListedByModelAndSerialAndInTheirCategory() {
        found("GL10-ABCDEF1", "00:00:00:00:00:01");
        found("MP10E-123456", "00:00:00:00:00:02");
        found("GL60mini-XYZ789", "00:00:00:00:00:03");
        // Three names have the model-hyphen-serial shape; "Headset" does not and is expected to be
        // left out of every list.
        found("Headset", "00:00:00:00:00:04");

        // Rows are expected in discovery order. "GL10-ABCDEF1" is expected as GL10 ABCDEF, while
        // the other two keep their whole suffix.
        assertEquals(List.of("GL10 ABCDEF", "MP10E 123456", "GL60mini XYZ789"), rows());
        assertEquals(View.GONE, home.findViewById(R.id.no_device_ly).getVisibility());
        // Using the titles checked in MainActivityTest, tab 1 (Loudspeaker) keeps only the MP10E,
        // tab 2 (Searchlight) keeps both GL models, and tab 3 (Launcher) has none, so the empty
        // layout shows.
        selectTab(1);
        assertEquals(List.of("MP10E 123456"), rows());
        selectTab(2);
        assertEquals(List.of("GL10 ABCDEF", "GL60mini XYZ789"), rows());
        selectTab(3);
        assertEquals(View.VISIBLE, home.findViewById(R.id.no_device_ly).getVisibility());

        // Searching again empties the list until devices are found anew
        selectTab(0);
        home.findViewById(R.id.fresh_ly).performClick();
        assertEquals(List.of(), rows());
        assertEquals(View.VISIBLE, home.findViewById(R.id.no_device_ly).getVisibility());
    }

    /** Sees event 151 before the home page does. */
    public static class LinkUp {
        boolean connectingShowing;

        /**
         * Priority 1 makes EventBus deliver the event here before any default-priority MAIN
         * subscriber. The flag therefore records whether the ConnectingDialog was still up at the
         * moment event 151 arrived.
         */
        @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
        public void onEvent(MessageEvent event) {
            if (event.getType() == 151) connectingShowing = ShadowDialog.getLatestDialog().isShowing();
        }
    }

    /** Taps the device in the given tab; its ConnectingDialog must stay until the link is up. */
    private Intent tapToConnect(int tab, String name) {
        BluetoothDevice device = found(name, "00:00:00:00:00:01");
        selectTab(tab);
        RecyclerView rv = home.findViewById(R.id.rv);
        // Called only for its layout pass, so the tapped row exists as a child.
        rows();
        LinkUp probe = new LinkUp();
        // The probe is registered before the tap so it cannot miss event 151.
        EventBus.getDefault().register(probe);
        // The found device is expected as the last row of the chosen tab.
        rv.getChildAt(rv.getChildCount() - 1).performClick();
        Dialog connecting = ShadowDialog.getLatestDialog();
        assertTrue(connecting instanceof ConnectingDialog && connecting.isShowing());

        // Polls for at most five seconds, idling the main looper each time, until the link's
        // output stream is set and its read loop is running.
        Link.waitForLoop();
        EventBus.getDefault().unregister(probe);
        assertTrue(probe.connectingShowing);
        // Together with the probe, this proves the dialog lasted until the link was up and was
        // closed afterwards.
        assertFalse(connecting.isShowing());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ChooseTypeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(device, next.getParcelableExtra("device"));
        return next;
    }

    private Intent tapToConnect(int tab) {
        Intent next = tapToConnect(tab, "GL10-ABCDEF1");
        assertEquals(1, PublicMsg.btType);
        return next;
    }

    /** Home pages opened since the last call; started activities are recorded app-wide. */
    private int homePagesOpened() {
        int count = 0;
        // Each call pops one recorded intent and gives null when none are left, so the loop
        // empties the queue and counts only intents for MainActivity.
        for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null; ) {
            if (new ComponentName(home, MainActivity.class).equals(i.getComponent())) count++;
        }
        return count;
    }

    private long disconnectDialogsShown() {
        // getShownDialogs keeps every dialog shown during the test, so the filter counts only
        // DisconnectDialogs still on screen.
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof DisconnectDialog && d.isShowing()).count();
    }

    @Test
    public void aTapInEitherListConnectsAndOpensChooseType() {
        tapToConnect(0);
        // Drops the first link and the found lists, so the second tap connects from scratch in
        // another tab.
        Link.reset();
        tapToConnect(2);
    }

    @Test
    public void aLostLinkOnChooseTypeEndsOnHomeWithTheDisconnectDialog() {
        // The intent recorded by the tap is reused, so ChooseTypeActivity receives the same device
        // extra as it would from the system.
        ChooseTypeActivity choose = Robolectric.buildActivity(ChooseTypeActivity.class, tapToConnect(0)).setup().get();
        // Back from a control screen first
        Robolectric.buildActivity(GL10Activity.class).setup().pause().stop().destroy();
        // Closes the device end's output sink and then the app's link, then idles.
        new Link().close();
        assertTrue(choose.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DisconnectDialog && dialog.isShowing());
        assertEquals("ABCDEF", ((TextView) dialog.findViewById(R.id.sn_tv)).getText().toString());
    }

    @Test
    public void aLostLinkInTheMp10eDemoShowsOneDisconnectDialog() throws InterruptedException {
        ChooseTypeActivity choose = Robolectric.buildActivity(ChooseTypeActivity.class,
                tapToConnect(0, "MP10E-123456")).setup().get();
        // Opens the MP10E fast-display screen before the link is lost.
        choose.findViewById(R.id.fast_display_ly).performClick();
        new Link().close();
        // Sleeping, then idling, runs whatever has been posted to the main looper in the meantime.
        Thread.sleep(500);
        Link.idle();
        assertTrue(choose.isFinishing());
        // Exactly one dialog is expected to be on screen.
        assertEquals(1, disconnectDialogsShown());
    }

    @Test
    public void aLostLinkOnAControlScreenReopensHomeOnceWithTheDisconnectDialog() {
        tapToConnect(0);
        ActivityController<GL10Activity> gl10 = Robolectric.buildActivity(GL10Activity.class).setup();
        new Link().close();
        // This pops the home intent, so later counts see only home pages opened after it.
        Intent back = shadowOf(gl10.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // Home opens above the screens of the lost link and closes them
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Starts home with the recorded intent, as the system would.
        Robolectric.buildActivity(MainActivity.class, back).setup();
        // The control screen is paused and stopped, as it is once home covers it.
        gl10.pause().stop();
        Link.idle();
        // No second home page may be started while the screens below settle.
        assertEquals(0, homePagesOpened());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DisconnectDialog && dialog.isShowing());
        assertEquals("ABCDEF", ((TextView) dialog.findViewById(R.id.sn_tv)).getText().toString());

        // A second connection does not report the old link again
        tapToConnect(0);
        assertEquals(0, homePagesOpened());
        // The dialog from the lost link is still the only one showing.
        assertEquals(1, disconnectDialogsShown());
    }
}
