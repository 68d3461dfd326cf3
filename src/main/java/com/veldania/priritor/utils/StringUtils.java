package com.veldania.priritor.utils;

import android.graphics.Color;

import com.veldania.priritor.module.User;

import java.util.ArrayList;
import java.util.List;

public class StringUtils {

    /** Null, or text that is empty. */
    public static boolean isEmpty(Object value) {
        // Values that are not strings are judged by their toString, so anything whose text is
        // empty counts as empty.
        return value == null || value.toString().length() == 0;
    }

    /** Appends the signed-in user's token to a page's query. */
    public static void appendUserParams(String url, User user, StringBuilder query) {
        // The token is appended only for a user who has a non-empty token.
        if (user != null && !isEmpty(user.token())) {
            query.append("&token=").append(user.token());
        }
    }

    /** The colours of a comma separated list such as "#333333,#f5a623". */
    public static List<Integer> getColorList(String colors) {
        List<Integer> list = new ArrayList<>();
        // Color.parseColor throws on any entry it does not know. An empty string gives one empty
        // entry, which it rejects.
        for (String color : colors.split(",")) {
            list.add(Color.parseColor(color.trim()));
        }
        return list;
    }
}
