/*
 * Checks the main screen's live tab: its category tabs come from live/categories and each page
 * lists live/list results, served by the local backend or by a ScriptedServer with canned answers.
 * Pages are reached by swiping the pager or tapping strip titles, with the strip's selection kept
 * in step. Other cases cover reloading when the tab is tapped again, a failed load retried from
 * the net-error view, and the start button going through login.
 */
package com.priritor.special.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.priritor.special.views.adapter.AFragmentBaseView;
import com.veldania.priritor.R;
import com.veldania.priritor.ScriptedServer;
import com.veldania.priritor.TestSupport;
import com.veldania.priritor.activity.LoginActivity;
import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.circle.view.PagerSlidingTabStrip;
import com.veldania.priritor.live.activity.PublishLiveActivity2;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LiveTabTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        // Tapping the live tab again reloads only when this static timestamp allows it, as the
        // reload case shows; zeroing it keeps one test's taps from blocking the next.
        Field lastClick = PublishLiveActivity2.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
    }

    private void openLiveTab() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.ll_tab_bar)).getChildAt(4).performClick();
        TestSupport.settle();
    }

    private PagerSlidingTabStrip strip() {
        return (PagerSlidingTabStrip) main.findViewById(R.id.pageCircleIndicator);
    }

    private ViewPager pager() {
        return (ViewPager) main.findViewById(R.id.pager);
    }

    /**
     * Returns the first visible pager child's screen text joined with "|", or null when no child
     * is visible.
     */
    private String shownPage() {
        for (int i = 0; i < pager().getChildCount(); i++) {
            if (pager().getChildAt(i).getVisibility() == View.VISIBLE) {
                return String.join("|", TestSupport.screenOf(pager().getChildAt(i)));
            }
        }
        return null;
    }

    private void swipe(int fromX, int toX) throws Exception {
        long now = SystemClock.uptimeMillis();
        // Only a down and an up event are sent; swipe(300, 20) moves one page forward and
        // swipe(20, 300) one page back, as the assertions expect.
        pager().onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        pager().onTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 100, 0));
        TestSupport.settle();
    }

    @Test
    public void liveTabListsEachCategoryReachedBySwipingOrByItsTitle() throws Exception {
        openLiveTab();
        assertEquals("推荐", strip().getTab(0).getText().toString());
        assertEquals("户外", strip().getTab(3).getText().toString());
        assertTrue(strip().getTab(0).isSelected());
        // Each live appears as "title · host", one per line, for the first category's two lives.
        assertEquals("晚间新闻 · Alice|深夜电台 · Bob", shownPage());

        swipe(300, 20);
        assertEquals(1, pager().getCurrentItem());
        assertEquals("化妆教程 · Alice", shownPage());
        swipe(300, 20);
        assertEquals("王者对战 · Bob", shownPage());
        swipe(300, 20);
        assertEquals(3, pager().getCurrentItem());
        assertTrue(strip().getTab(3).isSelected());
        // The fourth category has no lives, so its page shows the empty text.
        assertEquals("暂无直播", shownPage());

        strip().getTab(0).performClick();
        TestSupport.settle();
        assertEquals("晚间新闻 · Alice|深夜电台 · Bob", shownPage());
        strip().getTab(2).performClick();
        TestSupport.settle();
        assertEquals(2, pager().getCurrentItem());
        assertTrue(strip().getTab(2).isSelected());
        assertFalse(strip().getTab(0).isSelected());
        assertEquals("王者对战 · Bob", shownPage());
        strip().getTab(1).performClick();
        TestSupport.settle();
        assertEquals("化妆教程 · Alice", shownPage());
        strip().getTab(3).performClick();
        TestSupport.settle();
        assertEquals("暂无直播", shownPage());
        swipe(20, 300);
        assertEquals("王者对战 · Bob", shownPage());
    }

    @Test
    public void reloadRecyclesPagesAndEmptyAnswerKeepsTheTabs() throws Exception {
        try (ScriptedServer server = new ScriptedServer()) {
            // The category answers are used one per load, in order: two tabs, then three, then an
            // empty list.
            server.answer("live/categories", "{\"liveCategroyList\":[{\"category\":\"甲\"},{\"category\":\"乙\"}]}",
                    "{\"liveCategroyList\":[{\"category\":\"丙\"},{\"category\":\"丁\"},{\"category\":\"戊\"}]}",
                    "{\"liveCategroyList\":[]}");
            server.answer("live/list", "{\"lives\":[{\"title\":\"节目\",\"host\":\"主播\"}]}");
            openLiveTab();
            Set<View> pages = new HashSet<>();
            for (int i = 0; i < pager().getChildCount(); i++) {
                pages.add(pager().getChildAt(i));
            }
            // The first load builds two distinct pages.
            assertEquals(2, pages.size());

            ((ViewGroup) main.findViewById(R.id.ll_tab_bar)).getChildAt(4).performClick();
            TestSupport.settle();
            assertEquals("丙", strip().getTab(0).getText().toString());
            // After the reload the first child is one of the earlier page views, so pages are
            // reused instead of rebuilt.
            assertTrue(pages.contains(pager().getChildAt(0)));
            // The first load's two pages made two list requests, so index 2 is the reload's
            // request for the new first category 丙.
            assertEquals("丙", server.requests("live/list").get(2).get("category"));
            assertEquals("节目 · 主播", shownPage());

            ((ViewGroup) main.findViewById(R.id.ll_tab_bar)).getChildAt(4).performClick();
            TestSupport.settle();
            // A tap straight after the previous one sends no new categories request.
            assertEquals(2, server.requests("live/categories").size());

            Field lastClick = PublishLiveActivity2.class.getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            lastClick.setLong(null, 0);
            ((ViewGroup) main.findViewById(R.id.ll_tab_bar)).getChildAt(4).performClick();
            TestSupport.settle();
            // Once the timestamp is cleared the tap reloads, and the empty category list leaves
            // the previous tabs in place with the loading view hidden.
            assertEquals(3, server.requests("live/categories").size());
            assertEquals("丙", strip().getTab(0).getText().toString());
            assertEquals(View.GONE, ((View) pager().getParent()).findViewById(R.id.ll_data_loading).getVisibility());
        }
    }

    @Test
    public void failedLoadShowsNetErrorAndTappingItLoadsAgain() throws Exception {
        try (ScriptedServer server = new ScriptedServer()) {
            openLiveTab();
            // With nothing scripted the categories load fails; after an answer is scripted,
            // tapping the error view loads again.
            assertEquals(View.VISIBLE, ((View) pager().getParent()).findViewById(R.id.tv_net_error).getVisibility());
            server.answer("live/categories", "{\"liveCategroyList\":[{\"category\":\"甲\"}]}");
            ((View) pager().getParent()).findViewById(R.id.tv_net_error).performClick();
            TestSupport.settle();
            assertEquals(View.GONE, ((View) pager().getParent()).findViewById(R.id.ll_data_loading).getVisibility());
            assertEquals("甲", strip().getTab(0).getText().toString());
        }
    }

    @Test
    public void startButtonOpensPublishWhenSignedInElseLogin() throws Exception {
        openLiveTab();
        main.findViewById(R.id.tb_start_live).performClick();
        // Signed out, the start button opens login; after signIn the same button opens the publish
        // screen.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        TestSupport.signIn("alice", "secret");
        main.findViewById(R.id.tb_start_live).performClick();
        assertEquals(PublishLiveActivity2.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
