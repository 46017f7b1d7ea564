package com.renbevia.tnqd.bean;

/**
 * 地图上的子账户
 */
public class WatchChildBean {

    private String car_face;
    private String face;
    private String lat;
    private String lng;
    private String uid;
    private String username;
    private String qd_num;

    public String getCar_face() {
        return car_face;
    }

    public void setCar_face(String car_face) {
        this.car_face = car_face;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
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

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getQd_num() {
        return qd_num;
    }

    public void setQd_num(String qd_num) {
        this.qd_num = qd_num;
    }
}
