package com.veldania.priritor.utils;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class StringUtils {

    /** The colours of a comma separated list such as "#333333,#f5a623". */
    public static List<Integer> getColorList(String colors) {
        List<Integer> list = new ArrayList<>();
        for (String color : colors.split(",")) {
            list.add(Color.parseColor(color.trim()));
        }
        return list;
    }
}
