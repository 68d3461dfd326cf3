/*
 * Holds the payment options for a red packet as strings: a name, open flag and balance for jfb, an
 * open flag and balance for stb, and haspass.
 */
package com.priritor.special.models;

import com.veldania.priritor.DontObfuscateInterface;

/**
 * 获取支付类型
 */

public class RedPacketTypeInfo implements DontObfuscateInterface {

    private String jfb_name;
    /**
     * Open flags and balances stay as text, with no parsing or defaults, so each getter returns
     * null until set.
     */
    private String jfb_isopen;
    private String jfb_balance;
    private String stb_isopen;
    private String stb_balance;
    private String haspass;

    public String getJfb_name() {
        return jfb_name;
    }

    public void setJfb_name(String jfb_name) {
        this.jfb_name = jfb_name;
    }

    public String getJfb_isopen() {
        return jfb_isopen;
    }

    public void setJfb_isopen(String jfb_isopen) {
        this.jfb_isopen = jfb_isopen;
    }

    public String getJfb_balance() {
        return jfb_balance;
    }

    public void setJfb_balance(String jfb_balance) {
        this.jfb_balance = jfb_balance;
    }

    public String getStb_isopen() {
        return stb_isopen;
    }

    public void setStb_isopen(String stb_isopen) {
        this.stb_isopen = stb_isopen;
    }

    public String getStb_balance() {
        return stb_balance;
    }

    public void setStb_balance(String stb_balance) {
        this.stb_balance = stb_balance;
    }

    public String getHaspass() {
        return haspass;
    }

    public void setHaspass(String haspass) {
        this.haspass = haspass;
    }
}
