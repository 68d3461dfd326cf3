/*
 * Gson model of the mine info answer: a list of entries, each pairing a category with an id.
 */
package com.veldania.priritor.ydypt.module;

import com.veldania.priritor.DontObfuscateInterface;

import java.util.ArrayList;

/**
 * The signed-in user's reader and setting ids (request 100).
 */
public class MineBean implements DontObfuscateInterface {
    /**
     * Stays null when the JSON has no mineInfo key.
     */
    private ArrayList<MineInfo> mineInfo;

    public ArrayList<MineInfo> getMineInfo() {
        return mineInfo;
    }

    public static class MineInfo implements DontObfuscateInterface {
        private String category;
        private String id;

        public String getCategory() {
            return category;
        }

        public String getId() {
            return id;
        }
    }
}
