/*
 * Asks for RECORD_AUDIO only when it is not already granted. The answer reaches the activity's
 * onRequestPermissionsResult under request code 3.
 */
package common;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

/**
 * Asks for the microphone, which a live needs.
 */
public class PermissionRequester {
    public static final int REQUEST_RECORD_AUDIO = 3;

    private final Activity activity;

    public PermissionRequester(Activity activity) {
        this.activity = activity;
    }

    public void request() {
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
        }
    }
}
