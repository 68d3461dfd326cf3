/*
 * Shows one bottom tab as a web page in a CGridWebView, with a title bar whose look depends on the
 * channel. onCreateView builds the view, installs a WebViewClient that uses the pageLoaded,
 * redirected and forceReload flags to decide whether a link loads in place or opens through
 * ActionRouter, and then calls loadTabUrl. loadTabUrl, which onTabShown and onResume also call,
 * rebuilds the tab URL with user, device and location query parameters, and skips the reload while
 * currentUser still matches the logged-in user. Clicks raised by page JavaScript reach onJSClick,
 * which sends them to login, publish, payment, mall pages or JsClickHandler; it also keeps the
 * click in jsClick for the payment response in onHttpResponse, where request 100 stores reader and
 * setting ids in preferences.
 */
package com.veldania.priritor.ydypt.fragment;

import android.annotation.SuppressLint;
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
import android.webkit.WebView.HitTestResult;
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

import config.AppConfig;
import menu.ImageLongClickMenu;

import request.ApiRequest;

import http.HttpListener;
import http.HttpRequest;
import http.RequestManager;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Implements the JavaScript click callback so that the web view can pass page actions back to the
 * fragment through onJSClick.
 */
public class WebGridFragment0 extends BaseTabFragment implements JavascriptInterface.JsClickCallback
{
    /**
     * Created in onCreateView and used by every later load, reload and JavaScript call, so none of
     * them may run before the view exists.
     */
    CGridWebView webView;
    private TextView titleView;

    /**
     * Starting URL only; loadTabUrl replaces it with the tab's URL or with the tabUrl fragment
     * argument before anything is loaded.
     */
    private String pageUrl = "http://203.0.113.10/Home/index?pfAppName=com.gongge4";// 默认的首页
    private String tabName = "";

    /**
     * Cleared in onPageStarted and set again in onPageFinished only when no redirect was seen, so
     * it stays false across a redirect chain.
     */
    boolean pageLoaded = true;// 当前页面是否已经加载
    /**
     * Set when shouldOverrideUrlLoading runs before the current page finished, which marks the
     * navigation as a redirect rather than a tap.
     */
    boolean redirected = false;// 是否重定向了
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, which is why the InflateParams lint warning is suppressed on
        // this method.
        View v = View.inflate(getActivity(), R.layout.layout_fragment_webgrid, null);

        webView = (CGridWebView) v.findViewById(R.id.wv_grid);

