package com.renbevia.tnqd.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.bean.LocationMessgerBean;
import com.renbevia.tnqd.eventbus.LocationAddressBack;
import com.renbevia.tnqd.util.LocalParameter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 地图选点：地图和当前位置周边地点列表，点地图或列表选中后回传 LocationAddressBack
 */
public class NewMapChoseListActivity extends TnBaseActivity implements AMap.OnMapClickListener,
        GeocodeSearch.OnGeocodeSearchListener, AdapterView.OnItemClickListener {
    private MapView mapView;
    private GeocodeSearch geocodeSearch;
    private RegeocodeQuery pickQuery; // 点地图选点时的查询
    private RegeocodeAddress listAddress; // 列表所在区域（省市区）
    private List<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
    private SimpleAdapter adapter;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_chose_list);
        initBackBtn();
        setTitle("选择位置");
        type = getIntent().getIntExtra("TYPE", 0);
        mapView = (MapView) findViewById(R.id.map_chose);
        mapView.onCreate(savedInstanceState);
        AMap aMap = mapView.getMap();
        LatLng here = new LatLng(LocalParameter.getInstance().getLatitude(),
                LocalParameter.getInstance().getLongititude());
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(here, 16));
        aMap.addMarker(new MarkerOptions().position(here));
        aMap.setOnMapClickListener(this);

        ListView lv_chose_address = (ListView) findViewById(R.id.lv_chose_address);
        adapter = new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "snippet"}, new int[]{android.R.id.text1, android.R.id.text2});
        lv_chose_address.setAdapter(adapter);
        lv_chose_address.setOnItemClickListener(this);

        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
        showDialog();
        geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(
                new LatLonPoint(here.latitude, here.longitude), 1000, GeocodeSearch.AMAP));
    }

    @Override
    public void onMapClick(LatLng latLng) {
        pickQuery = new RegeocodeQuery(new LatLonPoint(latLng.latitude, latLng.longitude), 200, GeocodeSearch.AMAP);
        showDialog();
        geocodeSearch.getFromLocationAsyn(pickQuery);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        stopDialog();
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getRegeocodeAddress() != null) {
                RegeocodeAddress address = result.getRegeocodeAddress();
                LatLonPoint point = result.getRegeocodeQuery().getPoint();
                if (result.getRegeocodeQuery().equals(pickQuery)) {
                    pick(address, shortAddress(address), point);
                    return;
                }
                listAddress = address;
                rows.clear();
                addRow(address.getFormatAddress(), "当前位置", shortAddress(address), point);
                if (address.getPois() != null) {
                    for (PoiItem poi : address.getPois()) {
                        String snippet = poi.getSnippet() == null ? "" : poi.getSnippet();
                        addRow(poi.getTitle(), snippet, snippet + poi.getTitle(), poi.getLatLonPoint());
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(this, "对不起，没有搜索到相关数据！", Toast.LENGTH_SHORT).show();
            }
        } else if (rCode == AMapException.CODE_AMAP_INVALID_USER_KEY) {
            Toast.makeText(this, "key验证无效喔！", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "搜索失败,请检查网络连接喔！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
        // 只用逆地理编码
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HashMap<String, String> row = rows.get(position);
        LatLonPoint point = new LatLonPoint(Double.parseDouble(row.get("lat")), Double.parseDouble(row.get("lon")));
        pick(listAddress, row.get("address"), point);
    }

    private void addRow(String title, String snippet, String address, LatLonPoint point) {
        HashMap<String, String> row = new HashMap<String, String>();
        row.put("title", title);
        row.put("snippet", snippet);
        row.put("address", address);
        row.put("lat", point.getLatitude() + "");
        row.put("lon", point.getLongitude() + "");
        rows.add(row);
    }

    // 去掉格式化地址开头的省市区，得到详细地址
    private String shortAddress(RegeocodeAddress address) {
        String formatAddress = address.getFormatAddress() == null ? "" : address.getFormatAddress();
        String head = address.getProvince() + address.getCity() + address.getDistrict();
        return formatAddress.startsWith(head) ? formatAddress.substring(head.length()) : formatAddress;
    }

    private void pick(RegeocodeAddress address, String detail, LatLonPoint point) {
        LocationMessgerBean bean = new LocationMessgerBean();
        bean.setPrivince(address.getProvince());
        bean.setCity(address.getCity());
        bean.setArea(address.getDistrict());
        bean.setAddress(detail);
        bean.setLat(point.getLatitude() + "");
        bean.setLon(point.getLongitude() + "");
        EventBus.getDefault().post(new LocationAddressBack(type, bean));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
