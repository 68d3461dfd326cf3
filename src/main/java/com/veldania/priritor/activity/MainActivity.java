/*
 * Builds one tab button per entry of the app's tab config and shows the chosen tab's fragment in
 * the content frame with the others hidden. Fragments are made the first time their tab is chosen
 * and kept in an array indexed by tab, so later switches only hide and show them. Choosing the
 * current tab again refreshes its fragment instead. Activity results are passed to the current
 * tab's fragment.
 */
package com.veldania.priritor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priritor.special.fragment.SuperChainLiveTabFragment;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.ydypt.fragment.WebGridFragment0;
import com.veldania.priritor.ydypt.fragment.WebGridFragment1;
import com.veldania.priritor.ydypt.fragment.WebGridFragment2;
import com.veldania.priritor.ydypt.fragment.WebGridFragment3;
import com.veldania.priritor.ydypt.module.CloudingConfigBean;

import java.util.List;

/**
 * The launcher: a tab bar from the tab config, each tab's page above it.
 */
public class MainActivity extends BaseActivity {
    private LinearLayout tabBar;
    /**
     * One slot per tab, filled lazily; a slot stays null while its tab has not been opened or has
     * no page.
     */
    private BaseTabFragment[] fragments;
    /**
     * -1 until a tab is selected, so onActivityResult forwards nothing before that.
     */
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabBar = (LinearLayout) findViewById(R.id.ll_tab_bar);
        List<CloudingConfigBean.CloudingTab> tabs = MainApplication.getInstance().getTabBarConfigList();
        fragments = new BaseTabFragment[tabs.size()];
        for (int i = 0; i < tabs.size(); i++) {
            TextView button = (TextView) getLayoutInflater().inflate(R.layout.item_tab_button, tabBar, false);
            button.setText(tabs.get(i).getTabName());
            final int position = i;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(position);
                }
            });
            tabBar.addView(button);
        }
        // With no tabs nothing is selected and currentTab stays -1.
        if (!tabs.isEmpty()) {
            selectTab(0);
        }
    }

    /** The selected tab's index. */
    public int getCurrentTab() {
        return currentTab;
    }

    public void selectTab(int position) {
        // Choosing the shown tab again only refreshes it; if its fragment was never made, the code
        // goes on and tries to create it.
        if (position == currentTab && fragments[position] != null) {
            fragments[position].refresh();
            return;
        }
        currentTab = position;
        // Button i is child i of the bar, since buttons were added in config order.
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            tabBar.getChildAt(i).setSelected(i == position);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (fragments[position] == null) {
            fragments[position] = createFragment(position);
            // With no page for this tab nothing is added, shown or committed; the selection state
            // set above is kept.
            if (fragments[position] == null) {
                return;
            }
            transaction.add(R.id.fl_tab_content, fragments[position]);
        }
        // Every other created fragment is hidden in the same transaction, so only the chosen page
        // is visible after the commit.
        for (BaseTabFragment fragment : fragments) {
            if (fragment != null && fragment != fragments[position]) {
                transaction.hide(fragment);
            }
        }
        transaction.show(fragments[position]);
        transaction.commit();
        // commit is asynchronous, so a fragment just added may not be attached yet when onTabShown
        // is called.
        fragments[position].onTabShown();
    }

    private BaseTabFragment createFragment(int position) {
        // A tab of type "LIVE" gets the live page at any position; other tabs map by position, so
        // only positions 0 to 3 have a web page.
        if ("LIVE".equals(MainApplication.getInstance().getTabBarConfigList().get(position).getTabType())) {
            return new SuperChainLiveTabFragment();
        }
        switch (position) {
            case 0:
                return new WebGridFragment0();
            case 1:
                return new WebGridFragment1();
            case 2:
                return new WebGridFragment2();
            case 3:
                return new WebGridFragment3();
            default:
                return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go only to the tab that is current when the result arrives.
        if (currentTab >= 0 && fragments[currentTab] != null) {
            fragments[currentTab].onActivityResult(requestCode, resultCode, data);
        }
    }
}
