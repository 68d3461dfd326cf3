/*
 * Hosts a tab's web page in a custom WebView and builds its address from the tab configuration
 * plus user, device, network and location query parameters. It reloads on tab show and on resume
 * unless the same user is still logged in. A WebViewClient shares the pageFinished, redirecting
 * and refreshing flags so that a tap on a loaded page opens a new screen through ActionRouter,
 * while redirects during a load stay in this view. Script clicks arrive in onJSClick, which fills
 * a reused SearchResultItem and routes to login, publishing, payment or mall pages. HTTP replies
 * arrive in onHttpResponse, which caches mine-info ids or starts payment, and onActivityResult
 * hands file-chooser results to the chrome client.
 */
package com.veldania.priritor.ydypt.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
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
import com.veldania.priritor.net.NetworkUtils;
import com.veldania.priritor.net.HttpResponseData;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.ui.DataLoadingHelper;
import com.veldania.priritor.ui.webview.JavascriptInterface;
import com.veldania.priritor.utils.ZSSecret;
import com.veldania.priritor.utils.UrlOpener;
import com.veldania.priritor.utils.PreferenceUtil;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.AppForegroundChecker;
import com.veldania.priritor.utils.DeviceUtils;
import com.veldania.priritor.utils.ConnectionChecker;
import com.veldania.priritor.utils.JsClickHandler;
import com.veldania.priritor.utils.ActionRouter;
import com.veldania.priritor.ydypt.module.CloudingConfigBean;
import com.veldania.priritor.ydypt.module.MineBean;
import com.veldania.priritor.ydypt.ui.webview.CGridWebView;
import com.veldania.priritor.ydypt.utils.YDYBaseWebChromeClient;
import com.veldania.priritor.ydypt.utils.TextStyleHelper;

import channel.ChannelConfig;

import login.LoginChecker;

import request.ApiRequest;

import http.RequestManager;
import http.HttpRequest;
import http.HttpListener;

import config.AppConfig;

import menu.ImageLongClickMenu;

import java.util.ArrayList;
import java.util.Locale;

