/*
 * Carries a user's profile and vehicle details as seven string fields with plain getters and
 * setters and no logic between them. It implements Serializable, so an instance can be written and
 * read back whole, and every field starts null.
 */
package com.renbevia.tnqd.bean;

import java.io.Serializable;

public class UpdataUserBean implements Serializable {
    private String userName;
    private String userCard;
    private String userCar;
    /**
     * userCarLength, userCarbulk and userCarKg hold their values as text like the other fields.
     * Callers parse them before any comparison or arithmetic.
     */
    private String userCarLength;
    private String userCarbulk;
    private String userCarKg;
    private String userCarNumber;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserCard() {
        return userCard;
    }

    public void setUserCard(String userCard) {
        this.userCard = userCard;
    }

    public String getUserCar() {
        return userCar;
    }

    public void setUserCar(String userCar) {
        this.userCar = userCar;
    }

    public String getUserCarLength() {
        return userCarLength;
    }

    public void setUserCarLength(String userCarLength) {
        this.userCarLength = userCarLength;
    }

    public String getUserCarbulk() {
        return userCarbulk;
    }

    public void setUserCarbulk(String userCarbulk) {
        this.userCarbulk = userCarbulk;
    }

    public String getUserCarKg() {
        return userCarKg;
    }

    public void setUserCarKg(String userCarKg) {
        this.userCarKg = userCarKg;
    }

    public String getUserCarNumber() {
        return userCarNumber;
    }

    public void setUserCarNumber(String userCarNumber) {
        this.userCarNumber = userCarNumber;
    }

}
