/*
 * Tests the MP10E control screen by comparing the frames it sends over the fake link, as hex,
 * against fixed expectations. setUp connects as an MP10E, drops the frames sent while connecting
 * and then opens MP10EActivity. Link.sent splits frames using the little-endian length in bytes 1
 * and 2, plus 4. For example, "24040030AE0AB8FA" has length bytes 04 00, so 4 + 4 = 8 bytes, or 16
 * hex digits. "24030030AAAAFA" has 03 00, so it is 7 bytes.
 */
package com.pelsaren.czidisplay;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelsaren.czidisplay.activity.MP10EActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MP10ETest {
    private Link link;
    private ActivityController<MP10EActivity> controller;
    private MP10EActivity<?> screen;

    @Before
    public void setUp() {
        Link.reset();
        link = Link.connect("MP10E-123456");
        // Drops the frames sent during connecting, so only the screen's own frames are counted.
        link.sent();
        controller = Robolectric.buildActivity(MP10EActivity.class).setup();
        screen = controller.get();
        Link.idle();
    }

    @After
    public void tearDown() {
        Link.reset();
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
    }

    @Test
    public void lampModesAndTheSwitch() {
        // The single frame the screen sent while opening in setUp.
        assertEquals(List.of("24040030AE0AB8FA"), link.sent());
        click(R.id.red_blue_fast);
        click(R.id.red_blue_replace);
        click(R.id.red_blue_low);
        click(R.id.red_double);
        click(R.id.blue_double);
        assertEquals(List.of("24040030ACA14DFA", "24040030ACA24EFA", "24040030ACA34FFA", "24040030ACA551FA",
                "24040030ACA450FA"), link.sent());
        click(R.id.switch_img);
        assertEquals("OFF", ((TextView) screen.findViewById(R.id.switch_tv)).getText().toString());
        click(R.id.switch_img);
        assertEquals("ON", ((TextView) screen.findViewById(R.id.switch_tv)).getText().toString());
        // Turning the switch back on resends blue_double's frame, the last mode chosen.
        assertEquals(List.of("24040030ACA04CFA", "24040030ACA450FA"), link.sent());
    }

    @Test
    public void songsArePlayedFromTheDevicesList() {
        // Drops the opening frame, so the first frame checked is the refresh request.
        link.sent();
        click(R.id.refresh_img);
        assertEquals(List.of("24030030AAAAFA"), link.sent());
        // feed returns only after the read loop has taken the frame, so the list is filled by the
        // next line.
        link.feed(Link.songFrame("1:Alarm.mp3\n2:Siren.mp3"));

        assertEquals("2", ((TextView) screen.findViewById(R.id.num_tv)).getText().toString());
        ListView songs = screen.findViewById(R.id.song_lv);
        View row = songs.getAdapter().getView(1, null, songs);
        assertEquals("Siren.mp3", ((TextView) row.findViewById(R.id.song_tv)).getText().toString());
        // Tapping the second entry sends one play frame.
        songs.performItemClick(row, 1, 1);
        assertEquals(List.of("24040030AB02ADFA"), link.sent());

        // a song was started, so the next tap pauses
        click(R.id.play_fm);
        click(R.id.play_fm);
        ((SeekBar) screen.findViewById(R.id.voice_sb)).setProgress(15);
        assertEquals(List.of("24040030ADF09DFA", "24040030ADF19EFA", "24040030AE0FBDFA"), link.sent());
        assertEquals("15", ((TextView) screen.findViewById(R.id.voice_tv)).getText().toString());

        // refresh empties the list before asking again
        click(R.id.refresh_img);
        // The list is emptied before the new request is answered.
        assertEquals(0, songs.getCount());
        assertEquals(List.of("24030030AAAAFA"), link.sent());

        controller.pause().stop().destroy();
        // Destroying the screen sends two last frames.
        assertEquals(List.of("24040030ADF09DFA", "24040030ACA04CFA"), link.sent());
    }
}
