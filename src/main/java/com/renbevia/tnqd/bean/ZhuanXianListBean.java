/*
 * Holds one route entry as string fields. These are start and end locations, each split into four
 * parts (startpRrovice, startCity, startArea and startCode, plus their end counterparts), four
 * price and unit pairs, qiMoney, paoSizeMoney, zhongSizeMoney, time, full addresses, start
 * coordinates, two is_all flags, an id and other_service. Getters and setters only store and
 * return values; nothing derives one field from another or checks that start and end differ. The
 * class is Serializable, so an entry can be written and read back as a whole.
 */
package com.renbevia.tnqd.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so any change to the field set alters the computed one and
 * stops older serialized entries from reading back.
 */
public class ZhuanXianListBean implements Serializable {

    private String face;
    private String startpRrovice;
    private String startCity;
    private String startArea;
    private String startCode;
    private String endpRrovice;
    private String endCity;
    private String endArea;
    private String endCode;

    /**
     * Each price field pairs with the unit field that shares its prefix, as sm_b_price does with
     * sm_b_unit. The price is text: parse it before arithmetic, e.g. Double.parseDouble("2.5")
     * gives 2.5. The unit stays a separate string, not part of the number.
     */
    private String sm_b_price;
    private String sm_b_unit;
    private String sm_w_price;
    private String sm_w_unit;
    private String sh_b_price;
    private String sh_b_unit;
    private String sh_w_price;
    private String sh_w_unit;

    /**
     * These money values and time are also text with no defaults, and each is null until set.
     */
    private String qiMoney;
    private String paoSizeMoney;
    private String zhongSizeMoney;
    private String time;

    private String startAddress;
    private String endAddress;
    /**
     * Only the start has coordinates. No end latitude or longitude fields exist, so the end is
     * described only by endAddress and the end place fields.
     */
    private String start_lat;
    private String start_lon;
    /**
     * These flags are strings, not booleans. Test them with equals against the expected code
     * rather than ==, and expect null when a flag was never set.
     */
    private String end_is_all;
    private String start_is_all;
    private String id;
    private String other_service;

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    /**
     * Returns the raw text. Double.parseDouble on it throws NullPointerException if it was never
     * set.
     */
    public String getStart_lat() {
        return start_lat;
    }

    public void setStart_lat(String start_lat) {
        this.start_lat = start_lat;
    }

    public String getStart_lon() {
        return start_lon;
    }

    public void setStart_lon(String start_lon) {
        this.start_lon = start_lon;
    }

    public String getStartpRrovice() {
        return startpRrovice;
    }

    public void setStartpRrovice(String startpRrovice) {
        this.startpRrovice = startpRrovice;
    }

    public String getStartCity() {
        return startCity;
    }

    public void setStartCity(String startCity) {
        this.startCity = startCity;
    }

    public String getStartArea() {
        return startArea;
    }

    public void setStartArea(String startArea) {
        this.startArea = startArea;
    }

    public String getStartCode() {
        return startCode;
    }

    public void setStartCode(String startCode) {
        this.startCode = startCode;
    }

    public String getEndpRrovice() {
        return endpRrovice;
    }

    public void setEndpRrovice(String endpRrovice) {
        this.endpRrovice = endpRrovice;
    }

    public String getEndCity() {
        return endCity;
    }

    public void setEndCity(String endCity) {
        this.endCity = endCity;
    }

    public String getEndArea() {
        return endArea;
    }

    public void setEndArea(String endArea) {
        this.endArea = endArea;
    }

    public String getEndCode() {
        return endCode;
    }

    public void setEndCode(String endCode) {
        this.endCode = endCode;
    }

    public String getSm_b_price() {
        return sm_b_price;
    }

    public void setSm_b_price(String sm_b_price) {
        this.sm_b_price = sm_b_price;
    }

    public String getSm_b_unit() {
        return sm_b_unit;
    }

    public void setSm_b_unit(String sm_b_unit) {
        this.sm_b_unit = sm_b_unit;
    }

    public String getSm_w_price() {
        return sm_w_price;
    }

    public void setSm_w_price(String sm_w_price) {
        this.sm_w_price = sm_w_price;
    }

    public String getSm_w_unit() {
        return sm_w_unit;
    }

    public void setSm_w_unit(String sm_w_unit) {
        this.sm_w_unit = sm_w_unit;
    }

    public String getSh_b_price() {
        return sh_b_price;
    }

    public void setSh_b_price(String sh_b_price) {
        this.sh_b_price = sh_b_price;
    }

    public String getSh_b_unit() {
        return sh_b_unit;
    }

    public void setSh_b_unit(String sh_b_unit) {
        this.sh_b_unit = sh_b_unit;
    }

    public String getSh_w_price() {
        return sh_w_price;
    }

    public void setSh_w_price(String sh_w_price) {
        this.sh_w_price = sh_w_price;
    }

    public String getSh_w_unit() {
        return sh_w_unit;
    }

    public void setSh_w_unit(String sh_w_unit) {
        this.sh_w_unit = sh_w_unit;
    }

    public String getStart_is_all() {
        return start_is_all;
    }

    public void setStart_is_all(String start_is_all) {
        this.start_is_all = start_is_all;
    }

    public String getEnd_is_all() {
        return end_is_all;
    }

    public void setEnd_is_all(String end_is_all) {
        this.end_is_all = end_is_all;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOther_service() {
        return other_service;
    }

    public void setOther_service(String other_service) {
        this.other_service = other_service;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public String getZhongSizeMoney() {
        return zhongSizeMoney;
    }

    public void setZhongSizeMoney(String zhongSizeMoney) {
        this.zhongSizeMoney = zhongSizeMoney;
    }

    public String getPaoSizeMoney() {
        return paoSizeMoney;
    }

    public void setPaoSizeMoney(String paoSizeMoney) {
        this.paoSizeMoney = paoSizeMoney;
    }

    public String getQiMoney() {
        return qiMoney;
    }

    public void setQiMoney(String qiMoney) {
        this.qiMoney = qiMoney;
    }

    /**
     * The time is kept as raw text. Turning it into a date or duration is left to callers, and
     * comparing two values as strings orders them correctly only if they share one fixed-width
     * format.
     */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }


}
