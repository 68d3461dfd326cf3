/*
 * Shows the web page for the selected bottom tab in a WebView. The URL comes from the tab config
 * plus a query string of user, network, device and location values. loadTabUrl runs on view
 * creation, on tab shown and on resume, and usually skips reloading while the same user is still
 * current. The WebViewClient uses three flags to decide whether a tapped link opens a new screen
 * or loads in place. Page JavaScript clicks arrive in onJSClick and are sent to publish, pay, mall
 * or generic handlers, and responses to requests 100 and 250004 store profile ids or start
 * payment.
 */
package com.veldania.priritor.ydypt.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.tuita.sdk.TuitaSdk;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.circle.activity.PublishActivity;
import com.veldania.priritor.circle.ui.CircleNavigator;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.module.JSClick;
import com.veldania.priritor.module.SearchResultItem;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.ApiConfig;
import com.veldania.priritor.net.HttpResponseData;
import com.veldania.priritor.net.NetworkUtils;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.ui.DataLoadingHelper;
import com.veldania.priritor.ui.webview.JavascriptInterface;
import com.veldania.priritor.utils.ActionRouter;
import com.veldania.priritor.utils.AppForegroundChecker;
import com.veldania.priritor.utils.ConnectionChecker;
import com.veldania.priritor.utils.DeviceUtils;
import com.veldania.priritor.utils.JsClickHandler;
import com.veldania.priritor.utils.PreferenceUtil;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.UrlOpener;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.utils.ZSSecret;
import com.veldania.priritor.ydypt.module.CloudingConfigBean;
import com.veldania.priritor.ydypt.module.MineBean;
import com.veldania.priritor.ydypt.ui.webview.CGridWebView;
import com.veldania.priritor.ydypt.utils.TextStyleHelper;
import com.veldania.priritor.ydypt.utils.YDYBaseWebChromeClient;

import channel.ChannelConfig;

import login.LoginChecker;

import request.ApiRequest;

import http.HttpListener;
import http.HttpRequest;
import http.RequestManager;

import config.AppConfig;

import menu.ImageLongClickMenu;

import java.util.ArrayList;
import java.util.Locale;

public class WebGridFragment2 extends BaseTabFragment implements JavascriptInterface.JsClickCallback {

	/**
	 * Static, so shared by every instance. It is true at start and set again by onStop when the
	 * whole app leaves the foreground. onResume clears it after posting the push-animation script,
	 * so that script runs at most once per return to the foreground.
	 */
	public static boolean pushAnimationPending = true;

	CGridWebView webView;
	private TextView titleView;
	/**
	 * Replaced in loadTabUrl, which loads it only after the query string is appended.
	 */
	private String pageUrl = "http://203.0.113.10/Home/index?pfAppName=com.example.grid";
	private String tabName = "";
	private SearchResultItem searchResult;
	JSClick jsClick;
	private int jsClickResult;
	private String queryString;
	/**
	 * The user the page was last loaded for. loadTabUrl skips a reload when this equals the
	 * current user, and setting it to null forces the next call to reload.
	 */
	private User currentUser;
	/**
	 * True when no page load is running. onPageStarted sets it false and onPageFinished restores
	 * it.
	 */
	boolean pageLoaded = true;
	/**
	 * Set when a URL override arrives before the current page has finished, which marks it as a
	 * redirect rather than a tap.
	 */
	boolean urlRedirecting = false;
	/**
	 * Set at the start of every loadTabUrl call and cleared when a load finishes without a
	 * redirect, so redirects of that first load stay inside the WebView.
	 */
	boolean reloadPending = false;

	YDYBaseWebChromeClient chromeClient;
	/**
	 * File-chooser callbacks: the single-Uri form is used before Lollipop and the array form from
	 * Lollipop on.
	 */
	ValueCallback<Uri> uploadMessage;
	ValueCallback<Uri[]> uploadMessageArray;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View root = View.inflate(getActivity(), R.layout.layout_fragment_webgrid, null);

