/*
 * Holds five string fields with plain accessors. Nothing checks or derives one value from another.
 */
package com.renbevia.tnqd.bean;

/**
 * Unlike the other beans here, this class does not implement Serializable, so writing an instance
 * with ObjectOutputStream throws NotSerializableException.
 */
public class YearBillBean {

    private String cash_num;
    private String order_num;
    private String mouth;
    private String money_total;
    private String money;

    public String getCash_num() {
        return cash_num;
    }

    public void setCash_num(String cash_num) {
        this.cash_num = cash_num;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getMouth() {
        return mouth;
    }

    public void setMouth(String mouth) {
        this.mouth = mouth;
    }

    public String getMoney_total() {
        return money_total;
    }

    public void setMoney_total(String money_total) {
        this.money_total = money_total;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
