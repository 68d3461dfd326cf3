/*
 * Starts the shared web and login screens and runs the pay-method dialog. openUrl goes through
 * openWeb with an empty page type and flag 0. openWeb puts four extras under the keys title,
 * source_url, page_type and flag.
 */
package com.veldania.priritor.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;
import android.content.Context;
import android.content.Intent;

import com.veldania.priritor.activity.LoginActivity;
import com.veldania.priritor.activity.WebSrcViewActivity;
import com.veldania.priritor.R;
import com.veldania.priritor.module.JSClick;

import java.util.ArrayList;
import java.util.List;

import pay.PayClient;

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
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Offers the pay methods that wx and ali allow, and pays the click's order with the chosen one. */
    public static void startPay(final Activity activity, final JSClick click, boolean wx, boolean ali) {
        // methods and names grow together, so the dialog's index which picks the matching method.
        // For example, with wx false and ali true there is one entry, and which 0 gives
        // PayClient.ALI.
        final List<String> methods = new ArrayList<>();
        List<String> names = new ArrayList<>();
        if (wx) {
            methods.add(PayClient.WX);
            names.add(activity.getString(R.string.pay_wx));
        }
        if (ali) {
            methods.add(PayClient.ALI);
            names.add(activity.getString(R.string.pay_ali));
        }
        // If both wx and ali are false, the dialog shows its title with no items to choose.
        new AlertDialog.Builder(activity).setTitle(R.string.pay_choose)
                .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The order is named by click.getId(), and the boolean PayClient.pay
                        // returns picks the done or unpaid toast.
                        boolean paid = PayClient.pay(methods.get(which), click.getId());
                        Toast.makeText(activity, paid ? R.string.pay_done : R.string.pay_unpaid, Toast.LENGTH_SHORT).show();
                    }
                }).show();
    }
}
