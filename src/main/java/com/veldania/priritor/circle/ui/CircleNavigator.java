/*
 * Starts the post screen with the caller's extras plus circle, srp, type, user name and keyword
 * extras; the overload with a long id sends that id as the user name text.
 */
package com.veldania.priritor.circle.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.veldania.priritor.circle.activity.PublishActivity;

public class CircleNavigator {

    /** Opens the post screen for a circle, as the given user. */
    public static void openPublish(Context context, Bundle extras, String circleId, String srpId, int type, String userName,
            String keyword) {
        Intent intent = new Intent(context, PublishActivity.class);
        // The given extras go in first, so the named extras below replace any with the same keys.
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra("circle_id", circleId);
        intent.putExtra("srp_id", srpId);
        intent.putExtra("type", type);
        intent.putExtra("user_name", userName);
        intent.putExtra("keyword", keyword);
        // A context that is not an Activity has no task to start into, so the new-task flag is
        // needed.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openPublish(Context context, Bundle extras, String circleId, String srpId, int type, long userId,
            String keyword) {
        // The id becomes the user name, e.g. 42 is sent as "42", which PublishActivity then shows
        // as its title.
        openPublish(context, extras, circleId, srpId, type, String.valueOf(userId), keyword);
    }
}
