package com.veldania.priritor.net;

import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;

/**
 * Where the backend is: the host setting (string host_url) and the pages on it.
 */
public class UrlConfig {

    /** The operation page that the operation channel's tab opens. */
    public static String afbOperation = getHost() + "afb/operation";

    /**
     * The resource is read on every call. Paths are appended with no separator, so host_url needs
     * its trailing "/".
     */
    public static String getHost() {
        return MainApplication.getInstance().getString(R.string.host_url);
    }

    public static String getHuiaiHost() {
        return getHost() + "huiai/";
    }
}
