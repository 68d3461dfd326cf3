package com.veldania.priritor.ydypt.utils;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.utils.StringUtils;

import config.AppConfig;

/**
 * The app's title bar style: the bar in the first colour of YdyptTitleOrTabbarBackColor, its title
 * in bar_center_title_color, accents in theme_color.
 */
public class TextStyleHelper {

    public static int getThemeColor() {
        // The theme-aware getColor overload requires API 23.
        return MainApplication.getInstance().getResources().getColor(R.color.theme_color, null);
    }

    public static void applyTitleStyle(TextView title) {
        title.setTextColor(MainApplication.getInstance().getResources().getColor(com.tuita.sdk.R.color.bar_center_title_color, null));
        title.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public static void setTitleBarStyle(View bar) {
        // Only the first colour of the setting is used. The setting must hold at least one colour
        // that parses, or this throws.
        bar.setBackgroundColor((Integer) StringUtils.getColorList(AppConfig.getString(R.string.YdyptTitleOrTabbarBackColor)).get(0));
    }
}
