/*
 * Shows one bottom tab's web page inside a custom WebView. The page URL comes from the current
 * tab's configuration, with user, device, network and location query parameters added, and the
 * page is rebuilt only when the signed-in user changes or a forced refresh is flagged. A
 * WebViewClient keeps three flags to decide whether a followed link opens in a new screen or loads
 * in place. Clicks reported by the page's JavaScript arrive in onJSClick, which sends them to
 * login, publishing, payment or mall pages. Responses for requests 100 and 250004 either save
 * profile ids or start payment; onResume must run updateWebUrl before the push-animation script,
 * since that script reads the user set there.
 */
package com.veldania.priritor.ydypt.fragment;

import android.app.Activity;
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
import com.veldania.priritor.ui.webview.JavascriptInterface.JsClickCallback;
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
import java.util.List;
import java.util.Locale;

/**
 * Acts as the page's JavaScript click receiver and, through BaseTabFragment, as the listener for
 * the HTTP requests it starts with this.
 */
public class WebGridFragment1 extends BaseTabFragment implements JsClickCallback {
    /**
     * Static, so it is shared by every instance. onStop sets it to true when the app leaves the
     * foreground, and every onResume clears it at the end. As a result, the push-animation check
     * runs only on the first resume after coming back from the background.
     */
    public static boolean pushPending = true; // 喵一喵推送动画的标志位

    CGridWebView webView;
    private TextView titleView;
    /**
     * Holds only the base URL. updateWebUrl replaces it before any load, and the query string is
     * kept apart in queryString.
     */
    private String currentUrl = "http://203.0.113.10/Home/index?pfAppName=com.gongge4";
    private String tabName = "";
    /**
     * The user the loaded page was built for. updateWebUrl compares it with the current user to
     * skip reloading, and setting it to null forces the next call to rebuild and reload the URL.
     */
    private User currentUser;
    private String queryString;
    /**
     * The most recent click from the page. The 250004 response reads its redirect URL and passes
     * it to the payment screen, so that response depends on a click having arrived first.
     */
    JSClick jsClickInfo;
    /**
     * Created once and reused; each click overwrites its fields before the item is handed on.
     */
    private SearchResultItem searchItem;
    /**
     * Keeps the value returned by JsClickHandler.handle for the last ordinary click.
     */
    private int payState;

    /*
     * 网页是否加载完成
     */
    boolean pageLoaded = true;

    /*
     * 判断用户是否半路点击其他地方
     */
    boolean urlOverridden = false;
    /*
     * 标记是否是首次加载当前tab网页
     */
    boolean loadingTab = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with no parent; the returned root is attached by the fragment framework.
        View root = View.inflate(getActivity(),
                R.layout.layout_fragment_webgrid, null);
        webView = (CGridWebView) root.findViewById(R.id.wv_grid);
        // Routes the page's JavaScript clicks to onJSClick.
        webView.setJsClickCallback(this);
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult htr = webView.getHitTestResult();

