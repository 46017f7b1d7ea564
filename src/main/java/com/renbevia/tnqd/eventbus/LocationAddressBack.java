package com.renbevia.tnqd.eventbus;

import com.renbevia.tnqd.bean.LocationMessgerBean;

public class LocationAddressBack {
    private int type;
    private LocationMessgerBean locationMessgerBean;

    public LocationAddressBack(int type, LocationMessgerBean locationMessgerBean) {
        this.type = type;
        this.locationMessgerBean = locationMessgerBean;
    }

    public int getType() {
        return type;
    }

    public LocationMessgerBean getLocationMessgerBean() {
        return locationMessgerBean;
    }
}