		webView = (CGridWebView) root.findViewById(R.id.wv_grid);

		webView.setJsClickCallback(this);

		webView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public final boolean onLongClick(View v) {
				// Only a press on an image opens the image menu. Returning false leaves the
				// WebView's own long-press handling in place.
				WebView.HitTestResult htr = webView.getHitTestResult();
				if (htr.getType() == WebView.HitTestResult.IMAGE_TYPE || htr.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
					new ImageLongClickMenu(getActivity(), htr.getExtra()).show();
				}
				return false;
			}
		});

		webView.setHorizontalScrollBarEnabled(false);

		titleView = (TextView) root.findViewById(R.id.tv_news_title);

		// The loading view stays visible until the first onPageFinished hides it.
		loadingHelper = new DataLoadingHelper(getActivity(), root.findViewById(R.id.ll_data_loading));
		loadingHelper.showLoading();

		TextStyleHelper.applyTitleStyle(titleView);

		// Picks the title bar form by channel. Two channels hide the bar for a certain tab name,
		// and the donation channel adds a button and centres a white title. All others use
		// initTitleBar, and tab is null outside MainActivity.
		CloudingConfigBean.CloudingTab tab = getCurrentTabConfig();
		if(ChannelConfig.isOperationChannel() && tab != null && "".equals(tab.getTabName())){
			root.findViewById(R.id.ll_news_title).setVisibility(View.GONE);
		}else if(ChannelConfig.isCenteredTitleChannel() && tab != null && "".equals(tab.getTabName())){
			root.findViewById(R.id.ll_news_title).setVisibility(View.GONE);
		}else if(ChannelConfig.isDonationChannel()){
			root.findViewById(R.id.ll_news_title).setBackgroundColor(Color.parseColor(""));
			TextView view = (TextView) root.findViewById(R.id.huiai_lejuan);
			view.setVisibility(View.VISIBLE);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View v) {
					// Opens the web page for logged-in users and sends everyone else to login.
					if (LoginChecker.isLoggedIn()) {
						ActionRouter.openWeb(activity, "", UrlConfig.getHuiaiHost()+"webHtml/ljAdd", "interactWeb", 1);
					} else {
						ActionRouter.startLogin(activity);
					}
				}
			});
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			titleView.setTextColor(Color.WHITE);
		}
		else{
			initTitleBar(root,R.id.ll_news_title);
		}

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Marks a load in progress so that any override during it counts as a redirect.
				pageLoaded = false;
			}

			// Plain load: started sets pageLoaded false, then finishing sets it true and clears
			// reloadPending. If a redirect came first, urlRedirecting is still true here, so
			// pageLoaded stays false and only the flag is reset. The redirected page's own finish
			// then completes the cycle.
			public void onPageFinished(WebView view, String url) {
				if(!urlRedirecting) {
					pageLoaded = true;
				}

				if (pageLoaded && !urlRedirecting) {
					reloadPending = false;
				} else {
					urlRedirecting = false;
				}
				loadingHelper.hideLoading();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!pageLoaded) {
					urlRedirecting = true;
				}
				// Every URL passes through UrlOpener.handleUrl before the routing below is
				// decided.
				UrlOpener.handleUrl(getActivity(), url);

				WebView.HitTestResult hitTestResult = view.getHitTestResult();
				if (hitTestResult != null) {
					// Case: the user taps a link after the page has loaded (pageLoaded true,
					// urlRedirecting false), and ActionRouter opens it in a new screen. Case: a
					// redirect while reloadPending is still true skips both inner branches and
					// falls through to load in place. Other hit types also load in place, and each
					// path returns true after starting its own load.
					switch (hitTestResult.getType()) {
						case WebView.HitTestResult.UNKNOWN_TYPE:
						case WebView.HitTestResult.IMAGE_TYPE:
						case WebView.HitTestResult.SRC_ANCHOR_TYPE:
						case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
							if (!urlRedirecting) {
								if (pageLoaded) {
									ActionRouter.openUrl(activity, url, "");
									return true;
								} else {
									view.loadUrl(url);
									return true;
								}
							} else {
								if (!reloadPending) {
									if (pageLoaded) {
										ActionRouter.openUrl(activity, url, "");
										return true;
									} else {
										view.loadUrl(url);
										return true;
									}
								}
							}
					}
				}
				view.loadUrl(url);
				return true;
			}
		});
		// Geolocation is enabled before the first load. The chrome client is kept so
		// onActivityResult can pass file-chooser results back to it.
		webView.getSettings().setGeolocationEnabled(true);
		webView.setWebChromeClient(chromeClient = new YDYBaseWebChromeClient(getActivity(), uploadMessage, uploadMessageArray) {
		});

		// Runs after both clients are set, so the page-state flags track this first load.
		loadTabUrl();

		// Request id 100 is answered in onHttpResponse, which stores the profile ids.
		if (ChannelConfig.isOperationChannel() || ChannelConfig.isMemberShopChannel(getContext())) {
			RequestManager.getInstance().requestMineInfo(100, UserManager.getInstance().getToken(), this);
		}

		return root;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// The chrome client handles results when it exists. Otherwise the fallback hands the
		// chosen Uri, or null when cancelled or empty, to whichever callback is pending and clears
		// it so it is answered only once. The WebView expects an answer even on cancel.
		if(chromeClient != null) {
			chromeClient.onActivityResult(requestCode, resultCode, intent);
		} else if (requestCode == YDYBaseWebChromeClient.FILE_CHOOSER && (uploadMessage != null || uploadMessageArray != null)) {
			Uri result = null;
			if (intent != null) {
				result = resultCode == getActivity().RESULT_OK ? intent.getData() : null;
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				if (uploadMessageArray != null) {
					if (result != null) {
						uploadMessageArray.onReceiveValue(new Uri[]{result});
					} else {
						uploadMessageArray.onReceiveValue(null);
					}
					uploadMessageArray = null;
				}
			} else {
				if (uploadMessage != null) {
					if(result != null) {
						uploadMessage.onReceiveValue(result);
					} else {
						uploadMessage.onReceiveValue(null);
					}
					uploadMessage = null;
				}
			}
		}
	}

	/**
	 * Returns the config entry at MainActivity's current tab index, or null when the fragment is
	 * hosted by another activity.
	 */
	private CloudingConfigBean.CloudingTab getCurrentTabConfig(){
		CloudingConfigBean.CloudingTab tab = null;
		if(getActivity() instanceof  MainActivity){
			MainActivity act = (MainActivity) getActivity();
			tab = MainApplication.getInstance().getTabBarConfigList().get(act.getCurrentTab());
		}
		return tab;
	}

	private void loadTabUrl(){
		// Set before the skip check, so even a skipped call leaves redirects of a still-running
		// load inside the WebView.
		reloadPending  = true;
		User nowUser = UserManager.getInstance().getUser();
		// Skip rule: not the operation channel, no pending publish success and the same non-null
		// user as last time. In that case nothing reloads, except that the push-animation channel
		// reloads for one tab name. A publish success forces a reload and is cleared below.
		if(!ChannelConfig.isOperationChannel() && !PublishActivity.ISSENDSUCCESS &&
				nowUser != null && currentUser != null && currentUser.equals(nowUser)){
			if(ChannelConfig.isPushAnimationChannel()){
				CloudingConfigBean.CloudingTab tab = getCurrentTabConfig();
				if("".equals(tab.getTabName())){
					webView.reload();
					return;
				}
			}

			return;
		}

		PublishActivity.ISSENDSUCCESS = false;

		if(getActivity() instanceof  MainActivity){
			MainActivity act = (MainActivity) getActivity();
			CloudingConfigBean.CloudingTab tab = MainApplication.getInstance().getTabBarConfigList().get(act.getCurrentTab());
			tabName = tab.getTabName();

			String tabType = tab.getTabType().toUpperCase(Locale.ROOT);
			// These tab types return before any load and before the title is set. The type is
			// upper-cased first, so case in the config does not matter.
			if("HOMEPAGE".equals(tabType)
					|| "INTERACTWEBTAB1".equals(tabType)
					|| "INTERACTWEBTAB".equals(tabType)
					|| "INTERACTWEBTAB".equals(tabType)
					|| "INTERACTWEB".equals(tabType))
				return;

			if(!tabType.contains("") && !tabType.equals("")
					&& !tabType.equals("INKE") && !tabType.equals("") && !tabType.equals("STAR")) {
				currentUser = null;
			}

			// Logged in here means user type "1", and anonymous is sent as 1 in that case.
			boolean islogin = nowUser != null && nowUser.userType().equals("1");
			StringBuilder builder = new StringBuilder();


			// URL source by channel. The operation channel builds its URL from the user's image
			// plus encrypted JSON of the user id and name, which stay empty when logged out. The
			// member-shop channel uses a fixed URL, and all others use the tab's own URL.
			if(ChannelConfig.isOperationChannel() && "".equals(tab.getTabName())){
				String loginname = "";
				String userid = "";
				String userface = "";
				if(LoginChecker.isLoggedIn()){
					loginname = nowUser.userName();
					userid = "" + nowUser.userId();
					userface = nowUser.image();
				}
				String json = "{\"userId\":\"" + userid + "\",\"userName\":\"" + loginname + "\"}";
				pageUrl = UrlConfig.afbOperation + "?face_img="+ userface +""+ ZSSecret.encrypt(json);
			}
			else if (ChannelConfig.isMemberShopChannel(getContext()) && "".equals(tab.getTabName())) {
				pageUrl = "http://cf.shop.example/app/index.php?i=6&c=entry&m=ewei_shopv2&do=mobile&r=member";
			}
			else{
				pageUrl = tab.getTabUrl();
			}

			// A "tabUrl" fragment argument overrides whatever URL was chosen above.
			if(getArguments() != null){
				String urlset = getArguments().getString("tabUrl");
				if(urlset != null){
					pageUrl = urlset;
				}
			}

			// With no URL nothing loads, and clearing currentUser makes the next call try again.
			if(StringUtils.isEmpty(pageUrl)) {
				currentUser = null;
				return;
			}

			// Remembered so that later calls with the same user take the skip path.
			currentUser = nowUser;

			pageUrl = (null == pageUrl) ? "" : pageUrl;
			if (pageUrl != null && pageUrl.contains("?")) {
				if (pageUrl.endsWith("&")) {
					builder.append("userid=");
				}
				else {
					builder.append("&userid=");
				}
			}
			else {
				builder.append("?userid=");
			}
			// Location values come from preferences and are empty when never stored.
			builder.append(null != nowUser ? nowUser.userId() : "")
					.append("&anonymous=").append(islogin ? 1 : 0)
					.append("&wifi=").append(NetworkUtils.isWifi(MainApplication.getInstance()) ? "1" : "0")
					.append("&imei=").append(DeviceUtils.getImei(MainApplication.getInstance()))
					.append("&pfAppName=").append(TuitaSdk.getAppName(MainApplication.getInstance()))
					.append("&appname=").append(AppConfig.appName)
					.append("&api_appname=").append(TuitaSdk.getAppName(MainApplication.getInstance()))
					.append("").append(ApiConfig.getVersionParam())
					.append("&type=").append(ApiConfig.clientType)
					.append("&lat=").append(PreferenceUtil.getInstance().getString("KEY_LAT", ""))
					.append("&long=").append(PreferenceUtil.getInstance().getString("KEY_LNG", ""))
					.append("&province=").append(PreferenceUtil.getInstance().getString("KEY_PROVINCE", ""))
					.append("&city=").append(PreferenceUtil.getInstance().getString("KEY_CITY", ""));
			// StringUtils.appendUserParams adds further user fields to the same builder before it
			// is turned into a string.
			StringUtils.appendUserParams(pageUrl, nowUser, builder);

			UrlOpener.handleUrl(activity, pageUrl);
			queryString = builder.toString();

			// The final URL is the chosen page URL followed by the built query string.
			webView.loadUrl(pageUrl + queryString);
		}
		// Reached only when the load path did not return early, or when the host is not
		// MainActivity.
		titleView.setText(tabName);

		if(ChannelConfig.isCenteredTitleChannel() && "".equals(tabName)){
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		}
	}



	@Override
	public final void onTabShown() {
		super.onTabShown();
		// Some channels forget the user on every tab selection, so loadTabUrl always reloads for
		// them.
		if (ChannelConfig.isResetUserOnTabSelected())
			currentUser = null;
		loadTabUrl();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Called on every resume. The skip rule in loadTabUrl keeps this from reloading when
		// nothing has changed.
		loadTabUrl();

		if (ChannelConfig.isPushAnimationChannel() && pushAnimationPending && !ConnectionChecker.isOffline()) {
			webView.post(new Runnable() {
				@Override
				public final void run() {
					// Stores the current time as the new stamp and reads the previous one. The
					// page script gets both times and the user id only when a previous stamp
					// exists, so the very first resume (last = 0) just records the time.
					long now = System.currentTimeMillis();
					long last = PreferenceUtil.getInstance().getLong("MA_YI_LAST_STAMP", 0L);
					PreferenceUtil.getInstance().putLong("MA_YI_LAST_STAMP", now);

					if (0 != last && null != currentUser) {
						webView.loadUrl("javascript:isPushAnimation('" + last + "','" + now + "','" + currentUser.userId() + "')");
					}
				}
			});
		}

		// Cleared in every channel, so later resumes do nothing until onStop sets it again.
		pushAnimationPending =false;

	}

	@Override
	public void onStop() {
		super.onStop();
		// Checks the whole app rather than this fragment, so switching tabs does not re-arm the
		// animation.
		if (!AppForegroundChecker.isForeground()) {
			pushAnimationPending = true;
		}
	}


	@Override
	public void onJSClick(final JSClick jsc) {
		// Kept so that the 250004 response can later read this click's redirect URL.
		jsClick = jsc;
		try {
			// One search item is reused across clicks, and each click overwrites its fields. Its
			// image list holds just this click's single image.
			if(searchResult == null) {
				searchResult = new SearchResultItem();
			}
			searchResult.title_$eq(jsc.title());
			searchResult.keyword_$eq(jsc.keyword());
			searchResult.srpId_$eq(jsc.srpId());
			searchResult.md5_$eq(jsc.md5());
			searchResult.url_$eq(jsc.url());
			ArrayList<String> list = new ArrayList<String>();
			list.add(jsc.image());
			searchResult.image_$eq(new ArrayList<String>(list));
			searchResult.description_$eq(jsc.description());
			searchResult.callback_$eq(jsc.getCallback());
			// For a logged-in user, publishMsg sends request 10005 and opens the publish screen on
			// any response, while errors are ignored. Others are sent to login.
			if("publishMsg".equals(jsc.getCategory())){
				User user = UserManager.getInstance().getUser();
				boolean isLogin = user != null && user.userType().equals("1");
				if(isLogin){
					ApiRequest apiRequest = new ApiRequest(10005,new HttpListener() {
						@Override
						public void onHttpStart(HttpRequest request) {

						}

						@Override
						public void onHttpResponse(HttpRequest request) {
							CircleNavigator.openPublish(getContext(),null,jsc.getId(),jsc.getSrp_id(),1,UserManager.getInstance().getUserId(),"");
						}

						@Override
						public void onHttpError(HttpRequest request) {

						}
					});
					apiRequest.setParams(UserManager.getInstance().getToken(),jsc.getId(),"");
				 	RequestManager.getInstance().addRequest(apiRequest);
				}else{
					ActionRouter.startLogin(getContext());
				}
			}else if(jsc.isMallPay()){
				User user = UserManager.getInstance().getUser();
				boolean islogin = user != null && user.userType().equals("1");
				if(islogin)
					ActionRouter.startPay(activity,jsc,true,true);
				else
					ActionRouter.startLogin(getActivity());
			}else if(jsc.isContinuePay()){
				// Posted so the load runs on the WebView's thread. It opens the order-list URL
				// from preferences, or the built-in default.
				webView.post(new Runnable() {
					@Override
					public final void run() {
						String mallurl = PreferenceUtil.getInstance().getString("", "http://ydytest.mall.example/orderlists.php");
						webView.loadUrl(mallurl);
					}
				});
			} else{

				// GET_SETTING_ID refreshes the profile through request 100 and still continues to
				// the checks below.
				if ("GET_SETTING_ID".equals(jsc.getCategory())) {
					RequestManager.getInstance().requestMineInfo(100, UserManager.getInstance().getToken(), this);
				}
				if(jsc.isReturnMall()){
					webView.post(new Runnable() {
						@Override
						public final void run() {
							String mallurl = PreferenceUtil.getInstance().getString("", "http://ydytest.mall.example/orderlists.php");
							// Prefers the stored return URL and falls back to the order-list URL.
							String returnUrl = PreferenceUtil.getInstance().getString("YDYPT_RETURN_MAIL",mallurl);
							webView.loadUrl(returnUrl);
						}
					});
				}else {
					// All remaining categories go to JsClickHandler together with the filled
					// search item.
					jsClickResult = JsClickHandler.handle(getActivity(), jsc, searchResult);
				}
			}
		} catch (Exception e) {
			// Any failure while handling a click is printed, so a bad event cannot crash the
			// fragment.
			e.printStackTrace();
		}
	}

	@Override
	public void onHttpResponse(HttpRequest request) {
		super.onHttpResponse(request);
		switch (request.getRequestId()) {
			case 100:
				// Parses the profile and stores the ids of the reader and setting entries plus the
				// raw JSON. On malformed JSON, parsing fails before anything is stored.
				String responseMine = ((HttpResponseData)request.getResponse()).body.toString();
				try {
					MineBean mine = new Gson().fromJson(responseMine, MineBean.class);
					ArrayList<MineBean.MineInfo> info = mine.getMineInfo();
					for (MineBean.MineInfo item: info) {
						String category = item.getCategory();
						if ("reader".equals(category)) {
							PreferenceUtil.getInstance().putString("READER_ID", item.getId());
						}
						else if ("setting".equals(category)) {
							PreferenceUtil.getInstance().putString("SETTING_ID", item.getId());
						}
					}

					PreferenceUtil.getInstance().putString("MINE_JSON", responseMine);
					break;
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				break;
			case 250004:
				JsonObject data = ((HttpResponseData) request.getResponse()).body;
				// Code "0" shows the server's message. Any other code stores the redirect URL of
				// the last JS click and starts payment with the methods the server allows. A
				// missing field drops into the catch, which logs and shows the error text.
				String code = data.get("code").getAsString();
				if(code.equals("0")){
					String msg = data.get("msg").getAsString();
					Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
				}else{
					// Depends on onJSClick having run first, since jsClick is set only there.
					String returnUrl = jsClick.redirecturl;
					PreferenceUtil.getInstance().putString("",returnUrl);
					try {
						boolean aliPayInfo = data.get("aliPayInfo").getAsBoolean();
						boolean wxPayInfo = data.get("wxPayInfo").getAsBoolean();
						if (aliPayInfo || wxPayInfo) {
							ActionRouter.startPay(getActivity(), jsClick, wxPayInfo, aliPayInfo);
						} else {
							Toast.makeText(getActivity(), "商城暂不支持支付", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						Log.e("PAY_GET", e.getMessage()+"");
						Toast.makeText(getActivity(), e.getMessage()+"", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Adds nothing beyond the base class's error handling.
	 */
	@Override
	public void onHttpError(HttpRequest request) {
		super.onHttpError(request);
	}

}
