package com.veldania.priritor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.veldania.priritor.activity.LoginActivity;
import com.veldania.priritor.activity.WebSrcViewActivity;

/**
 * Opens the app's shared screens.
 */
public class ActionRouter {

    public static void openUrl(Activity activity, String url, String title) {
        openWeb(activity, title, url, "", 0);
    }

    public static void openWeb(Activity activity, String title, String url, String pageType, int flag) {
        Intent intent = new Intent(activity, WebSrcViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("source_url", url);
        intent.putExtra("page_type", pageType);
        intent.putExtra("flag", flag);
        activity.startActivity(intent);
    }

    public static void startLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
