package com.renbevia.tnqd.eventbus;

public class RefreshZhuanDataBack {
}
