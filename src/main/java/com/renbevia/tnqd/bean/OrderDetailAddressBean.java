package com.renbevia.tnqd.bean;

import java.io.Serializable;

/**
 * 订单途经地址
 */
public class OrderDetailAddressBean implements Serializable {

    private String address;
    private String lat;
    private String lng;
    private String phone;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
