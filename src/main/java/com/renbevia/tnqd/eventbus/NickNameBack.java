package com.renbevia.tnqd.eventbus;

public class NickNameBack {
    private String nickName;

    public NickNameBack(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
