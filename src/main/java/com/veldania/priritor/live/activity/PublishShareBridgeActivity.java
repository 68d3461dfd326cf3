package com.veldania.priritor.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.veldania.priritor.live.R;
import com.veldania.priritor.live.model.CurLiveInfo;

/**
 * Shares the new live's short URL before the live opens. The share SDKs are not here: the
 * system share sheet stands in for them. When it returns, the publish screen is told and this
 * closes.
 */
public class PublishShareBridgeActivity extends Activity {
    /**
     * Sent only to this app's package once the share sheet returns, whatever its result.
     */
    public static final String ACTION_PUBLISH_SHARE_DONE = "com.veldania.priritor.live.ACTION_PUBLISH_SHARE_DONE";

    public static void invoke(Activity activity, int channel, String title, int cameraFacing) {
        Intent intent = new Intent(activity, PublishShareBridgeActivity.class);
        intent.putExtra("channel", channel);
        intent.putExtra("title", title);
        intent.putExtra("camera_facing", cameraFacing);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation; a restored instance already has the chooser open and waits for
        // its result.
        if (savedInstanceState == null) {
            Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, getIntent().getStringExtra("title"))
                    .putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra("title") + " " + CurLiveInfo.getShareShortUrl());
            // The request code is not checked; any result ends this screen.
            startActivityForResult(Intent.createChooser(share, getString(R.string.live_share)), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A finished and a cancelled share both count as done, and setPackage keeps the broadcast
        // inside this app.
        sendBroadcast(new Intent(ACTION_PUBLISH_SHARE_DONE).setPackage(getPackageName()));
        finish();
    }
}
