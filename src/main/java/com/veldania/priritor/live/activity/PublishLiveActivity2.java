/*
 * Sets up a live broadcast before it starts. The screen shows a camera preview and lets the user
 * pick a title, category, circles, privacy and at most one share channel, then asks the server to
 * create the live room. The camera is opened through a Handler message once the preview surface
 * has a size, resized to keep its aspect ratio, and released on pause or when the surface goes
 * away. Pressing publish fills the shared MySelfInfo and CurLiveInfo state and sends a create
 * request. On a success status, startPublish either opens LiveActivity directly or first runs the
 * share bridge and waits for its broadcast.
 */
package com.veldania.priritor.live.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldania.priritor.live.R;
import com.veldania.priritor.live.base.RightSwipeActivity;
import com.veldania.priritor.live.model.CurLiveInfo;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.net.HttpResponse;
import com.veldania.priritor.live.net.HttpCallback;
import com.veldania.priritor.live.net.req.LiveCateRequest;
import com.veldania.priritor.live.net.req.LiveCreateRequest;
import com.veldania.priritor.live.net.resp.LiveCateResp;
import com.veldania.priritor.live.net.resp.LiveCreateResp;
import com.veldania.priritor.utils.AppLog;
import com.veldania.priritor.live.utils.LiveStatusHelper;
import com.veldania.priritor.live.utils.ScreenUtils;
import com.veldania.priritor.net.NetworkUtils;
import login.LoginChecker;
import com.veldania.priritor.live.utils.ToastUtils;
import com.veldania.priritor.live.utils.DrawableUtils;
import com.veldania.priritor.live.views.customviews.BallSpinLoadingView;

import common.HttpManager;
import common.ReminderDialog;
import common.MessageFormatter;
import common.PermissionRequester;
import common.UserInfoProvider;
import common.LiveStatusDialog;

import common.ActivityHelper;

import live.callback.UploadCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * Acts as its own surface, click, HTTP and upload listener, so every callback reads and writes the
 * same instance fields.
 */
