/*
 * Drives the live-publishing screen through its real layout, signed in as alice over wifi. It
 * covers choosing a category, privacy, share channels and circles, opening and switching cameras,
 * refusing 2G, guarding against double taps, and reacting to each create status. Most tests use
 * the shared backend. Tests that need a particular create answer, or need to inspect what was
 * sent, run inside a ScriptedServer. Other screens are never really shown: the tests pull started
 * intents off the application's queue, build the target activity themselves and hand its result
 * back with receiveResult.
 */
package com.veldania.priritor.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldania.priritor.ScriptedServer;
import com.veldania.priritor.TestSupport;
import com.veldania.priritor.activity.LoginActivity;
import com.veldania.priritor.live.R;
import com.veldania.priritor.utils.UserManager;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PublishLiveTest {
    /**
     * A successful create answer; its liveId L7 is L followed by roomId 7, the same shape the
     * first test checks for.
     */
    private static final String CREATED = "{\"status\":1,\"liveId\":\"L7\",\"roomId\":7,\"shortUrl\":\"http://127.0.0.1:8765/l/L7\"}";

    /**
     * Kept so that a test can pause and resume the same activity instance.
     */
    private ActivityController<PublishLiveActivity2> controller;
    private Activity publish;

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        TestSupport.useWifi();
        TestSupport.signIn("alice", "secret");
        resetDoubleClick();
    }

    private static void resetDoubleClick() throws Exception {
        // setLong with a null target only works because lastClickTime is static, so its value
        // outlives one test or one activity. Zero means the next tap is not measured against an
        // earlier one.
        Field lastClick = PublishLiveActivity2.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
    }

    private void open(Intent intent) throws Exception {
        controller = Robolectric.buildActivity(PublishLiveActivity2.class, intent).setup();
        publish = controller.get();
        // Lets any request started while the screen opens finish before the test acts.
        TestSupport.settle();
    }

    private void open() throws Exception {
        open(new Intent(RuntimeEnvironment.getApplication(), PublishLiveActivity2.class));
    }

    private void tapPublish() throws Exception {
        publish.findViewById(R.id.btn_publish).performClick();
        TestSupport.settle();
    }

    private Intent nextStarted() {
        // Each call removes the intent it returns from the queue, so an intent read here is gone
        // for later checks.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Discards started intents until one names the given class, then returns it. Intents that
     * don't match are lost, and null comes back when the queue runs dry.
     */
    private Intent started(Class<?> type) {
        Intent intent;
        while ((intent = nextStarted()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void publishCreatesTheLiveAndOpensIt() throws Exception {
        open();
        publish.findViewById(R.id.fl_live_cate).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView categories = (ListView) popup.getContentView().findViewById(R.id.content_list);
        // Four categories are listed, and tapping position 1 must put 颜值 into the category field.
        assertEquals(4, categories.getAdapter().getCount());
        shadowOf(categories).performItemClick(1);
        assertEquals("颜值", ((TextView) publish.findViewById(R.id.live_cate_spinner)).getText().toString());

        ((TextView) publish.findViewById(R.id.live_title)).setText("我的直播");
        tapPublish();
        Intent live = started(LiveActivity.class);
        assertEquals("我的直播", live.getStringExtra("title"));
        assertTrue(live.getStringExtra("live_id").startsWith("L"));
        // The live id must be L plus the room number, for example L7 for room 7.
        assertEquals(live.getStringExtra("live_id"), "L" + live.getIntExtra("room_num", 0));
        assertTrue(publish.isFinishing());
    }

    @Test
    public void cameraOpensOnTheSurfaceAndSwitchesFacing() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Id 0 faces back and id 1 faces front, so the last opened id tells which way the camera
        // points.
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        open();
        SurfaceView surface = (SurfaceView) publish.findViewById(R.id.surface);
        SurfaceHolder holder = surface.getHolder();
        // Reports the surface as ready at 720 by 1280 to every registered callback, as a real
        // surface would once laid out.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceChanged(holder, 0, 720, 1280);
        }
        // Leaving before the camera opens holds none; coming back to the same surface opens it.
        controller.pause();
        TestSupport.settle();
        assertNull(camera());
        controller.resume();
        TestSupport.settle();
        assertTrue(shadowOf(camera()).isPreviewing());
        // Resuming opens the back camera, id 0, and marks the camera button selected.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(publish.findViewById(R.id.iv_camera_live).isSelected());

        // Each tap switches facing: going from 0 to 1 clears the selection, and the next tap
        // returns to 0.
        publish.findViewById(R.id.ll_camera_live).performClick();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertFalse(publish.findViewById(R.id.iv_camera_live).isSelected());
        publish.findViewById(R.id.ll_camera_live).performClick();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    }

    private Camera camera() throws Exception {
        // Reads the activity's private camera field; null means no camera is held.
        Field camera = PublishLiveActivity2.class.getDeclaredField("camera");
        camera.setAccessible(true);
        return (Camera) camera.get(publish);
    }

    @Test
    public void privacyShareChannelsAndCirclesGoWithTheRequest() throws Exception {
        // Closing the server, even on a failed assertion, restarts the shared backend for later
        // tests.
        try (ScriptedServer server = new ScriptedServer()) {
            server.answer("live/create", CREATED);
            open(new Intent(RuntimeEnvironment.getApplication(), PublishLiveActivity2.class).putExtra("foreId", "f2"));
            TextView label = (TextView) publish.findViewById(R.id.tv_private_live);
            // The privacy row toggles: one tap shows 私密, and the second tap further down shows 公开
            // again, after which the request carries private=0.
            publish.findViewById(R.id.ll_private_live).performClick();
            assertEquals("私密", label.getText().toString());

            CheckBox wx = (CheckBox) publish.findViewById(R.id.share_channel1);
            CheckBox moments = (CheckBox) publish.findViewById(R.id.share_channel2);
            // The two channels exclude each other: checking moments unchecks wx, and unchecking
            // moments then leaves neither checked.
            wx.setChecked(true);
            moments.setChecked(true);
            assertFalse(wx.isChecked());
            moments.setChecked(false);
            assertFalse(wx.isChecked() || moments.isChecked());

            publish.findViewById(R.id.live_publish_circle).performClick();
            Intent pick = nextStarted();
            assertEquals(LiveChooseCircleActivity.class.getName(), pick.getComponent().getClassName());
            // Scripted before the chooser is built, so its answer is ready for anything the
            // chooser asks during setup.
            server.answer("circle/mine", "{\"circles\":[{\"id\":\"c1\",\"name\":\"摄影圈\"},{\"id\":\"c2\",\"name\":\"美食圈\"}]}");
            Activity chooser = Robolectric.buildActivity(LiveChooseCircleActivity.class, pick).setup().get();
            TestSupport.settle();
            ListView circles = (ListView) chooser.findViewById(R.id.lv_circles);
            circles.setItemChecked(0, true);
            circles.setItemChecked(1, true);
            chooser.findViewById(R.id.btn_circles_done).performClick();
            // The chooser's result intent is delivered to the publish screen by hand.
            shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
            // The chosen circle names are shown joined by commas, in list order.
            assertEquals("摄影圈,美食圈", ((TextView) publish.findViewById(R.id.live_publish_circle)).getText().toString());

            publish.findViewById(R.id.ll_private_live).performClick();
            assertEquals("公开", label.getText().toString());
            tapPublish();
            Map<String, String> sent = server.requests("live/create").get(0);
            assertEquals("0", sent.get("private"));
            assertEquals("f2", sent.get("foreId"));
            // The circles field carries the choices as JSON text, so c2's name pair appears inside
            // it.
            assertTrue(sent.get("circles"), sent.get("circles").contains("\"c2\":\"美食圈\""));
        }
    }

    @Test
    public void withAShareChannelTheShareScreenRunsFirst() throws Exception {
        open();
        ((CheckBox) publish.findViewById(R.id.share_channel1)).setChecked(true);
        tapPublish();
        // With a share channel checked, publishing first opens the share bridge with channel 1 and
        // keeps the publish screen open.
        Intent bridge = started(PublishShareBridgeActivity.class);
        assertEquals(1, bridge.getIntExtra("channel", -1));
        assertFalse(publish.isFinishing());

        Activity share = Robolectric.buildActivity(PublishShareBridgeActivity.class, bridge).setup().get();
        // The bridge asks for a system chooser; answering it with RESULT_OK finishes both screens
        // and opens the live screen.
        Intent sheet = shadowOf(share).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, sheet.getAction());
        shadowOf(share).receiveResult(sheet, Activity.RESULT_OK, null);
        TestSupport.settle();
        assertTrue(share.isFinishing());
        assertTrue(publish.isFinishing());
        assertEquals(LiveActivity.class.getName(), started(LiveActivity.class).getComponent().getClassName());
    }

    @Test
    public void twoGIsRefusedAndDoubleTapSendsOnce() throws Exception {
        try (ScriptedServer server = new ScriptedServer()) {
            // The 2G refusal must happen before any request is sent, so this answer is never
            // served in the first half.
            server.answer("live/create", "{\"status\":601}");
            open();
            org.robolectric.shadows.ShadowConnectivityManager connectivity = shadowOf((android.net.ConnectivityManager)
                    publish.getSystemService(android.content.Context.CONNECTIVITY_SERVICE));
            // A connected mobile network of EDGE type is what the app must refuse as 2G.
            connectivity.setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                    android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_MOBILE,
                    android.telephony.TelephonyManager.NETWORK_TYPE_EDGE, true, android.net.NetworkInfo.State.CONNECTED));
            tapPublish();
            assertEquals("当前是2G网络，无法发起直播", ShadowToast.getTextOfLatestToast());
            assertTrue(server.requests("live/create").isEmpty());

            TestSupport.useWifi();
            // Cleared again so the earlier refused tap cannot count against the next one.
            resetDoubleClick();
            tapPublish();
            tapPublish();
            // Two taps in a row, each followed by settle, must send only one create request.
            assertEquals(1, server.requests("live/create").size());
        }
    }

    @Test
    public void createStatusesOpenTheirScreensAndDialogs() throws Exception {
        // With the shared backend, foreId f1 makes publishing show the fore-finished toast, open
        // ForeHasFinishActivity and close the screen.
        open(new Intent(RuntimeEnvironment.getApplication(), PublishLiveActivity2.class).putExtra("foreId", "f1"));
        tapPublish();
        assertEquals("预告结束", ShadowToast.getTextOfLatestToast());
        assertTrue(started(ForeHasFinishActivity.class) != null);
        assertTrue(publish.isFinishing());

        // Parallel arrays: the status at index i must show the dialog message at the same index,
        // with the publish screen left open.
        String[] statuses = {"601", "602", "603"};
        String[] messages = {"您的直播权限正在审核中", "您的直播权限已被关闭", "暂时无法发起直播"};
        try (ScriptedServer server = new ScriptedServer()) {
            for (int i = 0; i < statuses.length; i++) {
                // answer replaces the queue, so each pass serves only its own status.
                server.answer("live/create", "{\"status\":" + statuses[i] + "}");
                open();
                // Each pass opens a new screen and taps again, so the static click time is cleared
                // every time.
                resetDoubleClick();
                tapPublish();
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                assertEquals(messages[i], shadowOf(dialog).getMessage().toString());
                assertFalse(publish.isFinishing());
            }
        }
        try (ScriptedServer server = new ScriptedServer()) {
            // The first create gets 604 and every later one gets CREATED, since the last answer
            // repeats.
            server.answer("live/create", "{\"status\":604}", CREATED);
            open();
            resetDoubleClick();
            tapPublish();
            assertEquals("请遵守直播规范，文明直播", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            // After the 604 warning dialog the app sent create a second time, and that CREATED
            // answer opened the live screen.
            assertEquals(2, server.requests("live/create").size());
            assertTrue(started(LiveActivity.class) != null);
        }
    }

    @Test
    public void signedOutAtPublishGoesToLoginThenCreatesAgain() throws Exception {
        open();
        publish.findViewById(R.id.btn_publish).performClick();
        // The user is cleared after the tap but before settle runs the queued work, so publishing
        // meets a signed-out state and must send the user to login.
        UserManager.getInstance().saveUser(null);
        TestSupport.settle();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(started(LiveActivity.class));

        // Signing in as bob then carries the publish through, and the live screen gets bob's id
        // 1002 as host.
        TestSupport.signIn("bob", "hunter2");
        TestSupport.settle();
        Intent live = started(LiveActivity.class);
        assertEquals("1002", live.getStringExtra("host_id"));
        assertTrue(publish.isFinishing());
    }
}
