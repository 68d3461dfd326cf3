/*
 * Holds one city record as public string fields. The fields are filled from a JSONObject by
 * newInstanceWithStr, which hands the work to JsonModelUtil.fillFromJson. The getters for city_id,
 * short_name, city_pinyin and short_pinyin return an empty string in place of null. The other
 * getters return the stored value, which may be null.
 */
package com.priritor.business.models;

import com.veldania.priritor.DontObfuscateInterface;
import com.veldania.priritor.league.util.JsonModelUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class TradeCity implements DontObfuscateInterface,Serializable{

	/**
	 * The fields are public, so direct access skips the null-to-empty handling that some getters
	 * apply.
	 */
	public String id;
	public String app_alias;
	public String first_pinyin;
	public String show_name;
	public String appuuid;
	public String pinyin;
	public String city_id;
	public String short_name;
	public String city_pinyin;
	public String short_pinyin;
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getShow_name() {
		return show_name;
	}

	public void setShow_name(String show_name) {
		this.show_name = show_name;
	}

	public String getAppuuid() {
		return appuuid;
	}

	public void setAppuuid(String appuuid) {
		this.appuuid = appuuid;
	}

	public String getApp_alias() {
		return app_alias;
	}

	public void setApp_alias(String app_alias) {
		this.app_alias = app_alias;
	}

	public String getFirst_pinyin() {
		return first_pinyin;
	}

	public void setFirst_pinyin(String first_pinyin) {
		this.first_pinyin = first_pinyin;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getCity_id() {
		// A null city_id comes back as "", so callers can compare or concatenate without a null
		// check. A null id from getId does not get this treatment.
		return city_id == null? "" : city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getShort_name() {
		return short_name == null? "" : short_name;
	}

	public void setShort_name(String short_name) {
		this.short_name = short_name;
	}

	public String getCity_pinyin() {
		return city_pinyin == null ? "" : city_pinyin;
	}

	public void setCity_pinyin(String city_pinyin) {
		this.city_pinyin = city_pinyin;
	}

	public String getShort_pinyin() {
		return short_pinyin == null ? "" : short_pinyin;
	}

	public void setShort_pinyin(String short_pinyin) {
		this.short_pinyin = short_pinyin;
	}

	public static TradeCity newInstanceWithStr(JSONObject info){
		// This always returns a new instance. Which fields get set depends entirely on what
		// fillFromJson copies out of info.
		TradeCity city = new TradeCity();
		// fill the model's fields from the JSON object
		JsonModelUtil.fillFromJson(info,city);
		return city;
	}

}
