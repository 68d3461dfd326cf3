/*
 * Shows live categories as tabs over a ViewPager, one AFragmentBaseView page per category.
 * onCreateView builds the tab strip and pager, reuses the adapter and calls loadLiveCategories,
 * which shows the loading state, arms pendingPageLoad and sends a LiveCategoryRequest with this
 * fragment as callback. onHttpResponse copies the categories into the shared list, binds the tab
 * strip, rebuilds the pages and calls onPageSelected, which tells the current page to show and the
 * other stored pages to hide. The adapter, onPageSelected and the response handler all read the
 * same categories field and the adapter's pageViews map. A failed request shows the network-error
 * state, and both refresh paths call loadLiveCategories again.
 */
package com.priritor.special.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.priritor.special.views.adapter.AFragmentBaseView;
import com.veldania.priritor.R;
import com.veldania.priritor.circle.view.PagerSlidingTabStrip;
import com.veldania.priritor.fragment.BaseFragment;
import login.LoginChecker;
import com.veldania.priritor.live.activity.PublishLiveActivity2;
import com.veldania.priritor.live.model.LiveValueBean;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.net.HttpCallback;
import com.veldania.priritor.live.net.HttpResponse;
import com.veldania.priritor.live.net.req.LiveCategoryRequest;
import com.veldania.priritor.ui.DataLoadingHelper;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.ydypt.utils.TextStyleHelper;

import common.HttpManager;
import com.veldania.priritor.utils.ActionRouter;

import config.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Live list with one tab page per live category.
 */

