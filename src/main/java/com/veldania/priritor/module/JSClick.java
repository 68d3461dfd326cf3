/*
 * Holds the fields of one page click as Gson fills them from the click JSON. The getters only
 * return those fields. The three is-checks compare category with a fixed text, so a null or
 * unknown category makes all three false. redirecturl is public and has no getter.
 */
package com.veldania.priritor.module;

import com.veldania.priritor.DontObfuscateInterface;

/**
 * A click that a web page reports, read from the JSON it sends.
 */
public class JSClick implements DontObfuscateInterface {
    private String title;
    private String keyword;
    private String srpId;
    /**
     * srp_id and srpId are separate fields, and a plain Gson fills each only from the JSON key
     * that has exactly its name.
     */
    private String srp_id;
    private String md5;
    private String url;
    private String image;
    private String description;
    private String callback;
    private String category;
    private String id;
    public String redirecturl;

    public String title() {
        return title;
    }

    public String keyword() {
        return keyword;
    }

    public String srpId() {
        return srpId;
    }

    public String md5() {
        return md5;
    }

    public String url() {
        return url;
    }

    public String image() {
        return image;
    }

    public String description() {
        return description;
    }

    public String getCallback() {
        return callback;
    }

    public String getCategory() {
        return category;
    }

    public String getId() {
        return id;
    }

    public String getSrp_id() {
        return srp_id;
    }

    /**
     * The constant comes first in each comparison, so a null category gives false here instead of
     * throwing.
     */
    public boolean isMallPay() {
        return "mallPay".equals(category);
    }

    public boolean isContinuePay() {
        return "continuePay".equals(category);
    }

    public boolean isReturnMall() {
        return "returnMall".equals(category);
    }
}
