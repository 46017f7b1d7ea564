package com.renbevia.tnqd.eventbus;

public class DeleteChildUserRefreshBack {
    public int getPosstion() {
        return posstion;
    }

    public void setPosstion(int posstion) {
        this.posstion = posstion;
    }

    private int posstion;

    public DeleteChildUserRefreshBack(int posstion) {
        this.posstion = posstion;
    }
}
