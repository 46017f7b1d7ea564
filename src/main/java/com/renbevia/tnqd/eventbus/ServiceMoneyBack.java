package com.renbevia.tnqd.eventbus;

public class ServiceMoneyBack {
    private String kg_price;
    private String kg_unit;
    private String bulk_price;
    private String bulk_unit;
    private int type;

    public ServiceMoneyBack(String kg_price, String kg_unit, String bulk_price, String bulk_unit, int type) {
        this.kg_price = kg_price;
        this.kg_unit = kg_unit;
        this.bulk_price = bulk_price;
        this.bulk_unit = bulk_unit;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getKg_price() {
        return kg_price;
    }

    public void setKg_price(String kg_price) {
        this.kg_price = kg_price;
    }

    public String getKg_unit() {
        return kg_unit;
    }

    public void setKg_unit(String kg_unit) {
        this.kg_unit = kg_unit;
    }

    public String getBulk_price() {
        return bulk_price;
    }

    public void setBulk_price(String bulk_price) {
        this.bulk_price = bulk_price;
    }

    public String getBulk_unit() {
        return bulk_unit;
    }

    public void setBulk_unit(String bulk_unit) {
        this.bulk_unit = bulk_unit;
    }
}
