/*
 * Gives the client type and the app's version as a query fragment.
 */
package com.veldania.priritor.net;

import com.veldania.priritor.MainApplication;

/**
 * The client values that every page and API call is told.
 */
public class ApiConfig {

    public static final String clientType = "android";

    public static String getVersionParam() {
        String version = "";
        try {
            MainApplication app = MainApplication.getInstance();
            version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed lookup or a null versionName gives "&version=" with an empty value, so the key
        // is always present.
        return "&version=" + (version == null ? "" : version);
    }
}