public class PublishLiveActivity2 extends RightSwipeActivity implements SurfaceHolder.Callback, OnClickListener,
        HttpCallback, UploadCallback {
    private static final String TAG = PublishLiveActivity2.class.getSimpleName();
    /**
     * Built lazily on the first tap of the category box and reused for every later tap.
     */
    PopupWindow categoryPopup;
    View categoryContainer;
    TextView categorySpinner;
    ImageView categoryArrow;
    /**
     * Reads liveCategories directly, so notifyDataSetChanged must follow any change to that list.
     */
    CategoryAdapter categoryAdapter;
    /**
     * Created on the first create reply that needs it and then reused for later replies.
     */
    private LiveStatusDialog liveStatusDialog;
    private ReminderDialog reminderDialog;
    private TextView titleText;
    private TextView circleText;
    private LinearLayout shareChannelLayout;
    /**
     * The one share box currently checked, or null when none is; the check listeners use it to
     * uncheck the previous box.
     */
    private CheckBox selectedShareCheck;
    private BroadcastReceiver shareDoneReceiver;
    private View loadingView;
    /**
     * Read from the launching intent and sent with the create request; null when the two-argument
     * invoke was used.
     */
    private String foreId;
    /**
     * Not assigned in this class, so createLive sends the int default unless another class sets
     * it.
     */
    int sourceType;
    /**
     * Stays null until the circle chooser returns; createLive sends whatever value it holds at
     * that moment.
     */
    private HashMap<String, String> srpInfoMap;
    /**
     * 0 for a public live and 1 for a private one; toggled by the ll_private_live row and sent
     * with the create request.
     */
    private int privateFlag;
    /**
     * Prefilled from the intent, then replaced by the trimmed title field each time publish is
     * pressed.
     */
    private String title;
    private FrameLayout rootLayout;
    private RelativeLayout previewLayout;
    private SurfaceView surfaceView;
    private ImageView privateLiveIcon;
    private ImageView cameraLiveIcon;
    private TextView privateLiveLabel;
    private SurfaceHolder surfaceHolder;
    private Camera camera;
    /** Set while the preview surface exists, so that onResume can reopen the camera. */
    private boolean surfaceReady;
    /**
     * 0 means the back (default) camera and 1 means the front camera. This value is passed on to
     * the share bridge and LiveActivity.
     */
    private int cameraFacing;
    /**
     * Set true here when nothing needs asking, or later in onRequestPermissionsResult once no
     * result is denied.
     */
    private boolean permissionsGranted = false;

    /**
     * Handler message code that opens the camera; handleMessage retries with the same code.
     */
    public static final int OPEN_CAMERA = 1;
    private LinearLayout settingLayout;
    private LinearLayout cateLayout;

    // 选择的圈子id
    private String srpIds = "";

    // 分享渠道
    private int shareChannel = -1;
    /**
     * Passed to the circle chooser as "hasBeenSelected" and replaced by its result, so the chooser
     * opens with the previous picks.
     */
    private ArrayList<String> selectedCircles = new ArrayList<String>();

    /**
     * Static, so the two-second publish guard is shared by every instance of this screen.
     */
    private static long lastClickTime;

    /**
     * Starts the screen only when the login check passes; otherwise nothing is started.
     */
    public static void invoke(Context context, Intent intent) {
        if (LoginChecker.checkLogin(context)) {
            context.startActivity(intent);
        }
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK for non-Activity contexts, which Android needs to start an
     * activity from outside an activity task. The avatar is stored in CurLiveInfo even when the
     * login check stops the start.
     */
    public static void invoke(Context context, String imageSmall) {
        Intent intent = new Intent(context, PublishLiveActivity2.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        invoke(context, intent);
        CurLiveInfo.setHostAvator(imageSmall);
    }

    /**
     * Puts foreId and title into the intent for onCreate to read; unlike the two-argument form it
     * adds no new-task flag, so the caller should be an Activity.
     */
    public static void invoke(Context context, String imageSmall, String title, String foreId) {
        Intent intent = new Intent(context, PublishLiveActivity2.class);
        intent.putExtra("foreId", foreId);
        intent.putExtra("title", title);
        invoke(context, intent);
        CurLiveInfo.setHostAvator(imageSmall);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_live_publish);
        // Starts with no share channel picked, which makes startPublish go straight to
        // LiveActivity unless the user checks a box.
        shareChannel = -1;
        Intent intent = getIntent();
        foreId = intent.getStringExtra("foreId");
        title = intent.getStringExtra("title");
        ActivityHelper.register(this);

        settingLayout = (LinearLayout) findViewById(R.id.ll_live_setting);
        cateLayout = (LinearLayout) findViewById(R.id.ll_live_cate_layout);
        // Only the category row is shown; the settings block stays hidden.
        settingLayout.setVisibility(View.GONE);
        cateLayout.setVisibility(View.VISIBLE);
        titleText = (TextView) findViewById(R.id.live_title);

        rootLayout = (FrameLayout) findViewById(R.id.live_publish_root);
        if (!TextUtils.isEmpty(title))
            titleText.setText(title);
        circleText = (TextView) findViewById(R.id.live_publish_circle);
        ImageView dashLine = (ImageView) findViewById(R.id.dash_line);
        // Drawn with a software layer instead of hardware acceleration.
        dashLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        shareChannelLayout = (LinearLayout) findViewById(R.id.live_share_channel);
        LinearLayout privateLiveLayout = (LinearLayout) findViewById(R.id.ll_private_live);
        privateLiveIcon = (ImageView) findViewById(R.id.iv_private_live);
        privateLiveLabel = (TextView) findViewById(R.id.tv_private_live);
        LinearLayout cameraLiveLayout = (LinearLayout) findViewById(R.id.ll_camera_live);
        cameraLiveIcon = (ImageView) findViewById(R.id.iv_camera_live);
        TextView cameraLiveLabel = (TextView) findViewById(R.id.tv_camera_live);
        privateLiveLayout.setOnClickListener(this);
        cameraLiveLayout.setOnClickListener(this);
        // Selected means the back camera, matching cameraFacing's starting value of 0; the camera
        // switch keeps the two in step.
        cameraLiveIcon.setSelected(true);
        // 键盘消失
        View rootView = findViewById(R.id.traceroute_rootview);
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });

        // Added last to the root frame, centred and hidden until publish is pressed, so it draws
        // over the form.
        loadingView = new BallSpinLoadingView(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        loadingView.setLayoutParams(lp);
        rootLayout.addView(loadingView);
        showLoading(false);

        categoryAdapter = new CategoryAdapter();
        previewLayout = (RelativeLayout) findViewById(R.id.preview_layout);
        categorySpinner = (TextView) findViewById(R.id.live_cate_spinner);
        categoryArrow = (ImageView) findViewById(R.id.iv_arrow);
        categoryContainer = findViewById(R.id.fl_live_cate);
        categoryContainer.setVisibility(View.VISIBLE);

        categoryContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showCategoryPopup();
            }
        });
        setupClickListeners();

        // Runtime checks exist only from Android M; older versions grant at install, so the flag
        // is set true directly.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            List<String> permissionsList = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.CAMERA);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.READ_PHONE_STATE);
            }
            // All missing permissions go in one request under REQUEST_EXTERNAL_STORAGE, so one
            // result callback covers them together.
            if (permissionsList.size() != 0) {
                ActivityCompat.requestPermissions(this, permissionsList.toArray(new String[0]), REQUEST_EXTERNAL_STORAGE);
                permissionsGranted = false;
            } else {
                permissionsGranted = true;
            }
        } else {
            permissionsGranted = true;
        }

        // 摄像头实例
        surfaceView = (SurfaceView) findViewById(R.id.surface);
        surfaceHolder = surfaceView.getHolder();
        // Registers this activity for surface events; surfaceChanged is where the camera open is
        // first queued.
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        new PermissionRequester(this).request();
        // Sends the category list request; its reply arrives in onHttpResponse under the same
        // command number and fills liveCategories.
        LiveCateRequest cateRequest = new LiveCateRequest(10048, this);
        cateRequest.setParams();
        HttpManager.getInstance().doRequest(this, cateRequest);
    }

    /**
     * Hides the keyboard first so the popup is not covered by it, then shows the drop-down under
     * the category box.
     */
    private void showCategoryPopup() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(categoryContainer.getWindowToken(), 0);
        if (categoryPopup == null) {
            View popupView = getLayoutInflater().inflate(R.layout.popup_window, null);
            // Full width and 600 pixels tall; the last argument makes the popup focusable so it
            // takes touches while open.
            categoryPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, 600, true);
            ListView categoryList = (ListView) popupView.findViewById(R.id.content_list);
            categoryList.setAdapter(categoryAdapter);
            categoryPopup.setOutsideTouchable(true);
            categoryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
            categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Copies the picked category's name into the spinner text; position indexes
                    // liveCategories, the list the adapter shows.
                    categorySpinner.setText(liveCategories.get(position).getCategory());
                    categoryPopup.dismiss();
                }
            });
        }
        categoryPopup.showAsDropDown(categoryContainer);
    }

    public void getRoomId(Context v) {

    }

    /**
     * Nulls the field after release so surfaceChanged, onResume and the switch button see that no
     * camera is open. Does nothing when no camera is held.
     */
    private void releaseCamera() {

        if (camera != null) {
            //停止之前先把回调置为null
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Needs an open camera. Picks one of the camera's supported preview sizes through ScreenUtils,
     * resizes the preview layout to it, and only then applies the size to the camera.
     */
    private void configureCameraPreview() {
        Camera.Parameters cp = camera.getParameters();
        List<Camera.Size> sizes = cp.getSupportedPreviewSizes();
        Camera.Size size = ScreenUtils.getOptimalPreviewSize(this, sizes);
        cp.setPreviewSize(size.width, size.height);
        cameraInited(size.width, size.height);
        camera.setParameters(cp);
    }

    /**
     * Camera初始化后调用此方法
     * @param width 摄像头预览的宽
     * @param height 摄像头预览的高
     */
    public void cameraInited(int width, int height) {
        // Orders the two sides so the longer one counts as the stream width, whatever order the
        // camera reports them in. For 1920 by 1080 this calls updatePreviewSize(1080, 1920), the
        // portrait frame.
        int pushWidth = Math.max(width, height);
        int pushHeight = Math.min(width, height);
        updatePreviewSize(pushHeight, pushWidth);
    }

    /**
     * 根据视频分辨率Resize预览大小，保持预览画面比例
     * @param width 视频流宽
     * @param height 视频流高
     */
    public void updatePreviewSize(int width, int height) {
        // Scales the preview so its height equals the screen's long side and its width keeps the
        // frame ratio. With a 1080 by 2340 screen and a 1080 by 1920 frame, ratio is 2340 / 1920 =
        // 1.21875, so the width becomes 1316 and the height 2340; the width can exceed the
        // screen's short side.
        if(previewLayout != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)previewLayout.getLayoutParams();
            Point screen = new Point();
            screen = ScreenUtils.getScreenSize(this, screen);
            int screenWidth = Math.max(screen.x, screen.y);
            int screenHeight = Math.min(screen.x, screen.y);
            double ratio = 1.0 * screenWidth / height;
            layoutParams.width = (int) (width * ratio);
            layoutParams.height = screenWidth;
            previewLayout.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Marked ready here rather than in surfaceCreated, so the camera is opened only once the
        // surface has a size. The null check stops later size changes from opening a second
        // camera.
        surfaceReady = true;
        //下面开始实例化Camera    
        if (camera == null)
            handler.sendEmptyMessage(OPEN_CAMERA);

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The preview cannot draw without a surface, so the camera is released and onResume stops
        // queuing opens until a new surface reports a size.
        surfaceReady = false;
        releaseCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is released, and pending opens dropped, whenever the screen is paused.
        // onResume reopens it on a surface that stayed; a new surface reopens it in surfaceChanged.
        handler.removeMessages(OPEN_CAMERA);
        releaseCamera();
    }

    private void showLoading(final boolean show) {
        // Goes through runOnUiThread, so callers on any thread change the view on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }

    @SuppressLint("NewApi")
    private void setupClickListeners() {
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        RelativeLayout btn_publish = (RelativeLayout) findViewById(R.id.btn_publish);
        btn_publish.setBackground(DrawableUtils.createBackground(DrawableUtils.getThemeColor(this),
                DrawableUtils.getThemeColor(this), 100));
        btn_publish.setOnClickListener(this);
        // Expects every child of the share row to be a CheckBox and gives each the same listener,
        // so the boxes behave like a radio group that can also be left empty.
        for (int i = 0; i < shareChannelLayout.getChildCount(); i++) {
            CheckBox cb = (CheckBox) shareChannelLayout.getChildAt(i);
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Unchecking the old box runs this same listener with isChecked false,
                        // which clears both fields; the lines after it then set the new box and
                        // its channel. Checking channel2 while channel1 is checked ends with
                        // shareChannel 11 and channel2 stored.
                        if (selectedShareCheck != null) {
                            selectedShareCheck.setChecked(false);
                        }
                        selectedShareCheck = (CheckBox) buttonView;
                        final int id = buttonView.getId();
                        if (id == R.id.share_channel1) {
                            shareChannel = 1;
                        } else if (id == R.id.share_channel2) {
                            shareChannel = 11;
                        } else if (id == R.id.share_channel3) {
                            shareChannel = 12;
                        } else if (id == R.id.share_channel4) {
                            shareChannel = 2;
                        } else if (id == R.id.share_channel5) {
                            shareChannel = 3;
                        } else if (id == R.id.share_channel0) {
                            shareChannel = 0;
                        }
                    } else {
                        // Reached when the user unchecks the current box, or from the step above;
                        // -1 means no channel.
                        selectedShareCheck = null;
                        shareChannel = -1;
                    }
                }
            });
        }
        circleText.setOnClickListener(this);
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            finish();
        } else if (id == R.id.btn_publish) {
            // Ignores a second press within two seconds of the last accepted one, so one create
            // request is not sent twice.
            if (!isFastDoubleClick()) {
                // When NetworkUtils reports type 4, a toast is shown and no request is sent.
                if (NetworkUtils.getNetworkType(this) == 4) {
                    ToastUtils.showToast(this, getString(R.string.live_publish_net_2g));
                } else {
                    showLoading(true);
                    // These MySelfInfo values and the CurLiveInfo host fields below are shared
                    // state that startPublish and LiveActivity read later. Empty avatar or
                    // nickname values are first filled from UserInfoProvider.
                    MySelfInfo.getInstance().setIdStatus(1);
                    MySelfInfo.getInstance().setJoinRoomWay(true);
                    if (TextUtils.isEmpty(MySelfInfo.getInstance().getAvatar())) {
                        MySelfInfo.getInstance().setAvatar(UserInfoProvider.getAvatar());
                    }
                    if (TextUtils.isEmpty(MySelfInfo.getInstance().getNickname())) {
                        MySelfInfo.getInstance().setNickname(UserInfoProvider.getNickname());
                    }
                    CurLiveInfo.setHostID(MySelfInfo.getInstance().getId());
                    CurLiveInfo.setHostName(MySelfInfo.getInstance().getNickname());
                    CurLiveInfo.setRoomNum(MySelfInfo.getInstance().getMyRoomNum());
                    CurLiveInfo.setLiveThumb(MySelfInfo.getInstance().getAvatar());
                    title = titleText.getText().toString().trim();
                    createLive();
                }
            }
        } else if (id == R.id.live_publish_circle) {
            if (LoginChecker.checkLogin(this)) {
                Intent intent = new Intent();
                intent.setClassName("com.veldania.priritor",
                        "com.veldania.priritor.live.activity.LiveChooseCircleActivity");
                intent.putExtra("hasBeenSelected", selectedCircles);
                // Request code 1 is the code onActivityResult checks before reading the chooser's
                // result.
                startActivityForResult(intent, 1);
            }
        } else if (id == R.id.ll_private_live) {
            // Toggles between public (flag 0) and private (flag 1) and updates the icon and label
            // to match.
            if (privateLiveIcon.isSelected()) {
                privateLiveIcon.setSelected(false);
                privateLiveLabel.setText(context.getString(
                        R.string.live_publish_ispublic));
                privateFlag = 0;
            } else {
                privateLiveIcon.setSelected(true);
                privateLiveLabel.setText(context.getString(
                        R.string.live_publish_isprivate));
                privateFlag = 1;
            }
        } else if (id == R.id.ll_camera_live) {
            // Does nothing until a camera is open. Scans the cameras for the opposite facing to
            // cameraFacing, reopens on the first match and stops; with no such camera nothing
            // changes.
            if (camera != null) {
                Log.e("现在摄像头", "" + cameraFacing);
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                int numberOfCameras = Camera.getNumberOfCameras();
                for (int j = 0; j < numberOfCameras; j++) {
                    Camera.getCameraInfo(j, cameraInfo);
                    if (cameraFacing == 1) {
                        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                            camera.stopPreview();
                            camera.release();
                            camera = null;
                            camera = Camera.open(j);
                            try {
                                camera.setPreviewDisplay(surfaceHolder);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            configureCameraPreview();
                            //设置旋转角度
                            camera.setDisplayOrientation(90);// 设置方向
                            camera.startPreview();
                            // Flag and icon are updated only after the new camera runs, so they
                            // always describe the open camera after a successful switch.
                            cameraFacing = 0;
                            cameraLiveIcon.setSelected(true);
                            Log.e("摄像头", "" + cameraFacing);
                            break;
                        }
                    } else {
                        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                            camera.stopPreview();
                            camera.release();
                            camera = null;
                            camera = Camera.open(j);
                            try {
                                camera.setPreviewDisplay(surfaceHolder);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            configureCameraPreview();
                            //设置旋转角度
                            camera.setDisplayOrientation(90);// 设置方向
                            camera.startPreview();
                            cameraFacing = 1;
                            cameraLiveIcon.setSelected(false);
                            Log.e("摄像头", "" + cameraFacing);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Backed by liveCategories; the item id is the position, and recycled rows are reused and only
     * relabelled.
     */
    final class CategoryAdapter extends BaseAdapter {
        @Override
        public final int getCount() {
            return liveCategories.size();
        }

        @Override
        public final Object getItem(int position) {
            return liveCategories.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.live_cate_spinner_item, null);
            }
            LiveCateResp.LiveCategroyListBean bean = liveCategories.get(position);
            TextView tvName = (TextView) convertView.findViewById(R.id.tv_live_cate);
            tvName.setText(bean.getCategory());
            return convertView;

        }
    }

    /**
     * Compares against the last accepted click, not the last press. With an accepted click at 0
     * ms, a press at 1500 ms returns true and is dropped, and one at 2100 ms returns false and
     * becomes the new reference.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if ( time - lastClickTime < 2000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Sends the create request with the current title, privacy flag, circle map, foreId and
     * sourceType. Its reply arrives in onHttpResponse under command 10015; a JSONException while
     * building the parameters is only printed, and no request is sent.
     */
    private void createLive() {
        try {
            LiveCreateRequest req = new LiveCreateRequest(10015, this);
            req.setParams(context, title, "", "", privateFlag, srpInfoMap, foreId, sourceType);
            HttpManager.getInstance().doRequest(this, req);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs after a create reply with status 1 or 606. With no share channel it prepares the live
     * and opens LiveActivity at once. With a channel and a short URL, LiveActivity opens only when
     * the share bridge broadcasts ACTION_PUBLISH_SHARE_DONE. With a channel but no short URL, it
     * goes straight to LiveActivity.
     */
    private void startPublish() {
        if (LoginChecker.checkLogin(this)) {
            if (shareChannel == -1) {
                LiveStatusHelper.prepareLive(this);
                startLiveActivity();
            }else {
                if (!TextUtils.isEmpty(CurLiveInfo.getShareShortUrl())) {
                    shareDoneReceiver = new BroadcastReceiver() {

                        @Override
                        public void onReceive(Context context, Intent intent) {
                            startLiveActivity();
                        }

                    };
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("com.veldania.priritor.live.ACTION_PUBLISH_SHARE_DONE");
                    // Registered on this activity and removed in onDestroy; startLiveActivity
                    // finishes the screen, which triggers that removal.
                    registerReceiver(shareDoneReceiver, filter);
                    PublishShareBridgeActivity.invoke(this, shareChannel, title, cameraFacing);
                    } else {
                        LiveStatusHelper.prepareLive(this);
                    startLiveActivity();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reopens the camera released in onPause, but only if the surface survived; a new surface
        // queues its own open from surfaceChanged.
        if (camera == null && surfaceReady)
            handler.sendEmptyMessage(OPEN_CAMERA);
    }

    /**
     * Passes cameraFacing so LiveActivity starts on the same camera as the preview, then finishes
     * this screen.
     */
    private void startLiveActivity() {
        LiveActivity.invoke(this, 1, true, MySelfInfo.getInstance().getId(),
                UserInfoProvider.getUserName(), UserInfoProvider.getAvatar(),
                MySelfInfo.getInstance().getMyRoomNum(), 0,
                CurLiveInfo.getShareShortUrl(), titleText.getText().toString(),
                CurLiveInfo.getLiveId(), cameraFacing);
        finish();

    }

    @Override
    protected void onDestroy() {
        // Drops queued opens and pending retries so none of them runs after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        // Only the share path registers a receiver, so the null check prevents unregistering one
        // that was never added.
        if (shareDoneReceiver != null) {
            unregisterReceiver(shareDoneReceiver);
        }
        selectedCircles.clear();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1, the circle chooser, is handled; cancelled results leave the
        // previous selection untouched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The circle map read here is what createLive sends; the keywords text is
                    // shown in the circle field, or blank when missing.
                    srpIds = data.getStringExtra("SrpIds");
                    String keywords = data.getStringExtra("keywords");
                    srpInfoMap = (HashMap<String, String>) data.getSerializableExtra("srpInfoMap");
                    selectedCircles = data.getStringArrayListExtra("hasBeenSelected");
                    circleText.setText(TextUtils.isEmpty(keywords) ? "" : keywords);
                    break;
            }
        }
    }
    /**
     * Opens the camera on the main looper. If opening throws, it retries OPEN_CAMERA every 1000 ms
     * until it succeeds or the activity is paused.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // For the front camera it scans the camera infos and opens a front-facing one.
            // Otherwise Camera.open() with no id opens the default camera. Preview setup runs only
            // when a camera ended up open.
            switch (msg.what) {
                case OPEN_CAMERA:
                    try {
                        if (cameraFacing == 1) {
                            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                            int numberOfCameras = Camera.getNumberOfCameras();

                            for (int j = 0; j < numberOfCameras; j++) {
                                Camera.getCameraInfo(j, cameraInfo);
                                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                                    camera = Camera.open(j);
                                    try {
                                        camera.setPreviewDisplay(surfaceHolder);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else {
                            camera = Camera.open();
                            camera.setPreviewDisplay(surfaceHolder);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessageDelayed(OPEN_CAMERA, 1000);
                    }
                    if (camera != null) {
                        configureCameraPreview();
                        // Preview size is applied before the preview starts, and the display is
                        // turned 90 degrees for the portrait screen.
                        camera.startPreview();
                        camera.setDisplayOrientation(90);// 设置方向
                    }

                    break;
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // permissionsGranted turns true only when no entry in grantResults is denied; one denial
        // returns early and leaves it false.
        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE:
                for (int gr : grantResults) {
                    // Check if request is granted or not
                    if (gr != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                permissionsGranted = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void onUploadProcess(int uploadPercent) {

    }

    @Override
    public void onUploadResult(int code, String info) {

    }

    @Override
    public void onHttpResponse(HttpResponse response) {
        // Command 10015 is the create request from createLive and 10048 is the category request
        // from onCreate.
        switch (response.getCommand()) {
            case 10015:
                LiveCreateResp resp = (LiveCreateResp) response.getBody();
                AppLog.debug(TAG,"LiveCreateResp status:"+resp.getStatus());
                // Statuses 1 and 606 both store the live id, short URL, charm count and room
                // number before startPublish, which reads them. Status 606 also shows a toast
                // first.
                if (resp.getStatus() == 1) {
                    CurLiveInfo.setLiveId(resp.getLiveId());
                    CurLiveInfo.setShareShortUrl(resp.getShortUrl());
                    CurLiveInfo.setCharmCount(resp.getCharmCount());
                    MySelfInfo.getInstance().setMyRoomNum(resp.getRoomId());
                    showLoading(false);
                    startPublish();
                } else if (resp.getStatus() == 2) {
                    ToastUtils.showToast(context, "预告结束");
                    ForeHasFinishActivity.invoke(this, MySelfInfo.getInstance().getAvatar());
                    CurLiveInfo.setHostID("");
                    CurLiveInfo.setRoomNum(0);
                    CurLiveInfo.setHostName("");
                    finish();
                } else if (resp.getStatus() == 601) {
                    showLoading(false);
                    if (liveStatusDialog == null)
                        liveStatusDialog = new LiveStatusDialog(this);
                    liveStatusDialog.showDialog(false);
                } else if (resp.getStatus() == 602) {
                    showLoading(false);
                    if (liveStatusDialog == null)
                        liveStatusDialog = new LiveStatusDialog(this);
                    liveStatusDialog.showDialog(true);
                } else if (resp.getStatus() == 603) {
                    showLoading(false);
                    if (liveStatusDialog == null)
                        liveStatusDialog = new LiveStatusDialog(this);
                    liveStatusDialog.showDefaultDialog();
                } else if (resp.getStatus() == 604) {
                    if (reminderDialog == null)
                        reminderDialog = new ReminderDialog(this);
                    reminderDialog.showReminder();
                    createLive();
                } else if (resp.getStatus() == 606) {
                    ToastUtils
                            .showToast(context,
                                    MessageFormatter.format(context,
                                            "您上次异常结束直播，正在重新连接！", 0));
                    CurLiveInfo.setLiveId(resp.getLiveId());
                    CurLiveInfo.setShareShortUrl(resp.getShortUrl());
                    CurLiveInfo.setCharmCount(resp.getCharmCount());
                    MySelfInfo.getInstance().setMyRoomNum(resp.getRoomId());
                    showLoading(false);
                    startPublish();
                }
                break;
            case 10048:
                LiveCateResp liveCateResp = (LiveCateResp) response.getBody();
                if (liveCateResp != null) {
                    List<LiveCateResp.LiveCategroyListBean> categories = liveCateResp.getLiveCategroyList();
                    // Appends to the existing list; the request is sent once in onCreate, so the
                    // list is filled once per screen.
                    liveCategories.addAll(categories);
                    categoryAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onHttpError(HttpResponse response) {
        // Only a failed create request hides the loading view; a failed category request leaves
        // the drop-down empty.
        switch (response.getCommand()) {
            case 10015:
                showLoading(false);
                break;
        }
    }

    /**
     * Request code shared by the storage, camera and phone-state permission request in onCreate
     * and its result callback.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 2;
    private boolean initialized = false;

    /**
     * Retries the create request with whatever title, flag and circles the fields hold at that
     * moment.
     */
    @Override
    public void loginSucc() {
        createLive();
    }

    /**
     * Filled only by the category reply and read by both the adapter and the popup's item click,
     * which index it by position.
     */
    List<LiveCateResp.LiveCategroyListBean> liveCategories = new ArrayList<>();
}
