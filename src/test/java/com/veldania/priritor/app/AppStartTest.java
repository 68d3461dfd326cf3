/*
 * Exercises app-wide pieces against the shared backend: the login screen's checks and error
 * toasts, the request queue's callbacks, the web page screen's back handling, and the saving of a
 * location fix. Each test first makes sure the backend is up. Tests that stop it to force network
 * failures restart it in a finally block, so later tests still find it. The location test swaps in
 * a fixed geocoder through Robolectric shadows, so the stored place names are known in advance.
 */
package com.veldania.priritor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.webkit.WebView;

import com.veldania.priritor.R;
import com.veldania.priritor.TestSupport;
import com.veldania.priritor.activity.LoginActivity;
import com.veldania.priritor.activity.WebSrcViewActivity;
import com.veldania.priritor.net.HttpResponseData;
import com.veldania.priritor.utils.PreferenceUtil;
import com.veldania.priritor.utils.UserManager;

import http.HttpListener;
import http.HttpRequest;
import http.RequestManager;
import login.LoginChecker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
    }

    @Test
    public void loginRefusesEmptyFieldsThenSignsInThroughTheStandIn() throws Exception {
        // An empty name with a password is refused on the screen itself, and the login screen
        // stays open.
        Activity login = TestSupport.signIn("", "secret");
        assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        // alice's id 1001 and a non-empty token must come back from the backend and be kept by
        // UserManager.
        login = TestSupport.signIn("alice", "secret");
        assertTrue(login.isFinishing());
        assertTrue(LoginChecker.isLoggedIn());
        assertEquals("alice", UserManager.getInstance().getUserName());
        assertEquals(1001, UserManager.getInstance().getUserId());
        assertFalse(UserManager.getInstance().getToken().isEmpty());
    }

    @Test
    public void loginShowsTheStandInsRefusalAndNetworkFailure() throws Exception {
        Activity login = TestSupport.signIn("alice", "wrong");
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(UserManager.getInstance().getUser());

        // With nothing on the port the login request fails, which must show the retry toast and
        // leave the user signed out.
        TestSupport.stopBackend();
        try {
            TestSupport.signIn("alice", "secret");
            assertEquals("网络错误，点击重试", ShadowToast.getTextOfLatestToast());
            assertFalse(LoginChecker.isLoggedIn());
        } finally {
            TestSupport.startBackend();
        }
    }

    @Test
    public void requestAnswersOnTheMainThreadAndFailuresReachOnHttpError() throws Exception {
        // The listener may be called off the test thread, so the list is synchronized.
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        HttpListener listener = new HttpListener() {
            @Override
            public void onHttpStart(HttpRequest request) {
                events.add("start");
            }

            @Override
            public void onHttpResponse(HttpRequest request) {
                // Records whether the callback ran on the main looper, plus the code field of the
                // parsed body; a good login is expected to give true and 0.
                events.add("response " + (Looper.myLooper() == Looper.getMainLooper()) + " "
                        + ((HttpResponseData) request.getResponse()).getBody().get("code"));
            }

            @Override
            public void onHttpError(HttpRequest request) {
                events.add("error " + request.getRequestId());
            }
        };
        HttpRequest login = new HttpRequest(7, "user/login", listener);
        login.getParams().put("name", "bob");
        login.getParams().put("password", "hunter2");
        RequestManager.getInstance().addRequest(login);
        // A path the backend does not serve must end in onHttpError with request id 8 rather than
        // in onHttpResponse.
        RequestManager.getInstance().addRequest(new HttpRequest(8, "no/such/page", listener));
        TestSupport.settle();
        // Only membership is checked, so the order in which the two requests answered does not
        // matter.
        assertTrue(events.toString(), events.contains("response true 0"));
        assertTrue(events.toString(), events.contains("error 8"));

        TestSupport.stopBackend();
        try {
            // Same path as request 7, but with the port closed it must fail and report id 9.
            RequestManager.getInstance().addRequest(new HttpRequest(9, "user/login", listener));
            TestSupport.settle();
            assertTrue(events.toString(), events.contains("error 9"));
        } finally {
            TestSupport.startBackend();
        }
    }

    @Test
    public void webScreenLoadsItsUrlAndNoBackKeepsIt() {
        // no_back set to 1 makes the back key do nothing; removing it below lets back finish the
        // screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebSrcViewActivity.class)
                .putExtra("source_url", "http://127.0.0.1:8765/page").putExtra("no_back", "1");
        Activity web = Robolectric.buildActivity(WebSrcViewActivity.class, intent).setup().get();
        assertEquals("http://127.0.0.1:8765/page", shadowOf((WebView) web.findViewById(R.id.wv_src)).getLastLoadedUrl());
        web.onBackPressed();
        assertFalse(web.isFinishing());

        intent.removeExtra("no_back");
        web = Robolectric.buildActivity(WebSrcViewActivity.class, intent).setup().get();
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    /** The platform geocoder, answering every fix with one address in Shenzhen. */
    @Implements(Geocoder.class)
    public static class ShenzhenGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAdminArea("广东省");
            address.setLocality("深圳市");
            address.setThoroughfare("深南大道");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = ShenzhenGeocoder.class)
    public void locationFixIsSavedAndBroadcast() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(22.5);
        fix.setLongitude(114.1);
        // simulateLocation hands the fix to the app's registered location listeners, and settle
        // then lets the app's handling of it run.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        TestSupport.settle();

        // Coordinates are stored as strings, so 22.5 reads back as "22.5"; province, city and
        // street come from the shadow's address.
        assertEquals("22.5", PreferenceUtil.getString("KEY_LAT", ""));
        assertEquals("114.1", PreferenceUtil.getString("KEY_LNG", ""));
        assertEquals("广东省", PreferenceUtil.getString("KEY_PROVINCE", ""));
        assertEquals("深圳市", PreferenceUtil.getString("KEY_CITY", ""));
        assertEquals("深南大道", PreferenceUtil.getString("KEY_STREET", ""));
        // The first broadcast recorded for the application must carry the com.location.success
        // action.
        Intent sent = shadowOf((android.app.Application) app).getBroadcastIntents().get(0);
        assertNotNull(sent);
        assertEquals("com.location.success", sent.getAction());
    }
}