public class WebGridFragment3 extends BaseTabFragment implements
        JavascriptInterface.JsClickCallback {
    /**
     * The page view; its script click callback is this fragment, so page clicks reach onJSClick.
     */
    CGridWebView webView;
    /**
     * Initial address, replaced in loadTabUrl by the tab URL, a channel URL or the "tabUrl"
     * argument before any load.
     */
    private String url = "http://203.0.113.10/Home/index?pfAppName=com.example.grid";
    private String tabName = "";
    /**
     * Query string appended to url on the last load, kept apart from url so the base address stays
     * reusable.
     */
    private String queryParams;
    private TextView titleView;
    /**
     * User the page was last loaded for; loadTabUrl skips reloading while it equals the current
     * user, so setting it to null forces the next call to reload.
     */
    private User user;
    /**
     * Created on the first script click and then reused, with each click overwriting its fields.
     */
    private SearchResultItem searchResult;
    private int payStatus;
    /**
     * Last script click, read by onHttpResponse for request 250004 to get its redirect URL and
     * payment data.
     */
    JSClick clickData;
    /**
     * False from page start until a finish that is not part of a redirect; it decides whether a
     * URL override is a user tap or a redirect.
     */
    boolean pageFinished = true;
    /**
     * Set when a URL is overridden while a page is still loading; the next onPageFinished consumes
     * it.
     */
    boolean redirecting = false;
    YDYBaseWebChromeClient mWebChromeClient;
    /**
     * These upload callbacks are passed to the chrome client when it is built; onActivityResult
     * reads them only when mWebChromeClient is null.
     */
    ValueCallback<Uri> mUploadMessage;
    ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Static, so shared by every instance: onStop sets it when the whole app goes to the
     * background, and onResume clears it after deciding whether to run the push animation script.
     */
    public static boolean reloadOnResume = true;
    /**
     * Set at the start of each loadTabUrl and cleared once a non-redirect load finishes; while
     * true, shouldOverrideUrlLoading keeps redirected URLs in this view.
     */
    boolean refreshing = false;


    /**
     * Inflates the layout, wires the long-press menu, title bar and web clients, loads the tab
     * page, and in two channels asks for mine info under request id 100.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = View.inflate(getActivity(),
                R.layout.layout_fragment_webgrid, null);
        webView = (CGridWebView) root.findViewById(R.id.wv_grid);
        webView.setJsClickCallback(this);
        // A long press on an image or image link opens the image menu; returning false leaves
        // default long-press handling in place.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                WebView.HitTestResult htr = webView.getHitTestResult();
                if (htr.getType() == WebView.HitTestResult.IMAGE_TYPE
                        || htr.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    new ImageLongClickMenu(getActivity(), htr.getExtra()).show();
                }
                return false;
            }
        });
        webView.setHorizontalScrollBarEnabled(false); // 滚动条
        titleView = (TextView) root.findViewById(R.id.tv_news_title);
        loadingHelper = new DataLoadingHelper(getActivity(), root
                .findViewById(R.id.ll_data_loading));

        loadingHelper.showLoading();

        TextStyleHelper.applyTitleStyle(titleView);
        // tab stays null when the host is not MainActivity, which skips the title-hiding checks
        // below.
        CloudingConfigBean.CloudingTab tab = null;
        if (getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getActivity();
            tab = MainApplication.getInstance().getTabBarConfigList()
                    .get(mainActivity.getCurrentTab());
        }

        // In operation and centered-title channels an empty tab name hides the title bar
        // completely.
        if ((ChannelConfig.isOperationChannel() && tab != null && "".equals(tab.getTabName()))
                || (ChannelConfig.isCenteredTitleChannel() && tab != null && "".equals(tab
                .getTabName()))) {
            root.findViewById(R.id.ll_news_title).setVisibility(View.GONE);
        } else if (ChannelConfig.isDonationChannel()) {
            root.findViewById(R.id.ll_news_title).setBackgroundColor(Color.parseColor(""));
            TextView huiaiLejuan = (TextView) root.findViewById(R.id.huiai_lejuan);
            huiaiLejuan.setVisibility(View.VISIBLE);
            // The extra button opens a web page for logged-in users and the login screen
            // otherwise.
            huiaiLejuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (LoginChecker.isLoggedIn()) {
                        ActionRouter.openWeb(activity, "", UrlConfig.getHuiaiHost() + "webHtml/ljAdd", "interactWeb", 1);
                    } else {
                        ActionRouter.startLogin(activity);
                    }
                }
            });
            ((RelativeLayout.LayoutParams) titleView.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
            titleView.setTextColor(Color.WHITE);
        } else {
            initTitleBar(root, R.id.ll_news_title);
        }


        webView.setWebViewClient(new WebViewClient() {
            // Any override seen after this and before the matching finish counts as a redirect.
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pageFinished = false;
            }

            // Trace for one redirect: start sets pageFinished false, the override sets
            // redirecting, the first finish only clears redirecting, and the final finish sets
            // pageFinished and ends refreshing.
            public void onPageFinished(WebView view, String url) {
                if (!redirecting)
                    pageFinished = true;
                if (pageFinished && !redirecting) {
                    refreshing = false;
                }else{
                    redirecting = false;
                }
                // The loading view hides on every finish, including finishes inside a redirect
                // chain.
                loadingHelper.hideLoading();
            }


            // Every path returns true, so the WebView never loads a URL on its own. A tap on a
            // finished page opens a new screen; a URL seen while loading is loaded here.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!pageFinished) {
                    redirecting = true;
                }

                // Each URL goes through UrlOpener first, whatever branch follows.
                UrlOpener.handleUrl(getActivity(), url);

                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                if (hitTestResult != null) {
                    switch (hitTestResult.getType()) {
                        case WebView.HitTestResult.UNKNOWN_TYPE:
                        case WebView.HitTestResult.SRC_ANCHOR_TYPE:
                        case WebView.HitTestResult.IMAGE_TYPE:
                        case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:

                            // For anchor and image hits, a redirect during a refresh breaks out to
                            // the plain loadUrl below. A redirect outside a refresh is routed like
                            // a tap.
                            if (!redirecting) {
                                if (pageFinished) {
                                    ActionRouter.openUrl(activity, url, "");
                                    return true;
                                } else {
                                    view.loadUrl(url);
                                    return true;
                                }
                            } else if (!refreshing) {
                                if (pageFinished) {
                                    ActionRouter.openUrl(activity, url, "");
                                    return true;
                                } else {
                                    view.loadUrl(url);
                                    return true;
                                }
                            }
                            break;
                    }
                }
                // Reached for other hit types, a null hit result, or a redirect during a refresh.
                view.loadUrl(url);
                return true;
            }
        });
        webView.getSettings().setGeolocationEnabled(true);
        // The chrome client gets the upload callbacks at construction and later receives
        // file-chooser results from onActivityResult.
        mWebChromeClient = new YDYBaseWebChromeClient(getActivity(), mUploadMessage, mUploadCallbackAboveL) {
        };
        webView.setWebChromeClient(mWebChromeClient);

        // First load; later loads come from onTabShown and onResume.
        loadTabUrl();


        if (ChannelConfig.isOperationChannel() || ChannelConfig.isMemberShopChannel(getContext())) {
            // Reply is handled in onHttpResponse case 100.
            RequestManager.getInstance().requestMineInfo(100, UserManager.getInstance().getToken(), this);
        }

        return root;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (mWebChromeClient != null) {
            mWebChromeClient.onActivityResult(requestCode, resultCode, intent);
        } else if (requestCode == YDYBaseWebChromeClient.FILE_CHOOSER) {
            if (null != mUploadMessage || mUploadCallbackAboveL != null) {
                // A cancelled result or a missing intent delivers null, so the page's file input
                // is still answered.
                Uri result = intent == null || resultCode != getActivity().RESULT_OK ? null
                        : intent.getData();
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    if (mUploadCallbackAboveL != null) {
                        if (result != null) {
                            mUploadCallbackAboveL.onReceiveValue(new Uri[]{result});
                        } else {
                            mUploadCallbackAboveL.onReceiveValue(null);
                        }
                        // Each callback is cleared after one delivery, so a later result cannot
                        // answer it twice.
                        mUploadCallbackAboveL = null;
                    }
                } else {
                    if (mUploadMessage != null) {
                        if (result != null) {
                            mUploadMessage.onReceiveValue(result);
                        } else {
                            mUploadMessage.onReceiveValue(null);
                        }
                        mUploadMessage = null;
                    }
                }
            }
        }
    }


    /**
     * 根据当前标签拼接参数并加载url，用户未变时不重新加载
     */
    private void loadTabUrl() {
        // Set even on the early-return paths below; only a finished non-redirect load clears it.
        refreshing = true;
        User newUser = UserManager.getInstance().getUser();
        // Skips reloading outside the operation channel when no publish has just succeeded and the
        // same non-null user is logged in; the push-animation channel still reloads the current
        // page.
        if (!ChannelConfig.isOperationChannel()
                && !PublishActivity.ISSENDSUCCESS
                && newUser != null && user != null
                && user.equals(newUser)) {
            if (ChannelConfig.isPushAnimationChannel()) {
                webView.reload();
            }
            return;
        }
        // Consumes the publish-success flag, so the next call with an unchanged user can skip
        // again.
        PublishActivity.ISSENDSUCCESS = false;
        if (getActivity() instanceof MainActivity) {
            final MainActivity mainActivity = (MainActivity) getActivity();
            CloudingConfigBean.CloudingTab tab = MainApplication.getInstance()
                    .getTabBarConfigList().get(mainActivity.getCurrentTab());
            tabName = tab.getTabName();
            // Upper-casing with Locale.ROOT keeps the type comparisons independent of the device
            // language.
            String tabType = tab.getTabType().toUpperCase(Locale.ROOT);

            // These tab types return before any load and before the title text is set at the end.
            if ("HOMEPAGE".equals(tabType)
                    || "INTERACTWEBTAB1".equals(tabType)
                    || "INTERACTWEBTAB11".equals(tabType)
                    || "INTERACTWEBTAB".equals(tabType)
                    || "INTERACTWEB".equals(tabType)) {

                return;
            } else {
                if (!tabType.contains("") && !tabType.equals("")
                        && !tabType.equals("INKE") && !tabType.equals("")
                        && !tabType.equals("STAR")) {
                    user = null;
                }
                boolean isLogin = false;
                // A user counts as logged in only when userType is "1"; a null user counts as
                // logged out.
                if (newUser != null && newUser.userType().equals("1")) {
                    isLogin = true;
                }
                StringBuilder builder = new StringBuilder();
                // For the operation channel with an empty tab name, a JSON object of user id and
                // name (both empty when logged out) is encrypted and appended after the face_img
                // value.
                if (ChannelConfig.isOperationChannel() && "".equals(tab.getTabName())) {
                    String userName = "";
                    String userId = "";
                    String face_img = "";
                    if (LoginChecker.isLoggedIn()) {
                        userName = newUser.userName();
                        userId = newUser.userId() + "";
                        face_img = newUser.image();
                    }
                    String params = "{" + "\"userId\":\"" + userId + "\","
                            + "\"userName\":\"" + userName + "\"}";
                    url = UrlConfig.afbOperation + "?face_img=" + face_img + ""
                            + ZSSecret.encrypt(params);
                } else if (ChannelConfig.isMemberShopChannel(getContext()) && "".equals(tab.getTabName())) {
                    url = "http://shop.example/app/index.php?i=6&c=entry&m=ewei_shopv2&do=mobile&r=member";
                }else {
                    url = tab.getTabUrl();
                }
                // A "tabUrl" fragment argument overrides every URL chosen above.
                if (getArguments() != null) {
                    String tempUrl = getArguments().getString("tabUrl");
                    if (tempUrl != null) {
                        url = tempUrl;
                    }
                }

                // An empty URL loads nothing and clears user, so the next call tries again instead
                // of skipping.
                if (StringUtils.isEmpty(url)) {
                    user = null;
                    return;
                } else {
                    user = newUser;
                }
                if (url == null) {
                    url = "";
                }
                // Separator choice, e.g. "page?a=1" gets "&userid=", "page?a=1&" gets "userid=",
                // and "page" gets "?userid=".
                if (url != null && url.contains("?")) {
                    if (url.endsWith("&")) {
                        builder.append("userid=");
                    } else {
                        builder.append("&userid=");
                    }
                } else {
                    builder.append("?userid=");
                }
                // The anonymous value is "1" when isLogin is true. wifi is the char '1' or '0'.
                // The location values come from preferences and are empty when never stored.
                builder.append(
                        user != null ? user.userId() : "")
                        .append("&anonymous=")
                        .append(isLogin ? "1" : "0")
                        .append("&wifi=")
                        .append(NetworkUtils.isWifi(MainApplication
                                .getInstance()) ? '1' : '0')
                        .append("&imei=")
                        .append(DeviceUtils.getImei(MainApplication
                                .getInstance()))
                        .append("&pfAppName=")
                        .append(TuitaSdk
                                .getAppName(MainApplication.getInstance()))
                        .append("&appname=").append(AppConfig.appName)
                        .append("&api_appname=")
                        .append(TuitaSdk.getAppName(MainApplication.getInstance()))
                        .append("").append(ApiConfig.getVersionParam())
                        .append("&type=").append(ApiConfig.clientType)
                        .append("&lat=");
                builder.append(PreferenceUtil.getString("KEY_LAT", ""));
                builder.append("&long=");
                builder.append(PreferenceUtil.getString("KEY_LNG", ""));
                builder.append("&province=");
                builder.append(PreferenceUtil.getString("KEY_PROVINCE", ""));
                builder.append("&city=");
                builder.append(PreferenceUtil.getString("KEY_CITY", ""));

                // Adds further user parameters to builder, given the base url and the current
                // user.
                StringUtils.appendUserParams(url, user, builder);

                UrlOpener.handleUrl(activity, url);
                queryParams = builder.toString();
                // The request address is url followed by queryParams; url itself keeps no query
                // suffix.
                webView.loadUrl(url + queryParams);
            }
        }
        // On the centered-title channel an empty tab name also centers the title view.
        titleView.setText(tabName);
        if (ChannelConfig.isCenteredTitleChannel() && "".equals(tabName))
            ((RelativeLayout.LayoutParams) titleView.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
    }

    /**
     * When the channel resets the user on every tab selection, user becomes null, which defeats
     * the same-user skip and forces loadTabUrl to reload.
     */
    @Override
    public final void onTabShown() {
        super.onTabShown();
        if (ChannelConfig.isResetUserOnTabSelected()) {// 每次都重置用户
            user = null;
        }
        loadTabUrl();
    }

    @Override
    public void onResume() {
        super.onResume();

        loadTabUrl();

        if (ChannelConfig.isPushAnimationChannel() && reloadOnResume && !ConnectionChecker.isOffline()) {
            webView.post(new Runnable() {

                @Override
                public void run() {
                    // Posted to the view's queue so the script runs after pending view work. The
                    // previous stored time, the current time and the user id go to
                    // isPushAnimation. On the very first run the stored value is 0, so only the
                    // new time is saved.
                    long timestamp = System.currentTimeMillis();
                    long laststamp = PreferenceUtil
                            .getLong("MA_YI_LAST_STAMP", 0L);

                    if (laststamp != 0) {
                        if (user != null)
                            webView.loadUrl("javascript:isPushAnimation('"
                                    + laststamp + "','" + timestamp + "','"
                                    + user.userId() + "')");
                    }

                    PreferenceUtil.putLong("MA_YI_LAST_STAMP", timestamp);
                }
            });

        }
        // Cleared on every resume, so later resumes while the app stays in the foreground skip the
        // script.
        reloadOnResume = false;
    }

    @Override
    public void onStop() {
        super.onStop();

        if (!AppForegroundChecker.isForeground()) {
            reloadOnResume = true;
        }
    }

    @Override
    public void onJSClick(final JSClick jsc) {
        clickData = jsc;
        try {
            if (searchResult == null) {
                searchResult = new SearchResultItem();
            }
            searchResult.title_$eq(jsc.title());
            searchResult.keyword_$eq(jsc.keyword());
            searchResult.srpId_$eq(jsc.srpId());
            searchResult.md5_$eq(jsc.md5());
            searchResult.url_$eq(jsc.url());
            ArrayList<String> list = new ArrayList<String>();
            // The image field takes a one-element list holding the click's single image.
            list.add(jsc.image());
            searchResult.image_$eq(new ArrayList<String>(list));
            searchResult.description_$eq(jsc.description());
            searchResult.callback_$eq(jsc.getCallback());

            if ("publishMsg".equals(jsc.getCategory())) {
                User user = UserManager.getInstance().getUser();
                boolean isLogin = user != null
                        && user.userType().equals("1");
                // Logged-out users, checked with the same userType "1" rule as loadTabUrl, go to
                // login and nothing is sent.
                if (!isLogin) {
                    ActionRouter.startLogin(getContext());
                    return;
                }
                // Request 10005 carries the token and click id; a reply opens the publish screen
                // with the click's ids and the nickname, and errors are ignored.
                ApiRequest request = new ApiRequest(
                        10005, new HttpListener() {
                    @Override
                    public void onHttpStart(HttpRequest request) {

                    }

                    @Override
                    public void onHttpResponse(HttpRequest request) {
                        CircleNavigator.openPublish(getContext(), null, jsc.getId(), jsc.getSrp_id(), 1, UserManager.getInstance().getNickname(), "");
                    }

                    @Override
                    public void onHttpError(HttpRequest request) {
                    }
                });
                request.setParams(UserManager.getInstance().getToken(), jsc.getId(), "");
                RequestManager.getInstance().addRequest(request);
            } else if (jsc.isMallPay()) {

                User user = UserManager.getInstance().getUser();
                boolean isLogin = user != null
                        && user.userType().equals("1");
                if (isLogin) {
                    // Mall payment passes true for both payment flags.
                    ActionRouter.startPay(activity, jsc,
                            true, true);
                } else {
                    ActionRouter.startLogin(getActivity());
                }
            } else if (jsc.isContinuePay()) {
                // Loads the stored order-list address, falling back to the built-in default, on
                // the view's thread.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        String mallurl = PreferenceUtil.getString(
                                "",
                                "http://mall.example/orderlists.php");
                        webView.loadUrl(mallurl);

                    }
                });


            } else {
                // This check does not end the branch: a GET_SETTING_ID click is still routed by
                // the return-mall test below.
                if ("GET_SETTING_ID".equals(jsc.getCategory())) {
                    RequestManager.getInstance().requestMineInfo(100, UserManager.getInstance().getToken(), this);
                }

                if (jsc.isReturnMall()) {

                    webView.post(new Runnable() {

                        @Override
                        public void run() {
                            String mallurl = PreferenceUtil.getString(
                                    "",
                                    "http://mall.example/orderlists.php");
                            // The "YDYPT_RETURN_MAIL" preference wins when present; otherwise the
                            // same fallback as the continue-payment branch is used.
                            String url = PreferenceUtil.getString(
                                    "YDYPT_RETURN_MAIL",
                                    mallurl);
                            webView.loadUrl(url);
                        }
                    });
                } else {
                    payStatus = JsClickHandler.handle(getActivity(), jsc, searchResult);
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onHttpResponse(HttpRequest request) {
        super.onHttpResponse(request);
        switch (request.getRequestId()) {
            case 100:
                String json = ((HttpResponseData) request.getResponse()).body.toString();
                try {
                    // Each mine-info entry with category "reader" or "setting" stores its id under
                    // a fixed preference key, and other categories are ignored. With duplicates
                    // the last entry wins. The raw JSON is cached only when parsing succeeds.
                    MineBean mineBean = new Gson().fromJson(json, MineBean.class);
                    for (MineBean.MineInfo mineInfo : mineBean.getMineInfo()) {
                        String category = mineInfo.getCategory();
                        if ("reader".equals(category)) {
                            PreferenceUtil.putString("READER_ID", mineInfo.getId());
                        } else if ("setting".equals(category)) {
                            PreferenceUtil.putString("SETTING_ID", mineInfo.getId());
                        }
                    }
                    PreferenceUtil.putString("MINE_JSON", json);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

                break;
            case 250004:
                JsonObject info = ((HttpResponseData) request.getResponse()).body;
                // A code of "0" shows the reply's msg and stops, so no redirect URL is stored and
                // no payment starts.
                if (info.get("code").getAsString().equals("0")) {
                    Toast.makeText(getActivity(), info.get("msg").getAsString(),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // The redirect URL of the last click is saved before the payment screen opens.
                PreferenceUtil.putString("",
                        clickData.redirecturl);
                try {

                    // The two flags choose the offered payment methods; when both are false a
                    // toast appears and nothing opens. A missing or non-boolean field is logged
                    // and its message shown.
                    boolean isAliWay = info.get("aliPayInfo").getAsBoolean();
                    boolean isWxWay = info.get("wxPayInfo").getAsBoolean();
                    if (isAliWay || isWxWay) {
                        ActionRouter.startPay(getActivity(), clickData, isWxWay, isAliWay);
                    } else {
                        Toast.makeText(getActivity(), "商城暂不支持支付",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                } catch (Exception e) {
                    Log.e("PAY_GET", e.getMessage() + "");
                    Toast.makeText(getActivity(), e.getMessage() + "",
                            Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onHttpError(HttpRequest request) {
        super.onHttpError(request);
    }
}
