package com.renbevia.tnqd.eventbus;

import java.util.LinkedList;

public class CarServiceSelectorBack {
    private LinkedList<String> services;
    private LinkedList<String> serviceIds;

    public void setServices(LinkedList<String> services) {
        this.services = services;
    }

    public LinkedList<String> getServiceIds() {
        return serviceIds;
    }

    public void setServiceIds(LinkedList<String> serviceIds) {
        this.serviceIds = serviceIds;
    }

    public CarServiceSelectorBack(LinkedList<String> services, LinkedList<String> serviceIds) {
        this.services = services;
        this.serviceIds = serviceIds;
    }

    public LinkedList<String> getServices() {
        return services;
    }

    public void setNickName(LinkedList<String> nickName) {
        this.services = services;
    }
}
