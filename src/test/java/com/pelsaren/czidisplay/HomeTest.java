package com.pelsaren.czidisplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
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
import com.pelsaren.czidisplay.model.PublicMsg;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private MainActivity<?> home;

    @Before
    public void setUp() {
        Link.reset();
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        Link.reset();
    }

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
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView model = rv.getChildAt(i).findViewById(R.id.model_tv);
            if (model != null) {
                rows.add(model.getText() + " " + ((TextView) rv.getChildAt(i).findViewById(R.id.sn_tv)).getText());
            }
        }
        return rows;
    }

    private void selectTab(int position) {
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(position).select();
        home.getSupportFragmentManager().executePendingTransactions();
    }

    @Test
    public void foundDevicesAreListedByModelAndSerialAndInTheirCategory() {
        found("GL10-ABCDEF1", "00:00:00:00:00:01");
        found("MP10E-123456", "00:00:00:00:00:02");
        found("GL60mini-XYZ789", "00:00:00:00:00:03");
        found("Headset", "00:00:00:00:00:04");

        assertEquals(List.of("GL10 ABCDEF", "MP10E 123456", "GL60mini XYZ789"), rows());
        assertEquals(View.GONE, home.findViewById(R.id.no_device_ly).getVisibility());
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

    private Intent tapToConnect(int tab) {
        BluetoothDevice device = found("GL10-ABCDEF1", "00:00:00:00:00:01");
        selectTab(tab);
        RecyclerView rv = home.findViewById(R.id.rv);
        rows();
        rv.getChildAt(rv.getChildCount() - 1).performClick();
        Dialog connecting = ShadowDialog.getLatestDialog();
        assertTrue(connecting instanceof ConnectingDialog && connecting.isShowing());

        Link.waitForLoop();
        assertFalse(connecting.isShowing());
        assertEquals(1, PublicMsg.btType);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ChooseTypeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(device, next.getParcelableExtra("device"));
        return next;
    }

    @Test
    public void aTapInEitherListConnectsAndOpensChooseType() {
        tapToConnect(0);
        Link.reset();
        tapToConnect(2);
    }

    @Test
    public void aLostLinkOnChooseTypeEndsOnHomeWithTheDisconnectDialog() {
        ChooseTypeActivity choose = Robolectric.buildActivity(ChooseTypeActivity.class, tapToConnect(0)).setup().get();
        new Link().close();
        assertTrue(choose.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DisconnectDialog && dialog.isShowing());
        assertEquals("ABCDEF", ((TextView) dialog.findViewById(R.id.sn_tv)).getText().toString());
    }

    @Test
    public void aLostLinkOnAControlScreenReopensHomeWithTheDisconnectDialog() {
        tapToConnect(0);
        GL10Activity gl10 = Robolectric.buildActivity(GL10Activity.class).setup().get();
        new Link().close();
        Intent back = shadowOf(gl10).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, back).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DisconnectDialog && dialog.isShowing());
        assertEquals("ABCDEF", ((TextView) dialog.findViewById(R.id.sn_tv)).getText().toString());
    }
}
