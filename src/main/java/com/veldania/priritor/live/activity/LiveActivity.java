/*
 * Opens a screen that shows a live room's title and a formatted summary taken from its launching
 * intent. invoke packs every room setting into extras under constant keys. onCreate reads some of
 * those same keys back to fill two text views.
 */
package com.veldania.priritor.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.veldania.priritor.live.R;

/**
 * The live room. Its streaming needs a host this machine lacks, so it shows what it was given.
 */
public class LiveActivity extends Activity {

    /**
     * onCreate reads title, host_name, room_num, live_id, share_url and camera_facing, so those
     * key strings must match the reads there.
     */
    public static void invoke(Context context, int idStatus, boolean isHost, String hostId, String hostName, String avatar,
            int roomNum, int joinType, String shareUrl, String title, String liveId, int cameraFacing) {
        Intent intent = new Intent(context, LiveActivity.class);
        intent.putExtra("id_status", idStatus);
        intent.putExtra("is_host", isHost);
        intent.putExtra("host_id", hostId);
        intent.putExtra("host_name", hostName);
        intent.putExtra("avatar", avatar);
        intent.putExtra("room_num", roomNum);
        intent.putExtra("join_type", joinType);
        intent.putExtra("share_url", shareUrl);
        intent.putExtra("title", title);
        intent.putExtra("live_id", liveId);
        intent.putExtra("camera_facing", cameraFacing);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        // Missing int extras fall back to 0, so an intent without camera_facing shows the back
        // camera text; only the value 1 selects the front camera text.
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.tv_live_title)).setText(intent.getStringExtra("title"));
        ((TextView) findViewById(R.id.tv_live_info)).setText(getString(R.string.live_info,
                intent.getStringExtra("host_name"), intent.getIntExtra("room_num", 0), intent.getStringExtra("live_id"),
                intent.getStringExtra("share_url"),
                getString(intent.getIntExtra("camera_facing", 0) == 1 ? R.string.live_camera_front : R.string.live_camera_back)));
    }
}
