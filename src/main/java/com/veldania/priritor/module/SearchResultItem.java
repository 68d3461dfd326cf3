/*
 * Carries a page click's data to the screen that opens it, and each field is set only through its
 * own _$eq setter.
 */
package com.veldania.priritor.module;

import java.util.ArrayList;

/**
 * What a page click points at, handed on to the screen that opens it.
 */
public class SearchResultItem {
    private String title;
    private String keyword;
    private String srpId;
    private String md5;
    private String url;
    /**
     * image is a list of strings, while JSClick keeps one image string.
     */
    private ArrayList<String> image;
    private String description;
    private String callback;

    public void title_$eq(String title) {
        this.title = title;
    }

    public void keyword_$eq(String keyword) {
        this.keyword = keyword;
    }

    public void srpId_$eq(String srpId) {
        this.srpId = srpId;
    }

    public void md5_$eq(String md5) {
        this.md5 = md5;
    }

    public void url_$eq(String url) {
        this.url = url;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show here.
     */
    public void image_$eq(ArrayList<String> image) {
        this.image = image;
    }

    public void description_$eq(String description) {
        this.description = description;
    }

    public void callback_$eq(String callback) {
        this.callback = callback;
    }
}
