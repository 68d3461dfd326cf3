/*
 * Shows a plain message dialog with the live_reminder text and an OK button that only closes it.
 */
package common;

import android.app.Activity;
import android.app.AlertDialog;

import com.veldania.priritor.live.R;

/**
 * Reminds the host of the live rules (status 604).
 */
public class ReminderDialog {
    private final Activity activity;

    public ReminderDialog(Activity activity) {
        this.activity = activity;
    }

    public void showReminder() {
        new AlertDialog.Builder(activity).setMessage(R.string.live_reminder).setPositiveButton(android.R.string.ok, null).show();
    }
}
