/*
 * Holds a red packet's details as plain strings: a RedPacketInfoBean with the sender's image,
 * nickname, wishes, type, name and display text, and a list of ReceivelistBean entries with
 * nickname, time, price, best flag and type text. Nothing is parsed, checked or defaulted, so
 * every getter returns null until its setter is called.
 */
package com.priritor.special.models;

import com.veldania.priritor.DontObfuscateInterface;

import java.util.List;

public class RedPacketDetailInfo implements DontObfuscateInterface {

    private RedPacketInfoBean redPacketInfo;
    /**
     * The getter returns this list object itself, so changes made by a caller show up here.
     */
    private List<ReceivelistBean> receivelist;

    public RedPacketInfoBean getRedPacketInfo() {
        return redPacketInfo;
    }

    public void setRedPacketInfo(RedPacketInfoBean redPacketInfo) {
        this.redPacketInfo = redPacketInfo;
    }

    public List<ReceivelistBean> getReceivelist() {
        return receivelist;
    }

    public void setReceivelist(List<ReceivelistBean> receivelist) {
        this.receivelist = receivelist;
    }

    /**
     * Static nested class, so it can be built without an outer RedPacketDetailInfo.
     */
    public static class RedPacketInfoBean implements DontObfuscateInterface {

        private String sender_image;
        private String sender_nickname;
        private String wishes;
        /**
         * The type is kept as text, so callers compare strings rather than numbers.
         */
        private String red_type;
        private String redPacketName;
        private String showStr;
        public String getSender_image() {
            return sender_image;
        }

        public void setSender_image(String sender_image) {
            this.sender_image = sender_image;
        }

        public String getSender_nickname() {
            return sender_nickname;
        }

        public void setSender_nickname(String sender_nickname) {
            this.sender_nickname = sender_nickname;
        }

        public String getWishes() {
            return wishes;
        }

        public void setWishes(String wishes) {
            this.wishes = wishes;
        }

        public String getRed_type() {
            return red_type;
        }

        public void setRed_type(String red_type) {
            this.red_type = red_type;
        }

        public String getRedPacketName() {
            return redPacketName;
        }

        public void setRedPacketName(String redPacketName) {
            this.redPacketName = redPacketName;
        }

        public String getShowStr() {
            return showStr;
        }

        public void setShowStr(String showStr) {
            this.showStr = showStr;
        }
    }

    /**
     * Static nested class for one entry of the list above, built independently of its outer
     * object.
     */
    public static class ReceivelistBean implements DontObfuscateInterface {

        private String receive_nickname;
        /**
         * The time is stored as received text; no date parsing happens here.
         */
        private String create_time;
        private String red_price;
        /**
         * The best flag is a String, not a boolean, so callers test its text.
         */
        private String is_best;
        private String red_type_str;

        public String getReceive_nickname() {
            return receive_nickname;
        }

        public void setReceive_nickname(String receive_nickname) {
            this.receive_nickname = receive_nickname;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getRed_price() {
            return red_price;
        }

        public void setRed_price(String red_price) {
            this.red_price = red_price;
        }

        public String getIs_best() {
            return is_best;
        }

        public void setIs_best(String is_best) {
            this.is_best = is_best;
        }

        public String getRed_type_str() {
            return red_type_str;
        }

        public void setRed_type_str(String red_type_str) {
            this.red_type_str = red_type_str;
        }

    }
}
