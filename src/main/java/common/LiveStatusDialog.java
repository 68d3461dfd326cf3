package common;

import android.app.Activity;
import android.app.AlertDialog;

import com.veldania.priritor.live.R;

/**
 * Tells the host why the live cannot start (statuses 601 to 603).
 */
public class LiveStatusDialog {
    private final Activity activity;

    public LiveStatusDialog(Activity activity) {
        this.activity = activity;
    }

    /** Closed: the host's lives are closed (602); else under review (601). */
    public void showDialog(boolean closed) {
        show(closed ? R.string.live_status_closed : R.string.live_status_review);
    }

    /**
     * For a status that neither showDialog case covers.
     */
    public void showDefaultDialog() {
        show(R.string.live_status_default);
    }

    private void show(int message) {
        // The activity must still be able to show windows. The only button just dismisses the
        // dialog.
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }
}
