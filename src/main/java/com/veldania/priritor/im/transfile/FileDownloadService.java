/*
 * Each getter builds a path under the application's files directory and creates the folder if it
 * is absent.
 */
package com.veldania.priritor.im.transfile;

import com.veldania.priritor.MainApplication;

import java.io.File;

/**
 * Where downloaded files go: folders under the app's files directory.
 */
public class FileDownloadService {

    public static String getDownloadPath() {
        return folder("download");
    }

    public static String getTempPath() {
        return folder("temp");
    }

    private static String folder(String name) {
        File dir = new File(MainApplication.getInstance().getFilesDir(), name);
        dir.mkdirs();
        // The trailing slash lets callers append a file name directly, as in getDownloadPath() +
        // name.
        return dir.getPath() + "/";
    }
}
