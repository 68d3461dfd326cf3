/*
 * Drives the deal-detail screen through its static invoke launcher: the intent that invoke starts
 * is captured and used to build the activity, then the shown fields and the two ways out are
 * checked. Pay method "1" closes only from the right-hand operation view, while pay method "4",
 * with a user signed in against the local backend, sends the user to the upgrade web page.
 */
package com.priritor.special.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.TestSupport;
import com.veldania.priritor.activity.WebSrcViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AntDealDetailActivityTest {

    private static AntDealDetailActivity open(String storeName, String payMethod) {
        // invoke is given the application context, so the started intent is read from the
        // application's shadow rather than from an activity.
        AntDealDetailActivity.invoke(RuntimeEnvironment.getApplication(), "T1001", "12.50", "2026-12-01 10:00", storeName, payMethod);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(AntDealDetailActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void dealShowsItsDetailsAndBackKeyDoesNothing() {
        AntDealDetailActivity deal = open("蚂蚁小店", "1");
        assertEquals(View.VISIBLE, deal.findViewById(R.id.tv_business_name).getVisibility());
        assertEquals("蚂蚁小店", text(deal, R.id.tv_business_name));
        // The price is shown as the passed amount with a currency sign and a space in front.
        assertEquals("￥ 12.50", text(deal, R.id.tv_order_price));
        assertEquals("T1001", text(deal, R.id.tv_order_number));
        assertEquals("2026-12-01 10:00", text(deal, R.id.tv_order_time));
        deal.onBackPressed();
        // The system back key is swallowed; the screen closes only when the right-hand operation
        // view is clicked, and it starts nothing else.
        assertFalse(deal.isFinishing());
        deal.findViewById(R.id.tv_right_operation).performClick();
        assertTrue(deal.isFinishing());
        assertNull(shadowOf(deal).getNextStartedActivity());
    }

    @Test
    public void payMethodFourOpensTheUpgradePageAndNoStoreNameIsHidden() throws Exception {
        TestSupport.startBackend();
        TestSupport.signIn("alice", "secret");
        AntDealDetailActivity deal = open("", "4");
        assertEquals(View.GONE, deal.findViewById(R.id.tv_business_name).getVisibility());
        // The view argument is null here; for pay method 4 the back handler opens the upgrade page
        // with the signed-in username in its query and the no_back extra set to "1", then
        // finishes.
        deal.onBackPressClick(null);
        Intent upgrade = shadowOf(deal).getNextStartedActivity();
        assertEquals(WebSrcViewActivity.class.getName(), upgrade.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8765/upgrade/index?username=alice", upgrade.getStringExtra("source_url"));
        assertEquals("1", upgrade.getStringExtra("no_back"));
        assertTrue(deal.isFinishing());
    }
}
