/*
 * Tests the screens away from the Bluetooth link. It checks the guide pager, its dots, its tip
 * toast and the thread it leaves running. It also checks the personal page rows and the privacy
 * dialog's links, which must open WebActivity with a url and title extra, and the web page loading
 * that url. Finally, HomeFragment must show five tabs and swap pages. Fragments are tested inside
 * a bare AppCompatActivity built by host().
 */
package com.pelsaren.czidisplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelsaren.czidisplay.activity.GuideActivity;
import com.pelsaren.czidisplay.activity.WebActivity;
import com.pelsaren.czidisplay.dialog.PrivacyDialog;
import com.pelsaren.czidisplay.fragment.ChildFragment;
import com.pelsaren.czidisplay.fragment.HomeFragment;
import com.pelsaren.czidisplay.fragment.PersonalFragment;
import com.pelsaren.czidisplay.fragment.TabFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {
    /**
     * The two pages the rows and the privacy dialog are expected to open in WebActivity.
     */
    private static final String AGREEMENT = "https://dev.company.example/after-sale/#/wisdom-audio-agree";
    private static final String POLICY = "https://dev.company.example/after-sale/#/treaty";

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void guidePagesMoveTextsAndDotsAndTellTheirTips() throws InterruptedException {
        // Threads alive before the guide opens, so the threads it starts can be picked out
        // afterwards.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<GuideActivity> controller = Robolectric.buildActivity(GuideActivity.class).setup();
        GuideActivity guide = controller.get();
        LinearLayout dots = guide.findViewById(R.id.ll_dots_loop);
        assertEquals("Switch on the device", text(guide.findViewById(R.id.text1_tv)));
        // The enabled dot marks the current page: first page, first dot.
        assertTrue(dots.getChildAt(0).isEnabled());
        assertFalse(dots.getChildAt(1).isEnabled());

        ViewPager pager = guide.findViewById(R.id.viewpager);
        // Moving one page ahead changes both texts and moves the enabled dot to the second
        // position.
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        assertEquals("Open Bluetooth", text(guide.findViewById(R.id.text1_tv)));
        assertEquals("Allow the app to use Bluetooth and location.", text(guide.findViewById(R.id.text2_tv)));
        assertFalse(dots.getChildAt(0).isEnabled());
        assertTrue(dots.getChildAt(1).isEnabled());

        guide.findViewById(R.id.pager_img2).performClick();
        assertEquals("Bluetooth is under Settings on the phone.", ShadowToast.getTextOfLatestToast());

        // leaving the guide ends its auto-advance thread at its next step
        Set<Thread> pages = new HashSet<>(Thread.getAllStackTraces().keySet());
        pages.removeAll(before);
        // Keeps only threads whose class name starts with GuideActivity's, such as its nested or
        // anonymous thread classes.
        pages.removeIf(t -> !t.getClass().getName().startsWith(GuideActivity.class.getName()));
        assertEquals(1, pages.size());
        controller.pause().stop().destroy();
        Thread thread = pages.iterator().next();
        // Interrupting wakes the thread if it is sleeping, so the check does not wait out a full
        // step.
        thread.interrupt();
        // The join is bounded at two seconds, so a thread that never ends fails the assertion
        // instead of hanging the test.
        thread.join(2000);
        assertFalse(thread.isAlive());
    }

    private static AppCompatActivity host(Fragment fragment) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow adds the fragment at once, so its views can be found on return.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    private static void assertOpensWeb(AppCompatActivity from, String url, String title) {
        // Pops the latest recorded start; each call to this helper consumes one intent.
        Intent web = shadowOf(from).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(url, web.getStringExtra("url"));
        assertEquals(title, web.getStringExtra("title"));
    }

    @Test
    public void personalRowsAndPrivacyLinksOpenTheirPages() {
        AppCompatActivity host = host(new PersonalFragment());
        host.findViewById(R.id.user_ly).performClick();
        assertOpensWeb(host, AGREEMENT, "User agreement");
        host.findViewById(R.id.privacy_ly).performClick();
        assertOpensWeb(host, POLICY, "Privacy policy");

        PrivacyDialog privacy = new PrivacyDialog(host);
        List<String> answers = new ArrayList<>();
        privacy.setOnSureClickListener(() -> answers.add("agree"));
        privacy.setOnCancelClickListener(() -> answers.add("disagree"));
        privacy.show();
        TextView content = privacy.findViewById(R.id.content_tv);
        Spanned spanned = (Spanned) content.getText();
        // The two clickable spans inside the content text are checked by their text, then each is
        // clicked.
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals("Terms,", spanned.subSequence(spanned.getSpanStart(links[0]), spanned.getSpanEnd(links[0])).toString());
        links[0].onClick(content);
        assertOpensWeb(host, AGREEMENT, "User agreement");
        assertEquals("Policy", spanned.subSequence(spanned.getSpanStart(links[1]), spanned.getSpanEnd(links[1])).toString());
        links[1].onClick(content);
        assertOpensWeb(host, POLICY, "Privacy policy");
        privacy.findViewById(R.id.agree_tv).performClick();
        privacy.findViewById(R.id.disagree_tv).performClick();
        // Both listeners must fire, in the order of the clicks.
        assertEquals(List.of("agree", "disagree"), answers);
    }

    @Test
    public void webActivityShowsItsUrlUnderItsTitle() {
        WebActivity web = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("url", POLICY).putExtra("title", "Privacy policy")).setup().get();
        assertEquals("Privacy policy", web.getTitle().toString());
        // The WebView is expected as the first child of the content view.
        WebView view = (WebView) ((android.view.ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(POLICY, shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void homeFragmentShowsTheFiveTabsAndSwapsPages() {
        AppCompatActivity host = host(new HomeFragment<>());
        TabLayout tabs = host.findViewById(R.id.tab_layout);
        assertEquals(5, tabs.getTabCount());
        assertEquals("Camera", text(tabs.getTabAt(4).getCustomView()));
        // HomeFragment's first page arrives through a pending transaction, so it is run before the
        // container is read.
        host.getSupportFragmentManager().executePendingTransactions();
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof TabFragment);
        tabs.getTabAt(1).select();
        // The tab change commits another transaction, run here before the new page is checked.
        host.getSupportFragmentManager().executePendingTransactions();
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof ChildFragment);
    }
}
