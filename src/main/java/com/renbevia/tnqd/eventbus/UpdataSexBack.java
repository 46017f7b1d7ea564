package com.renbevia.tnqd.eventbus;

public class UpdataSexBack {
    private String sex;

    public UpdataSexBack(String sex) {
        this.sex = sex;
    }

    public String getSex() {
        return sex;
    }
}
