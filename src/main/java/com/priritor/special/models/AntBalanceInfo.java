/*
 * Response object carrying a balance as the string field lot_balance, with no parsing.
 */
package com.priritor.special.models;

import com.veldania.priritor.module.ResponseObject;

/**
 * 获取支付蚂蚁币余额
 */

public class AntBalanceInfo extends ResponseObject {

    private String lot_balance;

    public String getLot_balance() {
        return lot_balance;
    }

    public void setLot_balance(String lot_balance) {
        this.lot_balance = lot_balance;
    }
}
