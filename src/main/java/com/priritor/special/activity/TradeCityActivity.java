/*
 * Lets the user pick a city from three sources: a history grid rebuilt from the comma-separated
 * "KEY_SAVE_CITY" preference, and a recommended grid and an alphabetical list, both filled from
 * the response to request 38004. Picking any city with a non-empty appuuid moves that city to the
 * front of the stored history, returns it as the "TRADECITY" extra with RESULT_OK and finishes. A
 * broadcast receiver refreshes the located city name on "com.location.success". A floating hint
 * TextView is added to the window for the side bar. Both the receiver and the hint view are
 * released in onDestroy.
 */
package com.priritor.special.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priritor.business.models.TradeCity;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.im.view.AlphaCitySideBar;
import com.veldania.priritor.league.util.DensityUtil;
import com.veldania.priritor.net.HttpResponseData;
import com.veldania.priritor.utils.HintHelper;
import com.veldania.priritor.utils.PreferenceUtil;

import adapters.CityGridAdapter;
import adapters.CityListAdapter;

import requests.TradeCityRequest;

import http.HttpRequest;
import http.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 城市相关页面
 */
@SuppressLint({ "ClickableViewAccessibility", "HandlerLeak" })
public class TradeCityActivity extends BaseActivity implements
		View.OnClickListener {

	private ArrayList<TradeCity> allCities = new ArrayList<TradeCity>();// 全部的城市

	// Shared with historyAdapter, so loadHistory fills this list in place and then calls
	// notifyDataSetChanged.
	ArrayList<TradeCity> historyCities = new ArrayList<TradeCity>();// 历史城市

	// Replaced by a new list in onHttpResponse, which is why hotAdapter is created there instead
	// of being notified.
	ArrayList<TradeCity> hotCities = new ArrayList<TradeCity>();// 热门城市

	private CityGridAdapter historyAdapter;// 历史adapter

	private CityGridAdapter hotAdapter;// 推荐adapter

	private ListView cityListView;// 城市列表
	
	private AlphaCitySideBar sideBar;// 右边的闪易索引

	private CityListAdapter cityAdapter;// 城市列表adapter

	// Holds real cities interleaved with synthetic letter entries whose pinyin is "TAG". It is
	// indexed one below the ListView position because the header view takes position 0.
	private ArrayList<TradeCity> cityItems = new ArrayList<TradeCity>();// 城市列表
	TextView hintView; //自定义滑动显示Toast
	
	LocationReceiver locationReceiver;
	
	private TextView historyTitle;
	
	private GridView historyGrid;

	private GridView hotGrid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_city_layout);
		initView();
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.location.success");
		locationReceiver = new LocationReceiver();
		// Unregistered in onDestroy; until then each location broadcast reruns showCurrentCity.
		registerReceiver(locationReceiver, filter);
		
		View headView = LinearLayout.inflate(context, R.layout.trade_city_head_layout, null);
		
		historyTitle = (TextView)headView.findViewById(R.id.history_text);
		
		historyGrid = (GridView) headView.findViewById(R.id.grid_view_history);
		historyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				//加入历史记录
				TradeCity recoCity = historyCities.get(position);
				// A city without an appuuid is ignored: no result is set and the activity stays
				// open.
				if(!TextUtils.isEmpty(recoCity.getAppuuid())){
					//这里要按照下面的点击进行空值和重复过滤
					String tempValue = recoCity.getShow_name() + "_" + recoCity.getId() + "_" + recoCity.getAppuuid();
					String historyValue = PreferenceUtil.getString("KEY_SAVE_CITY","");
					if(historyValue.length() != 0){
						HashMap<String,String> contains = new HashMap<String,String>();
						contains.put(tempValue, tempValue);
						
						if(historyValue.contains(",")){
							String[] allSaveValues = historyValue.split(",");
							// 最多容纳6个单位
							ArrayList<String> history = new ArrayList<String>();
							for (String value : allSaveValues) {
								if (!contains.containsKey(value)) {
									contains.put(value, value);
									history.add(value);
									tempValue = tempValue + "," + value;
								}
								// This check runs after every stored value, including skipped
								// duplicates, so the loop stops as soon as 5 older entries have
								// been kept.
								if (history.size() == 5) {
									break;
								}
							}
						}else{
							// If the single stored entry equals the clicked one, the saved history
							// is just the clicked entry.
							if (!contains.containsKey(historyValue)) {
								tempValue = tempValue + "," + historyValue;
							}
						}
					}
					
					Intent intent = new Intent();
					intent.putExtra("TRADECITY", recoCity);
					setResult(RESULT_OK, intent);
					// The preference is written before finish so that the next loadHistory sees
					// the update.
					PreferenceUtil.putString("KEY_SAVE_CITY", tempValue);
					finish();
				}
			}
			
		});
		
		historyAdapter = new CityGridAdapter(context, historyCities);
		historyGrid.setAdapter(historyAdapter);
		
		hotGrid = (GridView) headView.findViewById(R.id.grid_view_hot);
		hotGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				//加入历史记录
				TradeCity recoCity = hotCities.get(position);
				// Builds the history string the same way as the history grid handler above.
				if(!TextUtils.isEmpty(recoCity.getAppuuid())){
					//这里要按照下面的点击进行空值和重复过滤
					String tempValue = recoCity.getShow_name() + "_" + recoCity.getId() + "_" + recoCity.getAppuuid();
					String historyValue = PreferenceUtil.getString("KEY_SAVE_CITY","");
					if(historyValue.length() != 0){
						HashMap<String,String> contains = new HashMap<String,String>();
						contains.put(tempValue, tempValue);
						
						if(historyValue.contains(",")){
							String[] allSaveValues = historyValue.split(",");
							// 最多容纳6个单位
							ArrayList<String> history = new ArrayList<String>();
							for (String value : allSaveValues) {
								if (!contains.containsKey(value)) {
									contains.put(value, value);
									history.add(value);
									tempValue = tempValue + "," + value;
								}
								if (history.size() == 5) {
									break;
								}
							}
						}else{
							if (!contains.containsKey(historyValue)) {
								tempValue = tempValue + "," + historyValue;
							}
						}
					}
					
					Intent intent = new Intent();
					intent.putExtra("TRADECITY", recoCity);
					setResult(RESULT_OK, intent);
					PreferenceUtil.putString("KEY_SAVE_CITY", tempValue);
					finish();
				}
			}
			
		});
		// Touching anywhere on the root hides the hint. Returning false lets the touch continue to
		// child views.
		findViewById(R.id.rootQy).setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				new HintHelper(TradeCityActivity.this).hide();
				return false;
			}
		});
		
		
		
		// The header holding both grids becomes list position 0. This is why the list click
		// handler and the letter positions offset by one.
		cityListView.addHeaderView(headView);
		// 当前位置
		showCurrentCity();
		// A stored entry that contains "_" but has fewer than three fields makes the array access
		// in loadHistory throw. The catch keeps onCreate running.
		try {
			loadHistory(); // 读取历史信息
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 获取所有的城市
		TradeCityRequest cityTask = new TradeCityRequest(
				38004, this);
		// The result arrives in onHttpResponse under the same id, 38004.
		RequestManager.getInstance().addRequest(cityTask);
		// 右边的闪易索引
		sideBar = (AlphaCitySideBar) findViewById(R.id.sideBar);
		sideBar.setListView(cityListView);
		
		sideBar.init();
		hintView = (TextView) LayoutInflater.from(this).inflate(R.layout.im_list_position, null);
		hintView.setVisibility(View.INVISIBLE);
		sideBar.setTextView(hintView);
		try {
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
	                WindowManager.LayoutParams.WRAP_CONTENT, 
	                WindowManager.LayoutParams.WRAP_CONTENT,
	                WindowManager.LayoutParams.TYPE_APPLICATION,
	                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
	                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
	                PixelFormat.TRANSLUCENT);
	        // Added as an unfocusable, untouchable translucent overlay so the side bar can show
	        // the current letter; it is removed in onDestroy.
	        wm.addView(hintView, lp); 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		setStateBarColor(Color.parseColor("#da4644"));
	}
	
	 private void setGridHeight(GridView gridView,int line){
	     	ViewGroup.LayoutParams params = gridView.getLayoutParams();
	     	// Each row is 37dp. Example: 4 cities fill ceil(4/3.0) = 2 rows of a 3-column grid, so
	     	// the grid is 74dp tall.
	     	params.height =DensityUtil.dpToPx(this, 37*line);
	     	gridView.setLayoutParams(params);
	 }

	/**
	 * 初始化界面
	 */
	public void initView() {
		  cityListView = (ListView) findViewById(R.id.ped_city_lv);
	      cityAdapter = new CityListAdapter(context, cityItems);

			// Position 0 is the header. Rows whose pinyin is null or "TAG" are letter separators
			// and ignore clicks; other rows map to cityItems[position - 1] and update the history
			// as the grids do.
			cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> AdapterView, View view,
						int position, long id) {
					
					//如果为 TAG 不允许点击，位置 0 为列表头
					if(position > 0 && cityItems.get(position - 1).getPinyin() != null && !"TAG".equals(cityItems.get(position - 1).getPinyin())){
						
						//加入历史记录
						TradeCity recoCity = cityItems.get(position - 1);
						if(!TextUtils.isEmpty(recoCity.getAppuuid())){
							//这里要按照下面的点击进行空值和重复过滤
							String tempValue = recoCity.getShow_name() + "_" + recoCity.getId() + "_" + recoCity.getAppuuid();
							String historyValue = PreferenceUtil.getString("KEY_SAVE_CITY","");
							if(historyValue.length() != 0){
								HashMap<String,String> contains = new HashMap<String,String>();
								contains.put(tempValue, tempValue);
								
								if(historyValue.contains(",")){
									String[] allSaveValues = historyValue.split(",");
									// 最多容纳6个单位
									ArrayList<String> history = new ArrayList<String>();
									for (String value : allSaveValues) {
										if (!contains.containsKey(value)) {
											contains.put(value, value);
											history.add(value);
											tempValue = tempValue + "," + value;
										}
										if (history.size() == 5) {
											break;
										}
									}
								}else{
									if (!contains.containsKey(historyValue)) {
										tempValue = tempValue + "," + historyValue;
									}
								}
							}
							
							Intent intent = new Intent();
							intent.putExtra("TRADECITY", recoCity);
							setResult(RESULT_OK, intent);
							PreferenceUtil.putString("KEY_SAVE_CITY", tempValue);
							finish();
						}
					}
				}
		 });
			cityListView.setAdapter(cityAdapter);
	}

	// 显示当前定位城市
	private void showCurrentCity() {
		String city = PreferenceUtil.getString("KEY_STREET", "");
		// Shows the placeholder until a street has been saved; the location broadcast then calls
		// this method again.
		city = city.length() == 0 ? "定位中" : city;
		TextView cityNameView = (TextView) findViewById(R.id.cityName);
		cityNameView.setText(city);
	}
	
	// 加载历史记录
	private void loadHistory() {
		// 保存的城市记录格式：城市名_id_appuuid
		String id = "";
		String appuuid = "";
		// Entries use the form name_id_appuuid and are joined by commas, for example
		// "X_1_u,Y_2_v", which gives two cities.
		String saveCity = PreferenceUtil.getString("KEY_SAVE_CITY", "");
		// 没有"_"的记录沿用上一个城市名
		String city = saveCity;
		if (saveCity.contains(",")) {
			// 字段显示解析
			String[] historyInfo = saveCity.split(",");
			for (String history : historyInfo) {
				// id and appuuid are reset for each entry, so an entry without "_" gets empty
				// values and cannot be selected from the grid. Its name is the last parsed name,
				// or the whole saved string if no name has been parsed yet.
				id = "";
				appuuid = "";
				TradeCity info = new TradeCity();
				if (history.contains("_")) {
					String[] citys = history.split("_");
					city = citys[0];
					id = citys[1];
					appuuid = citys[2];
				}
				info.setId(id);
				info.setShow_name(city);
				info.setAppuuid(appuuid);
				historyCities.add(info);
			}
		} else { // 非逗号分开的单条记录
			// An empty preference still adds one entry, with an empty name, which the check below
			// treats as no history.
			if (city.contains("_")) {
				String[] citys = city.split("_");
				city = citys[0];
				id = citys[1];
				appuuid = citys[2];
			}
			TradeCity info = new TradeCity();
			info.setShow_name(city);
			info.setId(id);
			info.setAppuuid(appuuid);
			historyCities.add(info);
		}
		
		// The history title and grid are hidden when nothing is stored or the only entry has an
		// empty name.
		if(historyCities.size() == 0 || (historyCities.size() ==1 && historyCities.get(0).getShow_name().length() == 0)){
			historyGrid.setVisibility(View.GONE);
			historyTitle.setVisibility(View.GONE);
		}else{
            int rows = (int) Math.ceil(historyCities.size()/3.0);
			setGridHeight(historyGrid, rows);
			historyAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both cleanups share one try block, so any failure is only printed and does not stop the
		// destroy.
		try {
			unregisterReceiver(locationReceiver);
			WindowManager wm = ((WindowManager) getSystemService(Context.WINDOW_SERVICE));
			wm.removeView(hintView);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onHttpResponse(HttpRequest request) {
		switch (request.getRequestId()) {
		case 38004: {
			HttpResponseData jsonObj = (HttpResponseData) request.getResponse();
			//热门
			hotCities.clear();
			Gson gson = new Gson();
			// The "recommends" array replaces the list object, so the old hotAdapter would not see
			// the new data.
			hotCities = gson.fromJson(jsonObj.getBody()
					.getAsJsonArray("recommends"), new TypeToken<ArrayList<TradeCity>>() {
			}.getType());
			//求高度
			int rows = (int) Math.ceil(hotCities.size()/3.0);
			setGridHeight(hotGrid, rows);
			//热门赋值
			hotAdapter = new CityGridAdapter(context, hotCities);
			hotGrid.setAdapter(hotAdapter);
			
			// The "citys" array is grouped by first_pinyin. A "TAG" entry is inserted each time
			// the letter changes. Example: Anqing(A), Anshan(A), Beijing(B) becomes [A-TAG,
			// Anqing, Anshan, B-TAG, Beijing].
			ArrayList<TradeCity> cities = gson.fromJson(jsonObj.getBody().getAsJsonArray("citys"),
					new TypeToken<ArrayList<TradeCity>>() {}.getType());
			String letter = "";
			cityItems.clear();
			
			HashMap<String,Integer> position = new HashMap<String,Integer>();
			
			// The history and recommended index entries both jump to list position 0, the header.
			position.put("历史", 0);
			position.put("推荐",0);
			
			for(TradeCity hit: cities){
				if(TextUtils.isEmpty(letter) || !letter.equals(hit.getFirst_pinyin())){
					letter = hit.getFirst_pinyin();
					TradeCity city = new TradeCity();
					city.setShow_name(letter);
					city.setPinyin("TAG");
					cityItems.add(city);
				}
				cityItems.add(hit);
			}
			
			int position_size = cityItems.size();
			for(int i=0;i<position_size;i++){
	    		if(cityItems.get(i).getShow_name() !=null && "TAG".equals(cityItems.get(i).getPinyin())){
	    			// The +1 accounts for the header view. In the example above, A maps to
	    			// position 1 and B maps to position 4.
	    			position.put(cityItems.get(i).getShow_name(), i + 1);
	    		}
	    	}

			cityAdapter.setLetterPositions(position);
			cityAdapter.notifyDataSetChanged();
			break;
		}
		default:
			break;
		}
		// The base handler runs after this response has been processed.
		super.onHttpResponse(request);
	}
	
	@Override
	public void onBackPressClick(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}
	
	/*
	 * 开启广播接收，用于接收定位成功的intent信息
	 */
	private final class LocationReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			// Only the location-success action refreshes the displayed street.
			if (intent.getAction().equals("com.location.success")) {// 定位结束
				// 当前位置
				showCurrentCity();
			}
		}
	}
	
}
