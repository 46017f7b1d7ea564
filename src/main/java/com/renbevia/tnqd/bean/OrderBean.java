/*
 * Holds one order's data as string fields with matching getters and setters, plus one boolean flag
 * and a list of per-stop records held in the nested OrderStatusBean. No method validates, converts
 * or links fields: each setter only stores its argument and each getter only returns it, so
 * callers do all parsing of numbers, codes and coordinates. Both classes implement Serializable,
 * so a whole order, status list included, can be written out and read back as one object graph.
 * toString prints only a subset of the fields.
 */
package com.renbevia.tnqd.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so Java computes one from the class's shape. Adding, removing
 * or retyping a field changes that value, and copies serialized before the change then fail to
 * read back with InvalidClassException.
 */
public class OrderBean implements Serializable {

    /**
     * Weight, money and count values are kept as text, and a reader parses them itself. For
     * example, Integer.parseInt("12") gives 12, "12.5" needs Double.parseDouble, and null makes
     * Integer.parseInt throw NumberFormatException.
     */
    private String order_kg;
    private String order_type;
    private String order_startAddress;
    private String order_endAddress;
    private String order_lowTime;
    private String order_getTime;
    private String order_toTime;
    /**
     * This is the only primitive field, so it starts as false rather than null. Its getter is
     * isOrder_isOnTime, using the is prefix that JavaBeans uses for boolean properties.
     */
    private boolean order_isOnTime;
    private String order_money;
    private String order_item;
    private String order_otherAsk;
    private String order_smallMoney;
    private String order_pid;
    private String order_name;
    private String order_endTime;
    private String order_lowYearMouhs;
    /**
     * Nothing here keeps the count in order_number at or below this total. Both are free strings,
     * set independently.
     */
    private String order_num;//拼车全车总座位数量
    private String order_number;//已选座位数量
    private String order_status;//状态ID
    private String order_carlength;//整车长度
    private String order_detail;//备注
    private String order_cartype;//整车车体类型
    private String order_offline;//服务类型
    private String order_insure;//是否缴纳保险
    private String order_prepay;//运费是否已付
    private String order_express;//是否需要开发票
    /**
     * Codes such as 0 and 1 are stored as strings, so test them with
     * "1".equals(getOrder_buy_type()), which is also false for null. Do not use ==, which compares
     * references.
     */
    private String order_buy_type;//订单类型  0正常   1限量抢购
    private String order_baoxian;//1已支付保险费
    private String order_pinajia;//1司机竞价   0吉成
    private String order_complain;//1平台以获得
    private String order_driverID;//1司机ID
    /**
     * Like every String field here, these start null. Null-check before calling methods on them:
     * getOrder_face().isEmpty() on a fresh bean throws NullPointerException.
     */
    private String order_face;
    private String order_mp3;
    private String pl_conment;
    private String pl_num;
    private String yanchi;
    private String info_id;
    /**
     * Coordinates are stored as strings. Double.parseDouble("31.5") yields 31.5, a null value
     * throws NullPointerException, and non-numeric text throws NumberFormatException.
     */
    private String startLat;
    private String startLon;
    private String endLat;
    private String endLon;
    private String bulk;
    /**
     * Each element must itself be Serializable, as OrderStatusBean is; otherwise writing the order
     * throws NotSerializableException. The field stays null until setStatusBean is called.
     */
    private ArrayList<OrderStatusBean> statusBean;


    public String getOrder_kg() {
        return order_kg;
    }

    public void setOrder_kg(String order_kg) {
        this.order_kg = order_kg;
    }

    public String getBulk() {
        return bulk;
    }

    public void setBulk(String bulk) {
        this.bulk = bulk;
    }

    public String getOrder_face() {
        return order_face;
    }

    public void setOrder_face(String order_face) {
        this.order_face = order_face;
    }

    public String getOrder_mp3() {
        return order_mp3;
    }