        // Page JavaScript click events are delivered to onJSClick on this fragment.
        webView.setJsClickCallback(this);
        // A long press on an image, or on a link wrapping an image, opens a menu for that image
        // URL.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                HitTestResult htr = webView.getHitTestResult();
                if (htr.getType() == HitTestResult.IMAGE_TYPE || htr.getType() == HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    new ImageLongClickMenu(getActivity(), htr.getExtra()).show();
                }
                // Returning false leaves the long press unconsumed, so the web view's own
                // long-press handling still runs.
                return false;
            }
        });
        webView.setHorizontalScrollBarEnabled(false);// 去除滚动条

        titleView = (TextView) v.findViewById(R.id.tv_news_title);
        // The loading view shown here is hidden again in onPageFinished, after the first page and
        // after every later one.
        loadingHelper = new DataLoadingHelper(getActivity(), v.findViewById(R.id.ll_data_loading));
        loadingHelper.showLoading(); // 显示等待view
        TextStyleHelper.applyTitleStyle(titleView);

        // 判断隐藏头部,是否只有中间栏才显示标题
        CloudingConfigBean.CloudingTab tab = null;
        // The tab config is found by the activity's current tab index; outside MainActivity the
        // tab stays null and the title bar falls through to the other branches.
        if (getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getActivity();
            tab = MainApplication.getInstance().getTabBarConfigList()
                    .get(mainActivity.getCurrentTab());
        }
        if ((ChannelConfig.isOperationChannel() && tab != null && "".equals(tab.getTabName())) || (
                ChannelConfig.isCenteredTitleChannel() && tab != null && "".equals(tab.getTabName()))) {
            v.findViewById(R.id.ll_news_title).setVisibility(View.GONE);
        } else if (ChannelConfig.isDonationChannel()) {
            v.findViewById(R.id.ll_news_title).setBackgroundColor(Color.parseColor(""));
            TextView lejuan = (TextView) v.findViewById(R.id.huiai_lejuan);
            lejuan.setVisibility(View.VISIBLE);
            lejuan.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // A tap on the extra title-bar button opens the web page only for a logged-in
                    // user and sends everyone else to the login screen.
                    if (LoginChecker.isLoggedIn()) {
                        ActionRouter.openWeb(activity, "",
                                UrlConfig.getHuiaiHost() + "webHtml/ljAdd",
                                "interactWeb", 1);

                    } else {
                        ActionRouter.startLogin(activity);
                    }
                }
            });
            ((RelativeLayout.LayoutParams) titleView.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
            titleView.setTextColor(Color.WHITE);
        } else {
            // Used when neither special channel case applies.
            initTitleBar(v, R.id.ll_news_title);
        }

        // The client keeps the navigation state flags in step with page events. Trace of a first
        // load with one server redirect: loadTabUrl sets forceReload, onPageStarted clears
        // pageLoaded, and the redirect sets redirected. The first finish then only resets
        // redirected, and the second finish sets pageLoaded and clears forceReload.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pageLoaded = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // During a redirect the first finish leaves pageLoaded false, so the finish of the
                // final page is the one that marks it loaded.
                if (!redirected) {
                    pageLoaded = true;
                }
                // forceReload is cleared only after a clean, fully loaded page; any other finish
                // just resets the redirect flag for the next page.
                if ( pageLoaded && !redirected) {
                    forceReload = false;
                }else{
                    redirected = false;
                }
                loadingHelper.hideLoading();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A URL request while the current page is still loading counts as a redirect.
                if (!pageLoaded) {
                    redirected = true;
                }
                // Every requested URL is offered to UrlOpener first, whichever branch then handles
                // it.
                UrlOpener.handleUrl(getActivity(),url);
                HitTestResult hitTestResult = view.getHitTestResult();
                if (hitTestResult != null) {
                    // Only these four hit-test types can be sent out through ActionRouter. Other
                    // types, and a null hit test, load in place at the end of the method.
                    switch (hitTestResult.getType()) {
                        case HitTestResult.UNKNOWN_TYPE:
                        case HitTestResult.IMAGE_TYPE:
                        case HitTestResult.SRC_ANCHOR_TYPE:
                        case HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                            // With no redirect, a tap on a fully loaded page opens through
                            // ActionRouter and the tab keeps its page. During a load, the URL
                            // stays in this view.
                            if (!redirected) {
                                if (pageLoaded) {
                                    ActionRouter.openUrl(activity, url, "");
                                    return true;
                                }else {
                                    view.loadUrl(url);
                                }
                            }else {
                                // During the first load of a tab, forceReload keeps redirects
                                // inside this view even if pageLoaded is already true.
                                if (forceReload) {
                                    view.loadUrl(url);
                                }else {
                                    if (pageLoaded) {
                                        ActionRouter.openUrl(activity, url, "");
                                        return true;
                                    }else {
                                        view.loadUrl(url);
                                    }
                                }
                            }
                            // Returning true here and below means the web view never runs a
                            // navigation itself; each URL is loaded explicitly or handed to
                            // ActionRouter.
                            return true;
                    }
                }
                view.loadUrl(url);

                return true;
            }
        });
        webView.getSettings().setGeolocationEnabled(true);
        // The chrome client is given the two upload callback fields as they are at this point.
        // File chooser results are then passed to it from onActivityResult.
        webView.setWebChromeClient(chromeClient = new YDYBaseWebChromeClient(getActivity(), uploadMessage, uploadMessageArray) {
                });
        // First load of the tab; forceReload is set inside before the URL is requested.
        loadTabUrl();

        // Request id 100 is answered in onHttpResponse, which stores the reader and setting ids.
        if (ChannelConfig.isOperationChannel() || ChannelConfig.isMemberShopChannel(getContext())) {
            // 请求版权reader id 和setting id
            RequestManager.getInstance().requestMineInfo(100, UserManager.getInstance().getToken(), this);
        }
        return v;

    }

    YDYBaseWebChromeClient chromeClient;

    ValueCallback<Uri> uploadMessage;

    ValueCallback<Uri[]> uploadMessageArray;

    /**
     * Once onCreateView has run, chromeClient is set and handles the result. The fallback below
     * answers the fragment's own upload callbacks.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (chromeClient != null) {
            // 来自YDYBaseWebChromeClient的回调
            chromeClient.onActivityResult(requestCode, resultCode, intent);
        } else {
            // A file is passed on only when the result is OK and an intent came back. Otherwise
            // null is delivered, so a pending file request in the page still gets an answer on
            // cancel.
            if (requestCode == YDYBaseWebChromeClient.FILE_CHOOSER) {
                if (uploadMessage == null && uploadMessageArray == null) {
                    return;
                }
                Uri result = null;
                if (intent != null) {
                    if (resultCode == getActivity().RESULT_OK) {
                        result = intent.getData();
                    }
                }

                // Lollipop and later use the array callback, wrapping a single chosen file in a
                // one-element array. Each callback is cleared after use so it is answered only
                // once.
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
                        if (result != null) {
                            uploadMessage.onReceiveValue(result);
                        } else {
                            uploadMessage.onReceiveValue(null);
                        }
                        uploadMessage = null;
                    }
                }
            }
        }
    }

    /**
     * 加载当前tab所代表的url
     */
    private void loadTabUrl() {
        // Set before any early return, so redirects of this load are kept in the view until a
        // clean page finish clears the flag.
        forceReload =true;
        User user = UserManager.getInstance().getUser();
        // The URL is rebuilt unless the channel is not the operation channel, no publish has
        // succeeded since the last load, and currentUser equals the logged-in user. The check uses
        // equals, so a different user object with equal data also skips the rebuild.
        if (!ChannelConfig.isOperationChannel()
                && !PublishActivity.ISSENDSUCCESS // 没有发表成功
                && user != null
                && currentUser != null
                && currentUser.equals(user)) // 用户没有改变
        {
            if (ChannelConfig.isPushAnimationChannel()) {
                // In the push-animation channel the unchanged page is still refreshed with a plain
                // reload.
                webView.reload();// 没有新数据,也有可能重新load实现翻新的功能
            }
        } else {

            // Cleared at once so that the next call, with the same user, can take the skip branch.
            PublishActivity.ISSENDSUCCESS = false;
            // 为了判断需要跳转的tab藐予特殊对待
            if (getActivity() instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) getActivity();
                CloudingConfigBean.CloudingTab tab = MainApplication.getInstance()
                        .getTabBarConfigList().get(mainActivity.getCurrentTab());

                // Kept in the field and shown in the title view at the end of this method.
                this.tabName = tab.getTabName();// 多出titlebar的名子

                // Upper-casing with Locale.ROOT keeps the comparisons below the same under any
                // device locale.
                String tabBarType = tab.getTabType().toUpperCase(Locale.ROOT);
                if ("HOMEPAGE".equals(tabBarType)
                        || "INTERACTWEBTAB1".equals(tabBarType)
                        || "INTERACTWEBTAB11".equals(tabBarType)
                        || "INTERACTWEBTAB111".equals(tabBarType)
                        || "INTERACTWEB".equals(tabBarType)
                )
                {
                    // For these types nothing is loaded, currentUser is not updated and the title
                    // is not set. Every later call therefore comes back into this branch.
                    return;
                }
                // 由判断是需要跳转的tab或者改变了用户
                if (!tabBarType.contains("")
                        && !tabBarType.equals("")
                        && !tabBarType.equals("INKE")
                        && !tabBarType.equals("")
                        && !tabBarType.equals("STAR")) {
                    currentUser = null;
                }
                boolean isLogin;
                // isLogin is true only for user type "1", and it is sent as the anonymous
                // parameter: 1 when true, 0 otherwise.
                if (user != null && user.userType().equals("1")) {
                    isLogin = true;
                } else {
                    isLogin = false;
                }
                StringBuilder query = new StringBuilder();
                if (ChannelConfig.isOperationChannel() && "".equals(tab.getTabName())) {
                    String userName = "";
                    String imgUrl = "";
                    String userId = "";
                    if (LoginChecker.isLoggedIn()) {
                        userName = user.userName();
                        userId = user.userId() + "";
                        imgUrl = user.image();
                    }
                    // The user id and name are put into a small JSON text, encrypted with ZSSecret
                    // and added to the URL after the face image parameter.
                    String json = "{\"userId\":\"" + userId + "\",\"userName\":\"" + userName + "\"}";
                    pageUrl = UrlConfig.afbOperation + "?face_img=" + imgUrl + "" + ZSSecret.encrypt(json);
                } else if (ChannelConfig.isMemberShopChannel(getContext()) && "".equals(tab.getTabName()))
                {
                    pageUrl = "http://shop.example/app/index.php?i=6&c=entry&m=ewei_shopv2&do=mobile&r=member";
                } else {
                    // In the usual case the tab's configured URL is used.
                    pageUrl = tab.getTabUrl();
                }
                // A tabUrl argument given to the fragment overrides any URL chosen above.
                Bundle arguments = getArguments();
                if (arguments != null) {
                    String url = arguments.getString("tabUrl");
                    if (url != null) {
                        pageUrl = url;
                    }
                }

                // With no URL nothing is loaded and currentUser is reset, so the next call tries
                // again. Otherwise the user is recorded, which lets later calls skip the rebuild.
                if (StringUtils.isEmpty(pageUrl)) {
                    currentUser = null;
                    return;
                } else {
                    currentUser = user;
                }

                if (pageUrl == null) {
                    pageUrl = "";
                }
                
                // The separator depends on the URL already present. For example, "a?x=1" gets
                // "&userid=", "a?x=1&" gets "userid=" and "a" gets "?userid=".
                if (pageUrl != null && pageUrl.contains("?")) {
                    if (pageUrl.endsWith("&")) {
                        query.append("userid=");
                    } else {
                        query.append("&userid=");
                    }
                } else {
                    query.append("?userid=");
                }

                // Location values come from preferences and are empty when never stored. The user
                // id part is empty when no user is logged in.
                query.append(user != null ? user.userId() : "").append("&anonymous=").append(isLogin ? 1 : 0)
                        .append("&wifi=").append(NetworkUtils.isWifi(MainApplication.getInstance()) ? "1" : "0")
                        .append("&imei=").append(DeviceUtils.getImei(MainApplication.getInstance()))
                        .append("&pfAppName=")
                        .append(TuitaSdk.getAppName(MainApplication.getInstance()))
                        .append("&appname=")
                        .append(AppConfig.appName)
                        .append("&api_appname=")
                        .append(TuitaSdk.getAppName(MainApplication.getInstance()))
                        .append("")
                        .append(ApiConfig.getVersionParam())
                        .append("&type=")
                        .append(ApiConfig.clientType)
                        .append("&lat=")
                        .append(PreferenceUtil.getInstance().getString("KEY_LAT", ""))
                        .append("&long=")
                        .append(PreferenceUtil.getInstance().getString("KEY_LNG", ""))
                        .append("&province=")
                        .append(PreferenceUtil.getInstance().getString("KEY_PROVINCE", ""))
                        .append("&city=")
                        .append(PreferenceUtil.getInstance().getString("KEY_CITY", ""));
                StringUtils.appendUserParams(pageUrl, user, query);

                // UrlOpener sees only the base URL, without the query built above.
                UrlOpener.handleUrl(activity, pageUrl);

                queryString = query.toString();
                // The web view loads the base URL with the built query appended.
                webView.loadUrl(pageUrl + queryString);

            }
            // Reached even when the activity is not MainActivity; the title then shows the tabName
            // left from an earlier call.
            titleView.setText(tabName);
            if (ChannelConfig.isCenteredTitleChannel() && "".equals(tabName)) {
                ((RelativeLayout.LayoutParams) titleView.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
            }
        }

    }

    /**
     * Reused across clicks: onJSClick overwrites its fields each time and passes it to
     * JsClickHandler.
     */
    private SearchResultItem searchResult;
    private int payResult;
    /**
     * The user the page was last built for. Setting it to null makes the next loadTabUrl rebuild
     * and reload the URL.
     */
    private User currentUser;

    /**
     * ****定制 ,切换到当前页面时,判断如果用户有改变则需要重之加载url
     */
    @Override
    public final void onTabShown() {
        super.onTabShown();
        if (ChannelConfig.isResetUserOnTabSelected()) {
            currentUser = null;
        }
        loadTabUrl();
    }

    /**
     * Static, so every instance shares it. It is true at start and after the app goes to the
     * background, and it lets the push-animation call run once per return to the foreground.
     */
    public static boolean shouldReloadOnResume = true;
    @Override
    public void onResume() {
        super.onResume();
        // onTabShown and onResume can both call loadTabUrl; with an unchanged user the second call
        // takes the skip branch.
        loadTabUrl();

        // 把上次与本次的时间戳传给页面的推送动画
        if (ChannelConfig.isPushAnimationChannel() && shouldReloadOnResume && !ConnectionChecker.isOffline()) {
            // Posted to the web view, so the JavaScript call runs on the UI thread in a later pass
            // of the message loop.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    long stamp = System.currentTimeMillis();
                    long lastStamp = PreferenceUtil.getInstance().getLong("MA_YI_LAST_STAMP", 0L);
                    // On the first run the stored stamp is 0, so the stamp is only saved. For
                    // example, a stored 1000 and a current 5000 call
                    // isPushAnimation('1000','5000', user id).
                    if (lastStamp != 0 && currentUser != null) {
                        webView.loadUrl("javascript:isPushAnimation('" + lastStamp + "','" + stamp + "','" + currentUser.userId() + "')");
                    }
                    PreferenceUtil.getInstance().putLong("MA_YI_LAST_STAMP", stamp);
                }
            });
        }

        // Cleared after each resume, so only a resume after a background stop runs the animation
        // call again.
        shouldReloadOnResume = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping while the app is still in the foreground, for example when another screen of
        // the app opens, does not re-arm the animation.
        if (!AppForegroundChecker.isForeground()) {
            shouldReloadOnResume = true;
        }
    }

    @Override
    public void onJSClick(final JSClick jsClick) {
        // Saved for the payment response with id 250004, which reads this click's redirect URL and
        // passes it to startPay.
        this.jsClick = jsClick;
        // 调用js支付
        try {
            if (searchResult == null)
                searchResult = new SearchResultItem();
            searchResult.title_$eq(jsClick.title());
            searchResult.keyword_$eq(jsClick.keyword());
            searchResult.srpId_$eq(jsClick.srpId());
            searchResult.md5_$eq(jsClick.md5());
            searchResult.url_$eq(jsClick.url());

            ArrayList<String> imageList = new ArrayList<String>();
            imageList.add(jsClick.image());
            // The image list always has exactly one entry, the click's single image, which may be
            // null.
            searchResult.image_$eq(new java.util.ArrayList<String>(imageList));
            searchResult.description_$eq(jsClick.description());
            searchResult.callback_$eq(jsClick.getCallback());

            // Categories are checked in order: publish, mall pay, continue pay, then setting-id
            // requests, return to mall, or the general JsClickHandler.
            if ("publishMsg".equals(jsClick.getCategory()))
            {

                // 跳转页面到发布feed界面
                User user = UserManager.getInstance().getUser();
                boolean isLogin;
                if (user != null && user.userType().equals("1"))
                    isLogin = true;
                else
                    isLogin = false;

                if (!isLogin) {
                    ActionRouter.startLogin(getContext());
                } else {
                    // The publish screen opens only after request 10005 gets a response. Start and
                    // error events are ignored, so a failed request opens nothing.
                    ApiRequest request = new ApiRequest(10005, new HttpListener() {
                        @Override
                        public void onHttpStart(HttpRequest request)
                        {
                        }

                        @Override
                        public void onHttpResponse(HttpRequest response)
                        {
                            CircleNavigator.openPublish(getContext(), null,
                                            jsClick.getId(), jsClick.getSrp_id(),
                                            1, UserManager.getInstance().getUserName(), "");
                        }

                        @Override
                        public void onHttpError(HttpRequest response)
                        {
                        }
                    });
                    request.setParams(UserManager.getInstance().getToken(), jsClick.getId(), "");
                    RequestManager.getInstance().addRequest(request);
                }

            } else if (jsClick.isMallPay()) // 商城调起支付
            {

                // 商城调起积分支付，需要进行登录。
                User user = UserManager.getInstance().getUser();
                boolean isLogin;
                if (user != null && user.userType().equals("1"))
                    isLogin = true;
                else
                    isLogin = false;

                if (isLogin) {
                    // Mall payment calls startPay with both payment flags true, skipping the flag
                    // check done for request 250004.
                    ActionRouter.startPay(activity, jsClick, true, true);
                } else {
                    ActionRouter.startLogin(getActivity());
                }
            } else if (jsClick.isContinuePay()) {

                // Posted so the web view loads the order list page from the UI message queue.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        String finalMailUrl = PreferenceUtil.getInstance().getString("", "http://mall.example/orderlists.php");
                        webView.loadUrl(finalMailUrl);
                    }
                });
            } else {
                if ("GET_SETTING_ID".equals(jsClick.getCategory())) {

                    // Same request as in onCreateView; the response refreshes the stored reader
                    // and setting ids.
                    RequestManager.getInstance().requestMineInfo(100, UserManager.getInstance().getToken(), this);
                }
                if (jsClick.isReturnMall()) {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            String mallUrl = PreferenceUtil.getInstance().getString("", "http://mall.example/orderlists.php");
                            // The stored return URL is used when present; otherwise the value read
                            // just above is loaded.
                            String finalMailUrl = PreferenceUtil.getInstance().getString("YDYPT_RETURN_MAIL", mallUrl);
                            webView.loadUrl(finalMailUrl);
                        }
                    });
                } else {
                    // All other clicks go to JsClickHandler, which gets the copied searchResult;
                    // its result is kept in payResult.
                    payResult = JsClickHandler.handle(getActivity(), jsClick, searchResult);
                }
            }

        } catch (Exception e) {
            // Any exception while handling a click is printed and dropped, so a bad click from the
            // page cannot crash the fragment.
            e.printStackTrace();
        }

    }

    /**
     * The last click from the page; it stays null until onJSClick has run at least once.
     */
    JSClick jsClick;// 商品支付信息
    private String queryString;
    /**
     * Set by loadTabUrl and cleared by a clean onPageFinished. While set, redirects always load
     * inside the view.
     */
    boolean forceReload = false;// 可刷新的标签
    @Override
    public void onHttpResponse(HttpRequest response) {
        super.onHttpResponse(response);
        // The base class sees every response first; only ids 100 and 250004 are handled here.
        switch (response.getRequestId()) {
            case 100://请求版权reader id 和setting id
            {
                HttpResponseData responseData = (HttpResponseData) response.getResponse();
                String data = responseData.body.toString();
                try {
                    Gson gson = new Gson();
                    MineBean mineBean = gson.fromJson(data, MineBean.class);
                    // Entries whose category is reader or setting store their ids. A later entry
                    // of the same category overwrites an earlier one, and other categories are
                    // ignored.
                    for (MineBean.MineInfo mineInfo : mineBean.getMineInfo()) {
                        String category = mineInfo.getCategory();
                        if ("reader".equals(category)) {
                            PreferenceUtil.getInstance().putString("READER_ID", mineInfo.getId());
                        } else if ("setting".equals(category)) {
                            PreferenceUtil.getInstance().putString("SETTING_ID", mineInfo.getId());
                        }
                    }
                    // The raw JSON is saved only when parsing and the loop succeed; a
                    // JsonSyntaxException leaves all three preferences unchanged.
                    PreferenceUtil.getInstance().putString("MINE_JSON", data);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
            break;
            case 250004://获取支付需要的数据
            {
                HttpResponseData responseData = (HttpResponseData) response.getResponse();
                JsonObject jsonObject = responseData.body;
                // A code of "0" is treated as a refusal: its message is shown and no payment
                // starts.
                if (jsonObject.get("code").getAsString().equals("0"))
                {
                    Toast.makeText(getActivity(), jsonObject.get("msg").getAsString(), Toast.LENGTH_SHORT).show();
                } else {
                    //记录购买的链接
                    PreferenceUtil.getInstance().putString("", jsClick.redirecturl);
                    try {
                        // Both flags must be present. A missing field throws, and the catch logs
                        // and shows the exception message.
                        boolean aliPayInfo = jsonObject.get("aliPayInfo").getAsBoolean();
                        boolean wxPayInfo = jsonObject.get("wxPayInfo").getAsBoolean();
                        // When neither payment method is available, the user is told and no
                        // payment screen opens.
                        if (!aliPayInfo && !wxPayInfo) {
                            Toast.makeText(getActivity(), "商城暂不支持支付", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Payment starts for the saved click with only the methods the response
                        // allows.
                        ActionRouter.startPay(getActivity(), jsClick, wxPayInfo, aliPayInfo);
                    } catch (Exception e1) {
                        Log.e("PAY_GET", e1.getMessage() + "");
                        Toast.makeText(getActivity(), e1.getMessage() + "", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            break;
        }
    }

    /**
     * Errors are only passed to the base class; nothing in this fragment reacts to a failed
     * request.
     */
    @Override
    public void onHttpError(HttpRequest response) {
        super.onHttpError(response);
    }

}
