/*
 * Shows a single layout for a finished forecast. invoke starts it from the given activity and
 * passes the avatar string as an extra.
 */
package com.veldania.priritor.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.veldania.priritor.live.R;

/**
 * Says that the forecast of the live has ended.
 */
public class ForeHasFinishActivity extends Activity {

    public static void invoke(Activity activity, String avatar) {
        activity.startActivity(new Intent(activity, ForeHasFinishActivity.class).putExtra("avatar", avatar));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fore_has_finish);
    }
}
