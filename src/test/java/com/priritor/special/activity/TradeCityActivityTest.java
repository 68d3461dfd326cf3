/*
 * Drives the city picker against the local backend, seeding the saved choice history into
 * preferences before each launch. The list holds a header with the hot-city and history grids,
 * then letter rows and city rows; the checks cover the location broadcast, the side letter bar,
 * which rows select, and how a choice is written back into the history string.
 */
package com.priritor.special.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.priritor.business.models.TradeCity;
import com.veldania.priritor.R;
import com.veldania.priritor.TestSupport;
import com.veldania.priritor.utils.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TradeCityActivityTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
    }

    /**
     * The history is written before the activity is built so the picker sees it on setup; settle
     * then lets the city request complete.
     */
    private void open(String history) throws Exception {
        PreferenceUtil.putString("KEY_SAVE_CITY", history);
        activity = Robolectric.buildActivity(TradeCityActivity.class).setup().get();
        TestSupport.settle();
    }

    private ListView list() {
        return (ListView) activity.findViewById(R.id.ped_city_lv);
    }

    /** The list position (header counted) of the row showing text. */
    private int row(String text) {
        // Starts at 1 because position 0 is the header; a missing city throws with its name so the
        // failure says which row was absent.
        for (int i = 1; i < list().getCount(); i++) {
            if (text.equals(((TradeCity) list().getItemAtPosition(i)).getShow_name())) {
                return i;
            }
        }
        throw new AssertionError(text);
    }

    private void chooseHot(int position) {
        GridView hot = (GridView) list().findViewById(R.id.grid_view_hot);
        hot.performItemClick(null, position, position);
    }

    private String chosen() {
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return ((TradeCity) shadowOf(activity).getResultIntent().getSerializableExtra("TRADECITY")).getShow_name();
    }

    @Test
    public void pickerListsCitiesByLetterAndReturnsTheChosenOne() throws Exception {
        open("");
        TextView current = (TextView) activity.findViewById(R.id.cityName);
        assertEquals("定位中", current.getText().toString());
        PreferenceUtil.putString("KEY_STREET", "深南大道");
        // The broadcast is limited to the app's own package; once received, the current-city label
        // switches from its placeholder to the saved street.
        activity.sendBroadcast(new Intent("com.location.success").setPackage(activity.getPackageName()));
        TestSupport.settle();
        assertEquals("深南大道", current.getText().toString());

        assertEquals("B", ((TradeCity) list().getItemAtPosition(1)).getShow_name());
        assertEquals("北京", ((TradeCity) list().getItemAtPosition(2)).getShow_name());
        assertEquals("C", ((TradeCity) list().getItemAtPosition(3)).getShow_name());
        assertEquals(4, ((GridView) list().findViewById(R.id.grid_view_hot)).getCount());
        assertEquals(View.GONE, list().findViewById(R.id.grid_view_history).getVisibility());

        View sideBar = activity.findViewById(R.id.sideBar);
        // 4.5 / 28 is the middle of slot index 4 when the bar's height is cut into 28 equal slots,
        // and the assertions below expect that slot to be the letter C.
        float letterC = sideBar.getHeight() * 4.5f / 28;
        long now = SystemClock.uptimeMillis();
        sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, letterC, 0));
        TestSupport.settle();
        assertEquals("C", ((TradeCityActivity) activity).hintView.getText().toString());
        assertEquals(View.VISIBLE, ((TradeCityActivity) activity).hintView.getVisibility());
        assertEquals(row("C"), list().getFirstVisiblePosition());

        // Clicking the letter row or the 西安 row leaves the picker open; only the 长沙 click returns
        // a result, writes the history entry 长沙_2_cs-2 and finishes.
        list().performItemClick(null, row("C"), 0);
        assertFalse(activity.isFinishing());
        list().performItemClick(null, row("西安"), 0);
        assertFalse(activity.isFinishing());
        list().performItemClick(null, row("长沙"), 0);
        assertEquals("长沙", chosen());
        assertEquals("长沙_2_cs-2", PreferenceUtil.getString("KEY_SAVE_CITY", ""));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void historyPutsTheChoiceFirstWithoutDuplicatesAndKeepsSix() throws Exception {
        open("北京_1_bj-1");
        GridView history = (GridView) list().findViewById(R.id.grid_view_history);
        assertEquals(1, history.getCount());
        // Hot item 0 is 上海; it is put first and the earlier 北京 entry follows.
        chooseHot(0);
        assertEquals("上海_3_sh-3,北京_1_bj-1", PreferenceUtil.getString("KEY_SAVE_CITY", ""));

        // Duplicate stored entries are all shown, three items, but the rewritten history holds
        // each entry once.
        open("北京_1_bj-1,上海_3_sh-3,北京_1_bj-1");
        assertEquals(3, ((GridView) list().findViewById(R.id.grid_view_history)).getCount());
        chooseHot(0);
        assertEquals("上海_3_sh-3,北京_1_bj-1", PreferenceUtil.getString("KEY_SAVE_CITY", ""));

        open("A_1_a,B_2_b,C_3_c,D_4_d,E_5_e,F_6_f");
        GridView grid = (GridView) list().findViewById(R.id.grid_view_history);
        // With six entries saved, choosing the last one moves it to the front and the history
        // stays at six.
        grid.performItemClick(null, 5, 5);
        assertEquals("F", chosen());
        assertEquals("F_6_f,A_1_a,B_2_b,C_3_c,D_4_d,E_5_e", PreferenceUtil.getString("KEY_SAVE_CITY", ""));
    }

    @Test
    public void malformedHistoryStillOpensThePicker() throws Exception {
        // An entry with fewer parts, 广州_6, does not stop the picker from opening and is kept
        // unchanged behind the new choice.
        open("北京_1_bj-1,广州_6");
        assertFalse(activity.isFinishing());
        assertEquals("B", ((TradeCity) list().getItemAtPosition(1)).getShow_name());
        list().performItemClick(null, row("成都"), 0);
        assertEquals("成都_4_cd-4,北京_1_bj-1,广州_6", PreferenceUtil.getString("KEY_SAVE_CITY", ""));
    }
}
