/*
 * Hosts the live category list as a child fragment below a styled title bar. onCreateView inflates
 * the layout and styles the title, onViewCreated finds or adds a SuperChainLiveListFragment2 in
 * content_layout, and refresh forwards to that child's clickRefresh.
 */
package com.priritor.special.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.live.activity.PublishLiveActivity2;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.ydypt.utils.TextStyleHelper;

public class SuperChainLiveTabFragment extends BaseTabFragment {

	private SuperChainLiveListFragment2 listFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = View.inflate(context, R.layout.fragment_super_chain_live_tab,
				null);
		TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
		// The title colour is set from the resource first, and applyTitleStyle then applies the
		// shared title style.
		tv_title.setTextColor(getResources().getColor(com.tuita.sdk.R.color.bar_center_title_color));
		if(tv_title != null){
			TextStyleHelper.applyTitleStyle(tv_title);
		}
		TextStyleHelper.setTitleBarStyle((RelativeLayout) contentView.findViewById(R.id.rl_title_bg));
		return contentView;
	}
	@Override
	public void refresh() {
		// Nothing happens before the child exists or when PublishLiveActivity2.isFastDoubleClick
		// reports a quick repeated call.
		if (listFragment != null && !PublishLiveActivity2.isFastDoubleClick()) {
			listFragment.clickRefresh();
		}

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// A child that the child manager already holds, after the view is created again or the
		// activity is restored, is kept; only the first view adds one.
		listFragment = (SuperChainLiveListFragment2) getChildFragmentManager().findFragmentById(R.id.content_layout);
		if (listFragment != null) {
			return;
		}
		// commit schedules the transaction rather than running it at once, so the child's view
		// appears after this method returns.
		listFragment = SuperChainLiveListFragment2.newInstance();
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		transaction.add(R.id.content_layout, listFragment);
		transaction.show(listFragment);
		transaction.commit();
	}
}
