package com.renbevia.tnqd.bean;

/**
 * 月账单条目（data为日期，time为秒级时间戳，type为"1"表示支出）
 */
public class MouthBillBean {

    private String data;
    private String time;
    private String total_momey;
    private String money;
    private String desc;
    private String type;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTotal_momey() {
        return total_momey;
    }

    public void setTotal_momey(String total_momey) {
        this.total_momey = total_momey;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
