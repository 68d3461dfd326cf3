/*
 * Opens the document viewer through its invoke launcher from a throwaway caller activity and
 * checks the download-then-show flow against the local backend. A fetched document is stored under
 * the download path's doc folder and shown from there, so a second launch still shows it with the
 * backend stopped; an empty URL or a failed download take the other paths.
 */
package com.priritor.special.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.TestSupport;
import com.veldania.priritor.im.transfile.FileDownloadService;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewDocActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
    }

    private static Activity open(String url) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ViewDocActivity.invoke(caller, url);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(ViewDocActivity.class, intent).setup().get();
    }

    private static String reader(Activity doc) {
        ViewGroup root = (ViewGroup) doc.findViewById(R.id.rl_root);
        // The reader is the last child of the root layout, so it is found by position rather than
        // by id.
        return ((TextView) root.getChildAt(root.getChildCount() - 1)).getText().toString();
    }

    @Test
    public void documentIsDownloadedOnceThenOpened() throws Exception {
        Activity doc = open("http://127.0.0.1:8765/files/manual.txt");
        assertEquals(View.VISIBLE, doc.findViewById(R.id.pb_data_loading).getVisibility());
        TestSupport.settle();
        File saved = new File(FileDownloadService.getDownloadPath() + "doc/manual.txt");
        // The saved copy must have the same byte length as the file the backend serves.
        assertEquals(new File("stubs/backend/files/manual.txt").length(), saved.length());
        assertEquals(View.GONE, doc.findViewById(R.id.ll_data_loading).getVisibility());
        assertEquals("manual.txt (" + saved.length() + " B)", reader(doc));

        // Stopping the backend shows the second open reads the stored copy; the finally block
        // restarts it so later tests still have a server.
        TestSupport.stopBackend();
        try {
            doc = open("http://127.0.0.1:8765/files/manual.txt");
            assertEquals(View.GONE, doc.findViewById(R.id.ll_data_loading).getVisibility());
            assertEquals("manual.txt (" + saved.length() + " B)", reader(doc));
        } finally {
            TestSupport.startBackend();
        }
    }

    @Test
    public void emptyUrlClosesAndFailedDownloadShowsTheError() throws Exception {
        // An empty URL makes the viewer finish at once.
        assertTrue(open("").isFinishing());
        Activity doc = open("http://127.0.0.1:8765/files/missing.pdf");
        TestSupport.settle();
        assertEquals(View.VISIBLE, doc.findViewById(R.id.tv_net_error).getVisibility());
        // A failed download shows the net-error view and leaves no file at the target path.
        assertEquals(false, new File(FileDownloadService.getDownloadPath() + "doc/missing.pdf").exists());
    }
}
