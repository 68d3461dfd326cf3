/*
 * Holds a parsed list of live categories, each with one category string. Gson fills the private
 * fields by name, and callers read them through getters.
 */
package com.veldania.priritor.live.model;

import com.veldania.priritor.DontObfuscateInterface;

import java.util.List;

/**
 * The live categories (command 150001).
 */
public class LiveValueBean implements DontObfuscateInterface {
    private List<LiveCategroyListBean> liveCategroyList;

    public List<LiveCategroyListBean> getLiveCategroyList() {
        return liveCategroyList;
    }

    public static class LiveCategroyListBean implements DontObfuscateInterface {
        private String category;

        public String getCategory() {
            return category;
        }
    }
}