                // Only image hits, with or without a link, open the save/share menu, using the
                // image URL from getExtra.
                if ((htr.getType() == WebView.HitTestResult.IMAGE_TYPE)
                        || ((htr.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE))) {
                    new ImageLongClickMenu(getActivity(), htr.getExtra()).show();
                }
                // Returns false so the long press is not consumed and the WebView still gets its
                // default handling.
                return false;
            }
        });
        webView.setHorizontalScrollBarEnabled(false);
        titleView = (TextView) root.findViewById(R.id.tv_news_title);

        // The loading view stays visible until the first onPageFinished hides it.
        loadingHelper = new DataLoadingHelper(getActivity(),
                root.findViewById(R.id.ll_data_loading));
        loadingHelper.showLoading();
        TextStyleHelper.applyTitleStyle(titleView);

        // Null when the host activity is not MainActivity, which is why every check below tests
        // tab != null.
        CloudingConfigBean.CloudingTab tab = getCurrentTabConfig();
        // 部分渠道不显示小标题
        if ((ChannelConfig.isOperationChannel() && tab != null && ""
                .equals(tab.getTabName()))
                || (ChannelConfig.isCenteredTitleChannel() && tab != null && ""
                        .equals(tab.getTabName()))) {
            root.findViewById(R.id.ll_news_title).setVisibility(View.GONE);
        } // 显示乐捐按钮，标题居中
        else if (ChannelConfig.isDonationChannel()) {
            root.findViewById(R.id.ll_news_title).setBackgroundColor(
                    Color.parseColor(""));

            TextView btn = (TextView) root.findViewById(R.id.huiai_lejuan);
            btn.setVisibility(View.VISIBLE);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (LoginChecker.isLoggedIn()) {
                        ActionRouter.openWeb(activity, "", UrlConfig.getHuiaiHost()
                                        + "webHtml/ljAdd", "interactWeb",
                                1);
                    } else {
                        ActionRouter.startLogin(activity);
                    }

                }
            });

            // Reuses the title's existing RelativeLayout params and adds a centering rule, so the
            // parent must be a RelativeLayout.
            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) titleView
                    .getLayoutParams();
            rl.addRule(RelativeLayout.CENTER_IN_PARENT);
            titleView.setTextColor(Color.WHITE);
        } else {
            // All other channels use the base class's standard title bar.
            initTitleBar(root, R.id.ll_news_title);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Marks the page as loading, so a link taken before onPageFinished counts as an
                // interruption.
                pageLoaded = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                // When a link interrupted the load, pageLoaded stays false. The next finish,
                // usually of the interrupting URL, then sees urlOverridden already reset and marks
                // the page loaded.
                if (!urlOverridden) {
                    pageLoaded = true;
                }

                if (pageLoaded && !urlOverridden) {
                    // A clean finish ends the first load of the tab, so later link clicks no
                    // longer count as part of it.
                    loadingTab = false;
                } else
                    urlOverridden = false;

                // Called on every finish, interrupted or not, so the spinner never stays up after
                // a load ends.
                loadingHelper.hideLoading();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // A navigation that starts while the page is still loading is recorded as the user
                // leaving early.
                if (!pageLoaded) {
                    urlOverridden = true;
                }

                // Every URL is passed to UrlOpener.handleUrl first, whichever way it is then
                // opened.
                UrlOpener.handleUrl(getActivity(), url);

                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                if (hitTestResult != null) {
                    // For link and image hits, a loaded page opens the URL in a new screen through
                    // ActionRouter, while a page still loading gets it in place, as with
                    // redirects. If the load was interrupted during the tab's first load, the case
                    // breaks and falls through to an in-place load.
                    switch (hitTestResult.getType()) {
                        case WebView.HitTestResult.UNKNOWN_TYPE: // 未知类型
                        case WebView.HitTestResult.IMAGE_TYPE: // 图片
                        case WebView.HitTestResult.SRC_ANCHOR_TYPE: // 超链接
                        case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE: // 带有链接的图片类型

                            if (!urlOverridden) {
                                if (pageLoaded) {
                                    ActionRouter.openUrl(activity, url, "");
                                    return true;
                                } else {
                                    view.loadUrl(url);
                                    return true;
                                }
                            } else {

                                if (!loadingTab) {
                                    if (pageLoaded) {
                                        ActionRouter.openUrl(activity, url, "");
                                        return true;

                                    } else {
                                        view.loadUrl(url);
                                        return true;
                                    }
                                }

                            }
                            break;
                    }
                }
                // Other hit types, a null hit result and the interrupted first-load case all load
                // in place. Returning true means the WebView never navigates by itself; each path
                // either calls loadUrl or opens another screen.
                view.loadUrl(url);
                return true;
            }
        });
        webView.getSettings().setGeolocationEnabled(true);

        // Stores the chrome client in a field so onActivityResult can pass file-chooser results
        // back to it.
        webView.setWebChromeClient(chromeClient = new YDYBaseWebChromeClient(
                getActivity(), uploadMessage, uploadMessageArray) {
        });
        // Builds the URL and starts the first load.
        updateWebUrl();

        // 喵一喵请求配置数据
        if ((ChannelConfig.isOperationChannel()) || ChannelConfig.isMemberShopChannel(getContext()))
            RequestManager.getInstance().requestMineInfo(100, UserManager.getInstance().getToken(), this);

        return root;
    }

    YDYBaseWebChromeClient chromeClient;

    ValueCallback<Uri> uploadMessage;
    ValueCallback<Uri[]> uploadMessageArray;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Once onCreateView has run, chromeClient is set, so results go to it; the branch below
        // handles only the case where it is null.
        if (chromeClient != null) {
            chromeClient.onActivityResult(requestCode, resultCode, data);
        } else {
            // 文件选择结果
            if (requestCode == YDYBaseWebChromeClient.FILE_CHOOSER) {
                // Nothing is waiting for a file, so the result is dropped.
                if (null == uploadMessage && null == uploadMessageArray)
                    return;
                Uri result = null;
                if (data != null) {
                    // A cancelled picker, or one that returns no data, leaves result null.
                    if (resultCode == Activity.RESULT_OK) {
                        result = data.getData();
                    }
                }
                // From Lollipop on, the WebView asks for files through the array callback; older
                // versions use the single-Uri one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (uploadMessageArray != null) {
                        if (result != null)
                            uploadMessageArray
                                    .onReceiveValue(new Uri[] { result });
                        else
                            uploadMessageArray.onReceiveValue(null);
                        // A ValueCallback may be answered only once, so it is cleared after use.
                        uploadMessageArray = null;
                    }
                } else {
                    if (uploadMessage != null) {
                        if (result != null)
                            uploadMessage.onReceiveValue(result);
                        else
                            uploadMessage.onReceiveValue(null);
                        uploadMessage = null;
                    }
                }
            }
        }
    }

    private CloudingConfigBean.CloudingTab getCurrentTabConfig() {
        // 当前tab
        CloudingConfigBean.CloudingTab tab = null;
        if (getActivity() instanceof MainActivity) {
            MainActivity main = (MainActivity) getActivity();
            // Indexes the application's tab list by MainActivity's current tab. An index outside
            // the list throws.
            tab = MainApplication.getInstance().getTabBarConfigList()
                    .get(main.getCurrentTab());
        }
        return tab;
    }

    private void updateWebUrl() {
        // Set before any early return, so link clicks made during this load are treated as part of
        // the tab's first load until a clean onPageFinished.
        loadingTab = true;
        // 当前tab
        User user = UserManager.getInstance().getUser();

        if (!ChannelConfig.isOperationChannel()) {// 用户没有变化则直接return
            // On non-operation channels, the same signed-in user and no pending publish-success
            // flag mean the page is left as is. The one exception is the push-animation channel's
            // special tab, which is only reloaded.
            if (user != null && currentUser != null && currentUser.equals(user)
                    && !PublishActivity.ISSENDSUCCESS) {

                // 特殊处理商城，只刷新，不再加参数
                if (ChannelConfig.isPushAnimationChannel()) {
                    CloudingConfigBean.CloudingTab tab = getCurrentTabConfig();

                    if ("".equals(tab.getTabName())) {
                        webView.reload();
                    }
                }

                return;
            }
        }
        // Cleared here so that a successful publish forces just one rebuild.
        PublishActivity.ISSENDSUCCESS = false;
        if (getActivity() instanceof MainActivity) {
            MainActivity main = (MainActivity) getActivity();
            // 当前tab
            CloudingConfigBean.CloudingTab tab = MainApplication.getInstance()
                    .getTabBarConfigList().get(main.getCurrentTab());
            tabName = tab.getTabName();
            String type = tab.getTabType().toUpperCase(Locale.ROOT);

            // These tab types return before any URL is built, so neither the page nor the title is
            // changed here.
            if ("HOMEPAGE".equals(type) || "INTERACTWEBTAB".equals(type)
                    || "INTERACTWEBTAB11".equals(type)
                    || "INTERACTWEBTAB111".equals(type) || "INTERACTWEB".equals(type)) {
                // 这些类型的tab不在此处加载
                return;
            }

            if (!type.contains("") && !type.equals("") && !type.equals("INKE") && !type.equals("") && !type.equals("STAR"))
                currentUser = null;
            // Logged in means a user exists and userType is "1". The same flag fills the anonymous
            // parameter below as 1 or 0.
            boolean islogin = user != null && user.userType().equals("1");

            StringBuilder sb = new StringBuilder();

            // 个人中心url
            if (ChannelConfig.isOperationChannel() && "".equals(tab.getTabName())) {
                String userId = "";
                String userName = "";
                String userImg = "";
                if (LoginChecker.isLoggedIn()) {
                    userName = user.userName();
                    userId = user.userId() + "";
                    userImg = user.image();
                }

                // The user's image goes as a plain parameter, while the id and name are packed
                // into a JSON string and encrypted with ZSSecret. When no one is logged in, all
                // three are empty.
                currentUrl = UrlConfig.afbOperation
                        + "?face_img="
                        + userImg
                        + ""
                        + ZSSecret.encrypt("{\"userId\":\"" + userId
                                + "\",\"userName\":\"" + userName + "\"}");
            } else if (ChannelConfig.isMemberShopChannel(getContext()) && "".equals(tab.getTabName())) {// 个人中心
                currentUrl = "http://shop.example/app/index.php?i=6&c=entry&m=ewei_shopv2&do=mobile&r=member";
            } else {
                currentUrl = tab.getTabUrl();
            }

            // 指定url
            if (getArguments() != null) {
                // A tabUrl argument overrides whatever URL was chosen above.
                String url = getArguments().getString("tabUrl");
                if (url != null)
                    currentUrl = url;
            }

            // An empty URL also clears currentUser, so the next call tries to build it again
            // instead of skipping.
            if (StringUtils.isEmpty(currentUrl)) {
                currentUser = null;
                return;
            }
            // Recorded before loading, so a later call with an equal user returns early.
            currentUser = user;

            // 拼接参数
            if (currentUrl == null)
                currentUrl = "";
            // Picks the separator for the first parameter. For example, "a?x=1" gets "&userid=",
            // "a?x=1&" gets "userid=", and "a" gets "?userid=".
            if (currentUrl != null && currentUrl.contains("?")) {
                if (currentUrl.endsWith("&")) {
                    sb.append("userid=");
                } else {
                    sb.append("&userid=");
                }
            } else {
                sb.append("?userid=");
            }
            // 计算参数
            sb.append(user == null ? "" : user.userId())
                    .append("&anonymous=").append(islogin ? 1 : 0)
                    .append("&wifi=")
                    .append(NetworkUtils.isWifi(MainApplication.getInstance()) ? "1" : "0")
                    .append("&imei=")
                    .append(DeviceUtils.getImei(MainApplication.getInstance()))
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
                    .append(PreferenceUtil.getInstance().getString(
                            "KEY_LAT", ""))
                    .append("&long=")
                    .append(PreferenceUtil.getInstance().getString(
                            "KEY_LNG", ""))
                    .append("&province=")
                    .append(PreferenceUtil.getInstance().getString(
                            "KEY_PROVINCE", ""))
                    .append("&city=")
                    .append(PreferenceUtil.getInstance().getString(
                            "KEY_CITY", ""));

            // 该方法中处理带有token的参数
            StringUtils.appendUserParams(currentUrl, user, sb);

            // 记录url
            UrlOpener.handleUrl(activity, currentUrl);

            queryString = sb.toString();
            // The query is appended only at load time, so currentUrl keeps the base URL without
            // it.
            webView.loadUrl(currentUrl + queryString);
        }

        // Runs whenever no early return was taken, including when the host activity is not
        // MainActivity; tabName then keeps its previous value.
        titleView.setText(tabName);
        // 商城标题居中
        if (ChannelConfig.isCenteredTitleChannel() && "".equals(tabName)) {
            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) titleView
                    .getLayoutParams();
            rl.addRule(RelativeLayout.CENTER_IN_PARENT);
        }

    }

    @Override
    public final void onTabShown() {
        super.onTabShown();

        // Some channels force a rebuild each time the tab is selected by forgetting the user.
        if (ChannelConfig.isResetUserOnTabSelected()) {
            currentUser = null; // 强行刷新
        }


        updateWebUrl();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Must run first: it sets currentUser, which the posted script below needs for the user
        // id.
        updateWebUrl();

        // 喵一喵推送请求，updateWebUrl()运行完获取到userId后才能进行
        if (ChannelConfig.isPushAnimationChannel() && pushPending && !ConnectionChecker.isOffline()) {

            // Posting runs the script on the UI thread after the current message, once the page
            // load has already been started.
            webView.post(new Runnable() {
                @Override
                public void run() {

                    long stamp = System.currentTimeMillis(); // 单位毫秒

                    long lastStamp = PreferenceUtil.getInstance().getLong("MA_YI_LAST_STAMP",
                            0L);
                    // The first run only records a time stamp. Later runs pass the previous stamp,
                    // the current one in milliseconds, and the user id to the page's
                    // isPushAnimation function.
                    if (lastStamp != 0 && currentUser != null) {
                        webView.loadUrl("javascript:isPushAnimation('"
                                + lastStamp + "','" + stamp + "','"
                                + currentUser.userId() + "')");
                    }

                    // 更新时间戳
                    PreferenceUtil.getInstance().putLong("MA_YI_LAST_STAMP", stamp);

                }
            });

        }
        // Cleared even when the channel or network check fails, so the check waits for the next
        // return from the background.
        pushPending = false;

    }

    @Override
    public void onStop() {
        super.onStop();
        // Only a real move to the background re-arms the push check; stopping for another screen
        // in the app does not.
        if (!AppForegroundChecker.isForeground()) {
            pushPending = true;
        }
    }

    /**
     * js点击回调
     */
    @Override
    public void onJSClick(final JSClick jsc) {
        // Kept for the 250004 response, which needs the redirect URL and payment data.
        jsClickInfo = jsc;

        try {
            if (searchItem == null) {
                searchItem = new SearchResultItem();
            }
            searchItem.title_$eq(jsc.title());
            searchItem.keyword_$eq(jsc.keyword());
            searchItem.srpId_$eq(jsc.srpId());
            searchItem.md5_$eq(jsc.md5());
            searchItem.url_$eq(jsc.url());
            ArrayList<String> thumbUrl = new ArrayList<String>();
            // The single image is wrapped in a list and copied into a new ArrayList before being
            // stored.
            thumbUrl.add(jsc.image());
            searchItem.image_$eq(new ArrayList<String>(thumbUrl));
            searchItem.description_$eq(jsc.description());
            searchItem.callback_$eq(jsc.getCallback());
            // Publishing needs a logged-in user. Request 10005 is sent with the token and the
            // click id, and only a successful response opens the publish screen; start and error
            // callbacks do nothing.
            if ("publishMsg".equals(jsc.getCategory())) {
                User user = UserManager.getInstance().getUser();
                boolean islogin = user != null && user.userType().equals("1");
                if (!islogin) {
                    ActionRouter.startLogin(getContext());
                } else {
                    ApiRequest request = new ApiRequest(10005, new HttpListener() {

                        @Override
                        public void onHttpStart(HttpRequest httpRequest) {
                        }

                        @Override
                        public void onHttpResponse(HttpRequest httpRequest) {
                            CircleNavigator.openPublish(getContext(), null, jsc.getId(),
                                    jsc.getSrp_id(), 1, UserManager.getInstance().getUserName(), "");
                        }

                        @Override
                        public void onHttpError(HttpRequest httpRequest) {
                        }
                    });
                    request.setParams(UserManager.getInstance().getToken(),
                            jsc.getId(), "");
                    RequestManager.getInstance().addRequest(request);
                }
            } else if (jsc.isMallPay()) {
                User user = UserManager.getInstance().getUser();
                boolean islogin = (user != null)
                        && user.userType().equals("1");
                if (islogin) {
                    // Mall payment opens the pay screen with both payment methods offered, or
                    // sends the user to login first.
                    ActionRouter.startPay(activity, jsc, true, true);
                } else {
                    ActionRouter.startLogin(getActivity());
                }
            } else if (jsc.isContinuePay()) {
                // webView.post runs loadUrl on the UI thread, whatever thread delivers the
                // callback. The order-list URL comes from a preference with a built-in default.
                webView.post(new Runnable() {
                    public void run() {
                        String mallurl = PreferenceUtil.getInstance().getString("",
                                "http://mall.example/orderlists.php");
                        webView.loadUrl(mallurl);
                    }
                });
            } else {
                if ("GET_SETTING_ID".equals(jsc.getCategory())) {
                    // Asks again for the mine info that holds the setting id. The click still goes
                    // on to the return-mall check below.
                    RequestManager.getInstance().requestMineInfo(100, UserManager.getInstance().getToken(), this);
                }
                if (jsc.isReturnMall()) {
                    webView.post(new Runnable() {
                        public void run() {

                            // The saved return address is read first, and the order-list URL is
                            // used only as its fallback.
                            String mallurl = PreferenceUtil.getInstance().getString("",
                                    "http://mall.example/orderlists.php");
                            String url = PreferenceUtil.getInstance().getString(
                                    "YDYPT_RETURN_MAIL", mallurl);
                            webView.loadUrl(url);
                        }
                    });

                } else {
                    // All other clicks go to the shared handler with the refreshed search item.
                    payState = JsClickHandler.handle(getActivity(), jsc, searchItem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*
     * 请求返回结果
     */
    @Override
    public void onHttpResponse(HttpRequest request) {
        // The base class handles the response first; this class then acts on the request ids it
        // started.
        super.onHttpResponse(request);

        switch (request.getRequestId()) {
            case 100:
                String json = ((HttpResponseData) request.getResponse()).body
                        .toString();
                try {
                    MineBean mineBean = new Gson().fromJson(json,
                            MineBean.class);
                    // Each entry whose category is "reader" or "setting" has its id saved. The raw
                    // JSON is saved as well for later reads.
                    List<MineBean.MineInfo> list = mineBean.getMineInfo();

                    for (MineBean.MineInfo mineInfo : list) {
                        String category = mineInfo.getCategory();
                        if ("reader".equals(category)) {
                            PreferenceUtil.getInstance().putString("READER_ID", mineInfo.getId());
                        } else if ("setting".equals(category)) {
                            PreferenceUtil.getInstance().putString("SETTING_ID", mineInfo.getId());
                        }

                    }
                    // 存储json数据
                    PreferenceUtil.getInstance().putString("MINE_JSON", json);

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                break;
            case 250004:


                JsonObject jsJson = ((HttpResponseData) request.getResponse()).body;
                String result = jsJson.get("code").getAsString();
                // Code "0" means the request failed and the server's message is shown. Any other
                // code saves the last click's redirect URL and reads the two payment flags.
                if (result.equals("0")) {
                    String msg = jsJson.get("msg").getAsString();
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                } else {
                    PreferenceUtil.getInstance().putString("", jsClickInfo.redirecturl);
                    try {
                        boolean isAli = jsJson.get("aliPayInfo").getAsBoolean();//支付宝
                        boolean isWeiXin = jsJson.get("wxPayInfo").getAsBoolean();//微信

                        // When neither payment method is enabled, the pay screen is not opened and
                        // a notice is shown instead.
                        if(isAli == false && isWeiXin == false){
                            Toast.makeText(getActivity(), "商城暂不支持支付", Toast.LENGTH_SHORT).show();
                        }else{
                            // The WeChat flag is passed before the Alipay flag, in the same
                            // argument order as the call in onJSClick.
                            ActionRouter.startPay(getActivity(), jsClickInfo, isWeiXin,isAli);
                        }
                    } catch (Exception e) {
                        Log.e("PAY_GET", "" + e.getMessage());
                        Toast.makeText(getActivity(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }

                break;
        }

    }

    @Override
    public void onHttpError(HttpRequest request) {
        // Errors get only the base class's handling; this class does nothing more on failure.
        super.onHttpError(request);
    }

}
