package com.renbevia.tnqd.eventbus;

public class OrderRefreshBack {
    private int type;

    public OrderRefreshBack(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