public class SuperChainLiveListFragment2 extends BaseFragment implements
		ViewPager.OnPageChangeListener, View.OnClickListener, HttpCallback,
		DataLoadingHelper.OnRefreshListener {
	private PagerSlidingTabStrip tabStrip;
	public static SuperChainLiveListFragment2 newInstance() {
		return new SuperChainLiveListFragment2();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_super_chain_live_list2, container, false);
		// The adapter reads this fragment field, so a reused adapter sees this new, empty list
		// until the next response fills it.
		categories = new ArrayList<LiveValueBean.LiveCategroyListBean>();
		View publish = view.findViewById(R.id.tb_start_live);
		// The loading helper's refresh click reloads the categories, the same as clickRefresh.
		dataLoadingHelper = new DataLoadingHelper(getActivity(),view.findViewById(R.id.ll_data_loading));
		dataLoadingHelper.setRefreshListener(new DataLoadingHelper.OnRefreshListener() {
			@Override
			public void clickRefresh() {
				loadLiveCategories();
			}
		});
		publish.setOnClickListener(this);
		tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.pageCircleIndicator);
		LinearLayout titleLayout = ((LinearLayout) view.findViewById(R.id.ll_page_title));
		// The title background takes only the first colour parsed from the configured colour
		// string.
		titleLayout.setBackgroundColor(StringUtils.getColorList(AppConfig.getString(R.string.YdyptTitleOrTabbarBackColor)).get(0));
		tabStrip.setTextColor(TextStyleHelper.getThemeColor());
		tabStrip.setSelectedTextColorResource(com.tuita.sdk.R.color.white);
		tabStrip.setUnderlineHeight(0);
		tabStrip.setIndicatorColor(TextStyleHelper.getThemeColor());
		tabStrip.setTabPaddingLeftRight(getResources().getDimensionPixelSize(com.tuita.sdk.R.dimen.space_15));
		tabStrip.setDividerColorResource(com.tuita.sdk.R.color.transparent);
		tabStrip.setIndicatorHeight(getResources().getDimensionPixelOffset(R.dimen.space_1));
		tabStrip.setShouldExpand(false);
		tabStrip.setTextSize(13);
		tabStrip.setIndicatorPaddingLeft(50);
		tabStrip.setIndicatorPaddingRight(50);
		viewPager = (ViewPager) view.findViewById(R.id.pager);
		viewPager.addOnPageChangeListener(this);
		// The adapter is only created once; a later onCreateView sets the existing one on the new
		// pager.
		if(adapter == null){
			adapter = new LiveCategoryPagerAdapter(getActivity());
		}
		viewPager.setAdapter(adapter);
        // Every new view starts a request, so recreating the view also reloads the categories.
        loadLiveCategories();
		return view;
	}

	  ViewPager viewPager;
	  List<LiveValueBean.LiveCategroyListBean> categories;
	  LiveCategoryPagerAdapter adapter;
	/**
	 * Set by each load and cleared by the first onPageSelected after it, so only that first
	 * selection reaches the pages' onShow and onHide.
	 */
	private boolean pendingPageLoad = true;
	 /**
	  * Stays -1 until a page has been shown.
	  */
	 int currentPosition = -1;

	final void loadLiveCategories() {
		dataLoadingHelper.showLoading();
		pendingPageLoad = true;
		LiveCategoryRequest liveCategoryRequest = new LiveCategoryRequest(150001, this);
		liveCategoryRequest.setParams(null, 0);
		HttpManager.getInstance().doRequest(context,liveCategoryRequest);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

		@Override
		public void onPageSelected(int position) {
			if(pendingPageLoad) {
				pendingPageLoad = false;
				// Posting defers the work to a later message on the pager's thread, after the call
				// that led to the selection has returned.
				viewPager.post(new Runnable() {
					@Override
					public void run() {
						int selTabPos = viewPager.getCurrentItem();
						if(selTabPos <= categories.size()) {
							currentPosition = selTabPos;
							// The map holds only instantiated positions, so this can be null; the
							// onShow call below checks for that.
							AFragmentBaseView view = (AFragmentBaseView) adapter.pageViews.get(currentPosition);
							// Every stored page except the current one is hidden; with pages 0, 1
							// and 2 stored and current 1, pages 0 and 2 get onHide and page 1 gets
							// onShow.
							for (Map.Entry<Integer, View> entry : adapter.pageViews.entrySet()) {
								if (entry.getKey() != currentPosition) {
									((AFragmentBaseView) entry.getValue()).onHide();
								}
							}
							if (view != null) {
								view.onShow(false);
							}
						}
					}
				});

			}
		}

	
	/**
	 * Builds one page per category, keeps the view last built at each position in pageViews and
	 * puts destroyed views into recycledViews for the next instantiateItem.
	 */
	final class LiveCategoryPagerAdapter extends PagerAdapter {
		private int pageCount = 0;
		private HashSet<View> recycledViews = new HashSet<View>();
		private AFragmentBaseView activeView;
		private Context context;
		/**
		 * Entries are overwritten by instantiateItem and never removed, so a position keeps its
		 * last view after destroyItem.
		 */
		Map<Integer,View> pageViews;
		private LayoutInflater layoutInflater;
		public LiveCategoryPagerAdapter(Context context) {
			this.context = context;
			pageViews =  new HashMap<Integer,View>();
			layoutInflater = LayoutInflater.from(this.context);
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return categories.get(position).getCategory();
		}

		@Override
		public Object instantiateItem(ViewGroup collection, int position) {
			View item = null;
			AFragmentBaseView page = null;
			// Empties the recycled set and reuses the last view taken from it
			Iterator<View> itr = recycledViews.iterator();
			while (itr.hasNext()) {
				item = itr.next();
				itr.remove();
			}
			// Only a newly inflated view gets setActivity and initView; a reused view skips both.
			if (item == null) {
				item = page = (AFragmentBaseView) layoutInflater.inflate(R.layout.fragment_honglian_live_tab, null);
				page.setActivity(getActivity());
				page.initView();
			}else {
				page = (AFragmentBaseView) item;
			}
			// New and reused pages alike are bound to the category at this position.
			page.setData(categories.get(position),SuperChainLiveListFragment2.this);
			pageViews.put(position,item);
			collection.addView(item);
			return item;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The page is found by position, not by the passed object, so it is the view last
			// stored for this position.
			AFragmentBaseView page = (AFragmentBaseView) pageViews.get(position);
			if (! page.equals(activeView)) {
				page.recycle(true);
				recycledViews.add(pageViews.get(position));
			}
			container.removeView(pageViews.get(position));
		}

		@Override
		public int getCount() {
			// The count is recomputed from the list on each call, and a null list gives 0 pages.
			pageCount = (categories != null ? categories.size() : 0);
			return pageCount;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void notifyDataSetChanged() {
			// pageCount is set to the number of pages before the super call, which asks
			// getItemPosition about the pages the pager holds.
			pageCount = getCount();
			super.notifyDataSetChanged();
		}

		// After a data change every current page is reported as gone so it gets rebuilt
		@Override
		public int getItemPosition(Object object) {
			// With 4 categories pageCount starts at 4; if the pager asks about 3 pages, each gets
			// POSITION_NONE and pageCount drops to 1, and once it reaches 0 later calls get the
			// default POSITION_UNCHANGED.
			if (pageCount > 0) {
				pageCount--;
				return POSITION_NONE;
			}
			return super.getItemPosition(object);
		}
	}

	@Override
	public void onHttpResponse(HttpResponse response) {
		// The body is cast to LiveValueBean; this local list shadows the field of the same name.
		List<LiveValueBean.LiveCategroyListBean> categories = ((LiveValueBean)response.getBody()).getLiveCategroyList();
		// A null or empty list keeps the previous categories and pages, but loading is still
		// hidden below.
		if (categories != null && categories.size() > 0) {
			// The list is refilled in place rather than replaced, because the adapter reads this
			// same field.
			this.categories.clear();
			this.categories.addAll(categories);
			//刷新tab
			tabStrip.setViewPager(viewPager);
			if(adapter != null)adapter.notifyDataSetChanged();
			// Called directly, once the categories are in, because ViewPager does not report the
			// current page as selected when its pages are rebuilt.
			onPageSelected(viewPager.getCurrentItem());
		}
		// Loading is hidden after every successful response, whether or not it carried categories.
		dataLoadingHelper.hideLoading();
	}
	
	@Override
	public void onHttpError(HttpResponse response) {
		dataLoadingHelper.showNetError();
	}

	@Override
	public void clickRefresh() {
		loadLiveCategories();
	}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.tb_start_live: {
					// A logged-in user opens the publish screen with their avatar; otherwise the
					// login screen opens.
					if (LoginChecker.isLoggedIn()) {
						PublishLiveActivity2.invoke(context, MySelfInfo.getInstance().getAvatar());
					} else {
						ActionRouter.startLogin(context);
					}
				}
				break;
			}
		}
}