    public void setOrder_mp3(String order_mp3) {
        this.order_mp3 = order_mp3;
    }

    public String getPl_conment() {
        return pl_conment;
    }

    public void setPl_conment(String pl_conment) {
        this.pl_conment = pl_conment;
    }

    public String getPl_num() {
        return pl_num;
    }

    public void setPl_num(String pl_num) {
        this.pl_num = pl_num;
    }

    public String getYanchi() {
        return yanchi;
    }

    public void setYanchi(String yanchi) {
        this.yanchi = yanchi;
    }

    public String getInfo_id() {
        return info_id;
    }

    public void setInfo_id(String info_id) {
        this.info_id = info_id;
    }

    public String getStartLat() {
        return startLat;
    }

    public void setStartLat(String startLat) {
        this.startLat = startLat;
    }

    public String getStartLon() {
        return startLon;
    }

    public void setStartLon(String startLon) {
        this.startLon = startLon;
    }

    public String getEndLat() {
        return endLat;
    }

    public void setEndLat(String endLat) {
        this.endLat = endLat;
    }

    public String getEndLon() {
        return endLon;
    }

    public void setEndLon(String endLon) {
        this.endLon = endLon;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or clearing the result changes this
     * order's list directly. May return null.
     */
    public ArrayList<OrderStatusBean> getStatusBean() {
        return statusBean;
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to that list show
     * through getStatusBean.
     */
    public void setStatusBean(ArrayList<OrderStatusBean> statusBean) {
        this.statusBean = statusBean;
    }


    public String getOrder_pid() {
        return order_pid;
    }

    public void setOrder_pid(String order_pid) {
        this.order_pid = order_pid;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getOrder_driverID() {
        return order_driverID;
    }

    public void setOrder_driverID(String order_driverID) {
        this.order_driverID = order_driverID;
    }

    public String getOrder_complain() {
        return order_complain;
    }

    public void setOrder_complain(String order_complain) {
        this.order_complain = order_complain;
    }

    public String getOrder_pinajia() {
        return order_pinajia;
    }

    public void setOrder_pinajia(String order_pinajia) {
        this.order_pinajia = order_pinajia;
    }

    public String getOrder_baoxian() {
        return order_baoxian;
    }

    public void setOrder_baoxian(String order_baoxian) {
        this.order_baoxian = order_baoxian;
    }

    public String getOrder_buy_type() {
        return order_buy_type;
    }

    public void setOrder_buy_type(String order_buy_type) {
        this.order_buy_type = order_buy_type;
    }

    public String getOrder_express() {
        return order_express;
    }

    public void setOrder_express(String order_express) {
        this.order_express = order_express;
    }

    public String getOrder_prepay() {
        return order_prepay;
    }

    public void setOrder_prepay(String order_prepay) {
        this.order_prepay = order_prepay;
    }

    public String getOrder_insure() {
        return order_insure;
    }

    public void setOrder_insure(String order_insure) {
        this.order_insure = order_insure;
    }

    public String getOrder_offline() {
        return order_offline;
    }

    public void setOrder_offline(String order_offline) {
        this.order_offline = order_offline;
    }

    public String getOrder_cartype() {
        return order_cartype;
    }

    public void setOrder_cartype(String order_cartype) {
        this.order_cartype = order_cartype;
    }

    public String getOrder_detail() {
        return order_detail;
    }

    public void setOrder_detail(String order_detail) {
        this.order_detail = order_detail;
    }

    public String getOrder_carlength() {
        return order_carlength;
    }

    public void setOrder_carlength(String order_carlength) {
        this.order_carlength = order_carlength;
    }

    /**
     * Returns the raw status code string. No mapping to a named state happens in this class.
     */
    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public String getOrder_lowYearMouhs() {
        return order_lowYearMouhs;
    }

    public void setOrder_lowYearMouhs(String order_lowYearMouhs) {
        this.order_lowYearMouhs = order_lowYearMouhs;
    }

    public String getOrder_endTime() {
        return order_endTime;
    }

    /**
     * Times are stored as given, with no format enforced. Comparing two of them as strings gives
     * chronological order only if every value uses one fixed-width format.
     */
    public void setOrder_endTime(String order_endTime) {
        this.order_endTime = order_endTime;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getOrder_startAddress() {
        return order_startAddress;
    }

    public void setOrder_startAddress(String order_startAddress) {
        this.order_startAddress = order_startAddress;
    }

    public String getOrder_endAddress() {
        return order_endAddress;
    }

    public void setOrder_endAddress(String order_endAddress) {
        this.order_endAddress = order_endAddress;
    }

    public String getOrder_lowTime() {
        return order_lowTime;
    }

    public void setOrder_lowTime(String order_lowTime) {
        this.order_lowTime = order_lowTime;
    }

    public String getOrder_getTime() {
        return order_getTime;
    }

    public void setOrder_getTime(String order_getTime) {
        this.order_getTime = order_getTime;
    }

    public String getOrder_toTime() {
        return order_toTime;
    }

    public void setOrder_toTime(String order_toTime) {
        this.order_toTime = order_toTime;
    }

    public boolean isOrder_isOnTime() {
        return order_isOnTime;
    }

    public void setOrder_isOnTime(boolean order_isOnTime) {
        this.order_isOnTime = order_isOnTime;
    }

    /**
     * Returns the text as stored. To total several orders, parse each value: new
     * BigDecimal("0.10") stays exact, while 0.1 as a double is only approximate.
     */
    public String getOrder_money() {
        return order_money;
    }

    public void setOrder_money(String order_money) {
        this.order_money = order_money;
    }

    public String getOrder_item() {
        return order_item;
    }

    public void setOrder_item(String order_item) {
        this.order_item = order_item;
    }

    public String getOrder_otherAsk() {
        return order_otherAsk;
    }

    public void setOrder_otherAsk(String order_otherAsk) {
        this.order_otherAsk = order_otherAsk;
    }

    public String getOrder_smallMoney() {
        return order_smallMoney;
    }

    public void setOrder_smallMoney(String order_smallMoney) {
        this.order_smallMoney = order_smallMoney;
    }

    public String getOrder_name() {
        return order_name;
    }

    public void setOrder_name(String order_name) {
        this.order_name = order_name;
    }

    /**
     * Prints 14 fields, order_type through order_lowYearMouhs in declaration order, skipping
     * order_pid. order_kg, every field declared after order_lowYearMouhs and statusBean are left
     * out. String values are wrapped in single quotes, so an unset money prints as
     * order_money='null', while the boolean prints bare, as in order_isOnTime=false.
     */
    @Override
    public String toString() {
        return "OrderBean{" +
                "order_type='" + order_type + '\'' +
                ", order_startAddress='" + order_startAddress + '\'' +
                ", order_endAddress='" + order_endAddress + '\'' +
                ", order_lowTime='" + order_lowTime + '\'' +
                ", order_getTime='" + order_getTime + '\'' +
                ", order_toTime='" + order_toTime + '\'' +
                ", order_isOnTime=" + order_isOnTime +
                ", order_money='" + order_money + '\'' +
                ", order_item='" + order_item + '\'' +
                ", order_otherAsk='" + order_otherAsk + '\'' +
                ", order_smallMoney='" + order_smallMoney + '\'' +
                ", order_name='" + order_name + '\'' +
                ", order_endTime='" + order_endTime + '\'' +
                ", order_lowYearMouhs='" + order_lowYearMouhs + '\'' +
                '}';
    }

    /**
     * Nested record for one entry of statusBean, with four strings and plain accessors. Because it
     * is static, it holds no reference to an enclosing OrderBean and serializes on its own. It
     * must stay Serializable while OrderBean carries a list of it.
     */
    public static class OrderStatusBean implements Serializable {
        private String id;
        private String address;
        private String phone;
        private String status;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
