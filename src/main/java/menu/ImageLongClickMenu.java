/*
 * Shows a one-item dialog over a long-pressed image and, when that item is tapped, downloads the
 * image URL into the app's external downloads directory through the shared request manager.
 * Feedback comes only as toasts: one when the download reports an error, one when the progress
 * callback reports completion.
 */
package menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

import com.veldania.priritor.R;

import http.HttpListener;
import http.HttpRequest;
import http.RequestManager;

/**
 * The menu of a long-pressed image: save it into the download folder.
 */
public class ImageLongClickMenu {
    private final Activity activity;
    private final String url;

    public ImageLongClickMenu(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setItems(new String[] {activity.getString(R.string.save_image)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        save();
                    }
                })
                .show();
    }

    private void save() {
        String dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath();
        RequestManager.getInstance().download(0, dir, url, activity, new HttpListener() {
            @Override
            public void onHttpStart(HttpRequest request) {
            }

            @Override
            public void onHttpResponse(HttpRequest request) {
            }

            @Override
            public void onHttpError(HttpRequest request) {
                Toast.makeText(activity, R.string.save_image_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onHttpProcess(long total, long got) {
                // A total of zero also counts as done, so the done toast appears even when no size
                // is reported; otherwise it waits until got equals total, e.g. got 2048 of total
                // 2048.
                if (total == 0 || got == total) {
                    Toast.makeText(activity, R.string.save_image_done, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
