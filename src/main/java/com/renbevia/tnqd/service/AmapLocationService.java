package com.renbevia.tnqd.service;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.renbevia.tnqd.util.LocalParameter;
import com.renbevia.tnqd.util.PathConfig;
import com.renbevia.tnqd.util.ToolUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class AmapLocationService extends Service {

    public AMapLocationClient mLocationClient = null;

    public AMapLocationListener mLocationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    //可在其中解析amapLocation获取相应内容。
                    LocalParameter.getInstance().setLatitude(amapLocation.getLatitude());
                    LocalParameter.getInstance().setLongititude(amapLocation.getLongitude());
                    String adCode = amapLocation.getAdCode();
                    if (!adCode.isEmpty()) {
                        LocalParameter.getInstance().setAdCode(amapLocation.getAdCode());
                    }
                    LocalParameter.getInstance().setAddress(amapLocation.getAddress());
                    uploadLocationInfo(amapLocation.getAdCode(), amapLocation.getAddress());
                }
            }
        }
    };

    public AMapLocationClientOption mLocationOption = null;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public int onStartCommand(Intent intent,int flag,int startId){
        return START_STICKY;
    }

    //创建时启动定位
    @Override
    public void onCreate(){
        super.onCreate();
        //初始化定位
        mLocationClient = new AMapLocationClient(this);
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔
        mLocationOption.setInterval(120000);
        //设置为连续定位
        mLocationOption.setOnceLocation(false);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();

    }

    private void uploadLocationInfo(String city_code, String address){
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());// 用户id
        params.addBodyParameter("token", LocalParameter.getInstance().getToken());// 用户token
        params.addBodyParameter("client_type", "1");// 客户端类型,1:android
        params.addBodyParameter("device_type", "1");// 设备类型,1:安卓
        params.addBodyParameter("device_code", LocalParameter.getInstance().getString("channelId", ""));// 设备编码,推送clientid
        params.addBodyParameter("lng", LocalParameter.getInstance().getLongititude()+"");// 坐标经度
        params.addBodyParameter("lat", LocalParameter.getInstance().getLatitude()+"");// 坐标纬度
        params.addBodyParameter("city_code", city_code);// 城市编号
        params.addBodyParameter("device_name", Build.MODEL);// 手机型号
        params.addBodyParameter("version", ToolUtils.getVersionCode(this));// app版本号
        params.addBodyParameter("location", address);// 位置
        params.addBodyParameter("os", Build.VERSION.RELEASE);// 手机操作系统
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                PathConfig.UPDATE_PHONE_PATH,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                    }
                });
    }
}
