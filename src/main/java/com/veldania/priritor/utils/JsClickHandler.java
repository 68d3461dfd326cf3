package com.veldania.priritor.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.veldania.priritor.module.JSClick;
import com.veldania.priritor.module.SearchResultItem;

public class JsClickHandler {
    /** Opens the click's url in the web screen: 1 when it did, 0 when there was nothing to open. */
    public static int handle(Activity activity, JSClick click, SearchResultItem item) {
        // A null url and an empty url both count as nothing to open.
        if (TextUtils.isEmpty(click.url())) {
            return 0;
        }
        ActionRouter.openUrl(activity, click.url(), click.title());
        return 1;
    }
}
