/*
 * Opens MainActivity and checks its start state: five tabs with fixed titles, a TabFragment in the
 * container, the empty-device layout visible, and the guide row opening GuideActivity. Selecting
 * tab 2 must swap in a ChildFragment and give that tab's custom view the selectedColor text color.
 */
package com.pelsaren.czidisplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.pelsaren.czidisplay.activity.GuideActivity;
import com.pelsaren.czidisplay.activity.MainActivity;
import com.pelsaren.czidisplay.fragment.ChildFragment;
import com.pelsaren.czidisplay.fragment.TabFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTheFiveCategoryTabsAndTheDeviceSearch() {
        MainActivity<?> activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        String[] titles = {"All", "Loudspeaker", "Searchlight", "Launcher", "Camera"};
        assertEquals(5, tabs.getTabCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], ((TextView) tabs.getTabAt(i).getCustomView()).getText().toString());
        }
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof TabFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_device_ly).getVisibility());
        activity.findViewById(R.id.guide_ly).performClick();
        // getNextStartedActivity pops the intent the guide click recorded.
        assertEquals(GuideActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        tabs.getTabAt(2).select();
        // The tab change commits a fragment transaction, so it is run before the container is
        // read.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof ChildFragment);
        assertEquals(activity.getResources().getColor(R.color.selectedColor),
                ((TextView) tabs.getTabAt(2).getCustomView()).getCurrentTextColor());
    }
}
