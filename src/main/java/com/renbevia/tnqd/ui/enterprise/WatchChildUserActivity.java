/*
 * Shows a 2D map centred on the stored coordinates and, on each resume, fetches a list of people
 * from the server and places one marker per person. onCreate builds the map through initAMap and
 * initMap. onResume resets list and calls getChildData, whose success handler fills list and then
 * calls addTuniaoToMap for each entry; that method loads the icon image and then hands off to
 * addMarkerView. Each marker's zIndex holds its index in list, and getInfoContents uses that index
 * to build the popup, whose click opens MyBillActivity for that person. The activity's lifecycle
 * calls are forwarded to the MapView, which needs them.
 */
package com.renbevia.tnqd.ui.enterprise;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerBase;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.bean.WatchChildBean;
import com.renbevia.tnqd.ui.MyBillActivity;
import com.renbevia.tnqd.ui.TnBaseActivity;
import com.renbevia.tnqd.util.LocalParameter;
import com.renbevia.tnqd.util.PathConfig;
import com.renbevia.tnqd.util.ToolUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 传单员信息地图页面
 */
public class WatchChildUserActivity extends TnBaseActivity implements LocationSource,
        AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener,AMap.OnMapClickListener,AMap.InfoWindowAdapter{

	//声明AMapLocationClient类对象
	public AMapLocationClient mlocationClient = null;
	//声明定位回调监听器
	public AMapLocationListener mLocationListener = new AMapLocationListener() {
		// Only a fix with error code 0 is used: it is passed to the map's listener so the location
		// layer moves, and the address is shown as a toast, which works because
		// setNeedAddress(true) is set in activate.
		@Override
		public void onLocationChanged(AMapLocation amapLocation) {
			if (amapLocation != null
					&& amapLocation.getErrorCode() == 0) {
				// mListener is assigned in activate before startLocation, so it is set by the time
				// this callback runs.
				mListener.onLocationChanged(amapLocation);
				Toast.makeText(WatchChildUserActivity.this,amapLocation.getAddress(),0).show();
			} else {
				String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
			}
		}
	};
	//声明mLocationOption对象
	public AMapLocationClientOption mLocationOption = null;

	/**
	 * 地图操作对象
	 */
	private AMap aMap;

	private MapView mapView;

	private OnLocationChangedListener mListener;

	private UiSettings mUiSettings;

	private LocationManagerBase aMapManager;

	private BitmapUtils mBitmapUtils;

	/**
	 * Positions in this list must match the zIndex values of the markers; onResume replaces it
	 * with an empty list before each fetch.
	 */
	private ArrayList<WatchChildBean> list;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_watch_child);

		setIndexTable();

		mapView = (MapView) findViewById(R.id.map);
		// The MapView must receive onCreate with the saved state before getMap is called on it in
		// initAMap.
		mapView.onCreate(savedInstanceState);

		list = new ArrayList<WatchChildBean>();

		initAMap();


	}




	/**
	 * 初始化AMap对象
	 */
	private void initAMap() {
		aMap = mapView.getMap();

		LatLng cenpt;
		// If reading the stored coordinates throws, the camera starts at latitude 0, longitude 0
		// instead.
		try {
		cenpt = new LatLng(LocalParameter.getInstance().getLatitude(),
				LocalParameter.getInstance().getLongititude());
		}catch (Exception e){
			cenpt = new LatLng(0.0,0.0);
		}

		initMap(aMap,cenpt);



	}


	private void initMap(AMap aMap,LatLng cenpt) {
		MyLocationStyle myLocationStyle;
		myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.newlocation));//设置连续定位模式下的定位标志
		myLocationStyle.strokeColor(Color.BLACK);//设置定位蓝点精度圆圈的边框颜色的方法。
		myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));//设置定位蓝点精度圆圈的填充颜色的方法。
		myLocationStyle.strokeWidth(1.0f);//设置定位蓝点精度圈的边框宽度的方法。
		UiSettings mUiSettings = aMap.getUiSettings();
		mUiSettings.setMyLocationButtonEnabled(false);
		aMap.setMyLocationEnabled(true);//设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false。
		// These are two separate camera moves: first to the centre point, then to zoom level 18.
		aMap.moveCamera(CameraUpdateFactory.changeLatLng(cenpt));
		aMap.moveCamera(CameraUpdateFactory.zoomTo(18));

		aMap.setOnMapClickListener(this);
		aMap.setOnMarkerClickListener(this);

		aMap.setInfoWindowAdapter(this);
	}



	/**
	 * Shows the progress dialog, then posts the user's uid and token plus client_type and
	 * device_type both fixed to "1". Both the success and failure callbacks close the dialog.
	 */
	public void getChildData() {
		showDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
		params.addBodyParameter("token", LocalParameter.getInstance().getToken());
		params.addBodyParameter("client_type", "1");
		params.addBodyParameter("device_type", "1");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, PathConfig.WATCH_CHILD, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				stopDialog();
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					String code = json.getJSONObject("status").getString("code");
					// Only status code "10008" is treated as success; for any other code the
					// server's status msg is shown as a toast.
					if ("10008".equals(code)) {
						JSONArray jsonArray = json.getJSONObject("data").getJSONArray("msg");
						for (int x = 0; x < jsonArray.length(); x++) {
							JSONObject jsonBean = (JSONObject) jsonArray.get(x);
							WatchChildBean bean = new WatchChildBean();

							bean.setCar_face(jsonBean.getString("and_icon"));//地图标记图标

							bean.setFace(jsonBean.getString("face"));//头像，如果没头像，就显示默认头像

							bean.setLat(jsonBean.getString("lat"));//纬度（位置）

							bean.setLng(jsonBean.getString("lng"));//经度（位置）

							bean.setUid(jsonBean.getString("uid"));//跳到单独的记账界面（需要uid）

							bean.setUsername(jsonBean.getString("realname"));//名字，点击图标弹出窗口时

							bean.setQd_num(jsonBean.getString("order_qiang"));//抢单量，点击图标弹出窗口时

							list.add(bean);
						}

						// Markers are added only after the whole array has been parsed, so each
						// marker's index y equals its position in list. If a lat or lng string
						// does not parse, the NumberFormatException ends this loop and the
						// remaining markers are not added.
						for (int y = 0;y < list.size();y++){
							WatchChildBean bean = list.get(y);
							addTuniaoToMap(y,Double.parseDouble(bean.getLng()),Double.parseDouble(bean.getLat()),bean.getCar_face());
						}

					} else {
						Toast.makeText(WatchChildUserActivity.this,json.getJSONObject("status").getString("msg"),Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Log.e("TAG", "错了?" + e.getMessage());
					e.printStackTrace();
				} catch (NumberFormatException e) {
					Log.e("TAG", "错了?" + e.getMessage());
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException e, String s) {
				stopDialog();
				Toast.makeText(WatchChildUserActivity.this,"网络请求失败，请重试！",Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * position travels through to the marker's zIndex. The marker is added only once the icon
	 * image finishes loading or fails, so markers can appear in any order.
	 */
	private void addTuniaoToMap(int position,double lng, double lat,String face) {
		aMap.setOnMarkerClickListener(this);
		aMap.setOnInfoWindowClickListener(this);

		final LatLng latlng = new LatLng(lat,lng);
		// A fresh view is inflated for each marker; it receives the loaded image before
		// addMarkerView renders it into the marker icon.
		final View view = View.inflate(this,R.layout.map_tn_info,null);

		ImageView imageView = ((ImageView) view.findViewById(R.id.iv_tn_loc_info));
		new BitmapUtils(this).display(imageView, "http://v4.app-host.example/"+face, new BitmapLoadCallBack<View>() {
			@Override
			public void onLoadCompleted(View v, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
				((ImageView) v).setImageBitmap(bitmap);
				addMarkerView(position, latlng, view);
			}

			@Override
			public void onLoadFailed(View v, String uri, Drawable drawable) {
				addMarkerView(position, latlng, view);
			}
		});
	}

	private void addMarkerView(int position, LatLng latlng, View view) {
		// zIndex 保存列表下标，弹出窗口时据此取数据
		aMap.addMarker(new MarkerOptions()
				.position(latlng)
				.title("")
				.snippet("")
				.zIndex(position)
				.period(60)
				.icon(BitmapDescriptorFactory.fromView(view))
				.draggable(true));
	}

	/**
	 * 激活定位
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		// This guard stops a second location client from being created if the map calls activate
		// again.
		if (mlocationClient == null){
			aMap.setLocationSource(this);
			aMap.getUiSettings().setAllGesturesEnabled(true);


			//初始化定位
			mListener = listener;
			mlocationClient = new AMapLocationClient(this);
			mlocationClient.setLocationListener(mLocationListener);
			//初始化定位参数
			mLocationOption = new AMapLocationClientOption();
			//设置为高精度定位模式
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			//设置定位间隔,单位毫秒
			mLocationOption.setInterval(4000000);
			// Continuous mode: after the first fix, further fixes follow at the 4,000,000 ms
			// interval set above, about 66.7 minutes apart.
			mLocationOption.setOnceLocation(false);
			mLocationOption.setNeedAddress(true);
			mlocationClient.setLocationOption(mLocationOption);
			//启动定位
			mlocationClient.startLocation();
		}
	}



	@Override
	public void deactivate() {
	}

	@Override
	public boolean onMarkerClick(Marker marker) {

		// Returning false leaves the click to the map's default handling instead of consuming it.
		return false;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {



	}



	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The new empty list means indices start at 0 again for the markers built from this
		// response.
		list = new ArrayList<WatchChildBean>();
		getChildData();
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}


	@Override
	public void onMapClick(LatLng latLng) {
		// Hides the popup of every marker currently on screen, so tapping empty map closes any
		// open window.
		List<Marker> mapScreenMarkers = aMap.getMapScreenMarkers();
		for (Marker maker:mapScreenMarkers){
			maker.hideInfoWindow();
		}
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Returning null makes the map use its default window frame and ask getInfoContents for
		// the content.
		return null;
	}

	@Override
	public View getInfoContents(final Marker marker) {
		View view = View.inflate(this,R.layout.maker_info,null);
		ImageView iv_maker_face = (ImageView) view.findViewById(R.id.iv_maker_face);
		TextView tv_maker_num = (TextView) view.findViewById(R.id.tv_maker_num);
		TextView tv_maker_name = (TextView) view.findViewById(R.id.tv_maker_name);
		// The float zIndex is cast back to a list index. For example, the marker added at position
		// 2 has zIndex 2.0, so list.get(2) supplies its name and count.
		final WatchChildBean watchChildBean = list.get((int) marker.getZIndex());
		tv_maker_num.setText(watchChildBean.getQd_num()+"单");
		tv_maker_name.setText(watchChildBean.getUsername());
		String face = watchChildBean.getFace();
		// A missing or empty face path falls back to the bundled tab_4 drawable.
		if (face!=null&&!face.isEmpty()){
			initPhotoInfo("http://v4.app-host.example/"+ watchChildBean.getFace(),iv_maker_face);
		}else {
			iv_maker_face.setImageResource(R.drawable.tab_4);
		}

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				// Opens the bill screen for the tapped person, passing their uid as "id", their
				// name, and the fixed type "99".
				Intent i = new Intent(WatchChildUserActivity.this,MyBillActivity.class);
				String uid = watchChildBean.getUid();
				String name = watchChildBean.getUsername();
				i.putExtra("id",uid);
				i.putExtra("type","99");
				i.putExtra("name",name);
				startActivity(i);

			}
		});
		return view;
	}
	private void initPhotoInfo(String path,ImageView view) {

		// On success the downloaded bitmap is shown after ToolUtils.toRoundBitmap processes it. On
		// failure the image view is left as it is.
		BitmapUtils mBitmapUtils = new BitmapUtils(this);

		mBitmapUtils.display(view, path, new BitmapLoadCallBack<View>() {

			@Override
			public void	onLoadCompleted(View view, String uri, Bitmap bitmap, BitmapDisplayConfig config,BitmapLoadFrom from) {
				ImageView mIv = (ImageView) view;
				mIv.setImageBitmap(ToolUtils.toRoundBitmap(bitmap));
			}

			@Override
			public void	onLoadFailed(View view, String uri, Drawable drawable) {

			}
		});

	}
}
