/*
 * Checks the four web grid tabs on the main screen: the URL each loads with the user's query, when
 * a tab reloads, which tab types load nothing, and what the page's JavaScript clicks do. Tabs are
 * switched by clicking the tab bar, and the web view under test is taken from whichever fragment
 * is not hidden. Page clicks are simulated by calling the bridge object registered on the web view
 * directly, with the JSON a page would send.
 */
package com.veldania.priritor.ydypt.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.view.ViewGroup;
import android.widget.ListView;

import com.veldania.priritor.R;
import com.veldania.priritor.TestSupport;
import com.veldania.priritor.activity.LoginActivity;
import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.activity.WebSrcViewActivity;
import com.veldania.priritor.circle.activity.PublishActivity;
import com.veldania.priritor.ui.webview.JavascriptInterface;
import com.veldania.priritor.utils.PreferenceUtil;
import com.veldania.priritor.ydypt.ui.webview.CGridWebView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebGridFragmentTest {
    /**
     * The expected path of each tab up to the user query. The mall tab already has a query, so its
     * user fields follow an & instead of a ?.
     */
    private static final String[] PATHS = {"grid/home?", "grid/news?", "grid/mall?from=tab&", "grid/mine?"};

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        // A true value left by an earlier test would make the first resume reload the page.
        PublishActivity.ISSENDSUCCESS = false;
    }

    private void start() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.settle();
    }

    private WebView select(int tab) throws Exception {
        ((ViewGroup) main.findViewById(R.id.ll_tab_bar)).getChildAt(tab).performClick();
        TestSupport.settle();
        return (WebView) shownFragment().getView().findViewById(R.id.wv_grid);
    }

    /**
     * Returns the first fragment that is not hidden, or null when all are hidden.
     */
    private Fragment shownFragment() {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    private static String loaded(WebView webView) {
        return shadowOf(webView).getLastLoadedUrl();
    }

    private void click(WebView webView, String json) throws Exception {
        ((JavascriptInterface) shadowOf(webView).getJavascriptInterface(JavascriptInterface.NAME)).onClick(json);
        TestSupport.settle();
    }

    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void eachWebTabLoadsItsUrlWithTheUserQuery() throws Exception {
        start();
        for (int i = 0; i < 4; i++) {
            WebView web = select(i);
            assertEquals("WebGridFragment" + i, shownFragment().getClass().getSimpleName());
            String url = loaded(web);
            // Signed out, userid is empty and anonymous is 0, and the location fields stay empty
            // until something is stored.
            assertTrue(url, url.startsWith("http://127.0.0.1:8765/" + PATHS[i] + "userid=&anonymous=0&wifi="));
            assertTrue(url, url.contains("&pfAppName=com.veldania.priritor&appname=Priritor&api_appname=com.veldania.priritor"
                    + "&version=1.0&type=android&lat=&long=&province=&city="));
        }
        // The stored city shows up in each URL after sign-in, next to userid 1001 and anonymous=1.
        PreferenceUtil.putString("KEY_CITY", "深圳市");
        TestSupport.signIn("alice", "secret");
        for (int i = 0; i < 4; i++) {
            String url = loaded(select(i));
            assertTrue(url, url.contains("userid=1001&anonymous=1&"));
            assertTrue(url, url.contains("&city=深圳市&token="));
        }
    }

    @Test
    public void sameSignedInUserKeepsThePageUnlessAPostWasSent() throws Exception {
        TestSupport.signIn("alice", "secret");
        start();
        for (int i = 0; i < 4; i++) {
            WebView web = select(i);
            // The page is moved away and the same tab is chosen again for the same user;
            // about:blank staying means no reload happened.
            web.loadUrl("about:blank");
            select(i);
            assertEquals("tab " + i, "about:blank", loaded(web));

            // With the flag set, resuming reloads the tab and clears the flag.
            PublishActivity.ISSENDSUCCESS = true;
            shownFragment().onResume();
            assertNotEquals("tab " + i, "about:blank", loaded(web));
            assertEquals(false, PublishActivity.ISSENDSUCCESS);

            web.loadUrl("about:blank");
            // A different user also reloads, now with userid 1002. alice then signs in again so
            // the next tab starts from the same user.
            TestSupport.signIn("bob", "hunter2");
            shownFragment().onResume();
            assertTrue(loaded(web), loaded(web).contains("userid=1002&"));
            TestSupport.signIn("alice", "secret");
        }
    }

    @Test
    public void homepageAndInteractWebTabsLoadNothing() throws Exception {
        TestSupport.signIn("alice", "secret");
        // Tabs 1 and 2 are replaced before start builds the main screen, so those tabs are built
        // from these types.
        List<com.veldania.priritor.ydypt.module.CloudingConfigBean.CloudingTab> tabs =
                com.veldania.priritor.MainApplication.getInstance().getTabBarConfigList();
        tabs.set(1, new com.google.gson.Gson().fromJson("{\"tabName\":\"互动\",\"tabType\":\"interactWeb\",\"tabUrl\":\"x\"}",
                com.veldania.priritor.ydypt.module.CloudingConfigBean.CloudingTab.class));
        tabs.set(2, new com.google.gson.Gson().fromJson("{\"tabName\":\"主页\",\"tabType\":\"HomePage\",\"tabUrl\":\"y\"}",
                com.veldania.priritor.ydypt.module.CloudingConfigBean.CloudingTab.class));
        start();
        // Neither the interactWeb type nor the HomePage type loads a URL, so the last loaded URL
        // is null.
        assertEquals(null, loaded(select(1)));
        assertEquals(null, loaded(select(2)));
    }

    @Test
    public void publishClickChecksTheCircleThenOpensThePostScreenOrLogin() throws Exception {
        start();
        for (int i = 0; i < 4; i++) {
            click(select(i), "{\"category\":\"publishMsg\",\"id\":\"c1\",\"srp_id\":\"s1\"}");
            // Signed out, publishMsg on any tab opens the login screen.
            assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        }
        TestSupport.signIn("alice", "secret");
        // Drops one queued start so the checks below see only what the clicks start.
        nextStarted();
        for (int i = 0; i < 4; i++) {
            WebView web = select(i);
            // Circle c3 without an srp_id starts nothing, while c1 with srp_id s1 opens
            // PublishActivity for circle c1.
            click(web, "{\"category\":\"publishMsg\",\"id\":\"c3\"}");
            assertEquals(null, nextStarted());
            click(web, "{\"category\":\"publishMsg\",\"id\":\"c1\",\"srp_id\":\"s1\"}");
            Intent post = nextStarted();
            assertEquals(PublishActivity.class.getName(), post.getComponent().getClassName());
            assertEquals("c1", post.getStringExtra("circle_id"));
        }
    }

    @Test
    public void sentPostReloadsTheTab() throws Exception {
        TestSupport.signIn("alice", "secret");
        start();
        WebView web = select(0);
        web.loadUrl("about:blank");
        // Sending a post through PublishActivity sets ISSENDSUCCESS, and the next resume of the
        // tab loads its URL for user 1001 again.
        Intent intent = new Intent(main, PublishActivity.class).putExtra("circle_id", "c2");
        Activity publish = Robolectric.buildActivity(PublishActivity.class, intent).setup().get();
        TestSupport.type(publish, R.id.et_publish_content, "你好");
        publish.findViewById(R.id.btn_publish_send).performClick();
        TestSupport.settle();
        assertTrue(publish.isFinishing());
        assertTrue(PublishActivity.ISSENDSUCCESS);
        shownFragment().onResume();
        assertTrue(loaded(web).startsWith("http://127.0.0.1:8765/grid/home?userid=1001"));
    }

    @Test
    public void pageClicksPayLoadMallPagesStoreIdsAndOpenUrls() throws Exception {
        TestSupport.signIn("alice", "secret");
        start();
        for (int i = 0; i < 4; i++) {
            WebView web = select(i);
            // mallPay offers two payment methods; picking the first and settling ends with the 未支付
            // toast.
            click(web, "{\"category\":\"mallPay\",\"id\":\"order-1\"}");
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ListView methods = dialog.getListView();
            assertEquals(2, methods.getCount());
            shadowOf(methods).performItemClick(0);
            TestSupport.settle();
            assertEquals("未支付", ShadowToast.getTextOfLatestToast());

            // continuePay loads the order list page, and returnMall loads whatever URL is stored
            // under YDYPT_RETURN_MAIL.
            click(web, "{\"category\":\"continuePay\"}");
            assertTrue(loaded(web), loaded(web).endsWith("mall.example/orderlists.php"));
            PreferenceUtil.putString("YDYPT_RETURN_MAIL", "http://127.0.0.1:8765/mall/last");
            click(web, "{\"category\":\"returnMall\"}");
            assertEquals("http://127.0.0.1:8765/mall/last", loaded(web));

            // READER_ID is emptied first so the values read afterwards can only come from
            // GET_SETTING_ID. That click stores r-1001, s-1001 and a MINE_JSON holding the reader
            // id.
            PreferenceUtil.putString("READER_ID", "");
            click(web, "{\"category\":\"GET_SETTING_ID\"}");
            assertEquals("r-1001", PreferenceUtil.getString("READER_ID", ""));
            assertEquals("s-1001", PreferenceUtil.getString("SETTING_ID", ""));
            assertTrue(PreferenceUtil.getString("MINE_JSON", "").contains("r-1001"));

            // news opens WebSrcViewActivity with the page's url as source_url.
            click(web, "{\"category\":\"news\",\"url\":\"http://127.0.0.1:8765/news/1\",\"title\":\"新闻\"}");
            Intent open = nextStarted();
            assertEquals(WebSrcViewActivity.class.getName(), open.getComponent().getClassName());
            assertEquals("http://127.0.0.1:8765/news/1", open.getStringExtra("source_url"));
        }
    }

    @Test
    public void longPressOffersToSaveAndChosenFileReachesThePage() throws Exception {
        start();
        for (int i = 0; i < 4; i++) {
            CGridWebView web = (CGridWebView) select(i);
            // A long press on an image hit offers a dialog whose first item is 保存图片.
            shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE,
                    "http://127.0.0.1:8765/files/alice.png"));
            shadowOf(web).getOnLongClickListener().onLongClick(web);
            assertEquals("保存图片", ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getItem(0));

            // An array holder, since the anonymous callback can only write through an effectively
            // final variable.
            final Uri[][] chosen = new Uri[1][];
            // With null params the chrome client still starts a picker from the main activity for
            // a result. The returned data URI must reach the callback as its first element.
            shadowOf(web).getWebChromeClient().onShowFileChooser(web, new ValueCallback<Uri[]>() {
                @Override
                public void onReceiveValue(Uri[] value) {
                    chosen[0] = value;
                }
            }, null);
            Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
            assertNotNull(chooser);
            shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://files/photo.jpg")));
            assertEquals("content://files/photo.jpg", chosen[0][0].toString());
        }
    }
}
