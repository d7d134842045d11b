/*
 * Serializable marker descriptor that pairs a city code, a display name, an Android image resource
 * id and a Mapbox LatLng position. Besides the constructors, getters and setters, two instance
 * methods build fixed lists of markers: getAllCity returns one entry per listed city, and
 * getCountry returns a single country-level entry. Both methods ignore the fields of the instance
 * they are called on and build new objects on every call. As a result, any instance, even one made
 * with the no-argument constructor, can serve to obtain the lists, and callers may change the
 * returned lists freely.
 */
package com.pellezo.me.domain;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.pellezo.me.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CityMarkerModel implements Serializable {

    /**
     * Explicit serialization version. Java serialization compares it when reading, so changing it
     * makes earlier serialized forms unreadable.
     */
    private static final long serialVersionUID = 4436075947944011329L;

    private String cityCode;

    private String cityName;

    /**
     * Position used to place the marker; the reference passed in is stored as is, not copied.
     */
    private LatLng latLng;

    /**
     * Android resource id of the marker image, taken from the R.mipmap entries, so it only has
     * meaning within this app's resources.
     */
    private int resId;

    public CityMarkerModel() {
        super();
    }

    /**
     * Parameter order is code, name, resource id, position, which differs from the field
     * declaration order. Every call in getAllCity and getCountry follows this parameter order.
     */
    public CityMarkerModel(String cityCode, String cityName, int resId, LatLng latLng) {
        super();
        this.cityCode = cityCode;
        this.cityName = cityName;
        this.resId = resId;
        this.latLng = latLng;
    }

    /**
     * Builds a new ArrayList on each call, with thirty-four entries in a fixed order sorted
     * alphabetically by code, from aomen to zhengzhou. Because the list is rebuilt each time,
     * changes a caller makes to one result do not affect later calls. Callers that need the list
     * repeatedly can keep their own reference instead of paying for the rebuild.
     */
    public List<CityMarkerModel> getAllCity() {
        List<CityMarkerModel> exposeCityList = new ArrayList<>();

        // Each entry passes the code, the Chinese display name, a mipmap icon and a LatLng given
        // latitude first. For this first entry that means latitude 22.122888 and longitude
        // 113.554742.
        exposeCityList.add(new CityMarkerModel("aomen", "澳门", R.mipmap.ic_aomen, new LatLng(22.122888, 113.554742)));
        exposeCityList.add(new CityMarkerModel("beijing", "北京", R.mipmap.ic_beijing, new LatLng(39.91667, 116.41667)));
        exposeCityList.add(new CityMarkerModel("changchun", "长春", R.mipmap.ic_changchun, new LatLng(43.88333, 125.35)));
        exposeCityList.add(new CityMarkerModel("changsha", "长沙", R.mipmap.ic_changsha, new LatLng(28.21667, 113.0)));
        exposeCityList.add(new CityMarkerModel("chengdu", "成都", R.mipmap.ic_chengdu, new LatLng(30.66667, 104.06667)));
        exposeCityList.add(new CityMarkerModel("chongqing", "重庆", R.mipmap.ic_chongqing, new LatLng(29.56667, 106.45)));
        exposeCityList.add(new CityMarkerModel("fuzhou", "福州", R.mipmap.ic_fuzhou, new LatLng(26.08333, 119.3)));
        exposeCityList.add(new CityMarkerModel("guangzhou", "广州", R.mipmap.ic_guangzhou, new LatLng(23.16667, 113.23333)));
        exposeCityList.add(new CityMarkerModel("guiyang", "贵阳", R.mipmap.ic_guiyang, new LatLng(26.56667, 106.71667)));
        exposeCityList.add(new CityMarkerModel("haerbin", "哈尔滨", R.mipmap.ic_haerbin, new LatLng(45.75, 126.63333)));
        exposeCityList.add(new CityMarkerModel("haikou", "海口", R.mipmap.ic_haikou, new LatLng(20.01667, 110.35)));
        exposeCityList.add(new CityMarkerModel("hangzhou", "杭州", R.mipmap.ic_hangzhou, new LatLng(30.26667, 120.2)));
        exposeCityList.add(new CityMarkerModel("hefei", "合肥", R.mipmap.ic_hefei, new LatLng(31.52, 117.17)));
        exposeCityList.add(new CityMarkerModel("huhehaote", "呼和浩特", R.mipmap.ic_huhehaote, new LatLng(40.761067, 111.665094)));
        exposeCityList.add(new CityMarkerModel("jinan", "济南", R.mipmap.ic_jinan, new LatLng(36.4, 117.0)));
        exposeCityList.add(new CityMarkerModel("kunming", "昆明", R.mipmap.ic_kunming, new LatLng(25.05, 102.73333)));
        exposeCityList.add(new CityMarkerModel("lanzhou", "兰州", R.mipmap.ic_lanzhou, new LatLng(36.03333, 103.73333)));
        exposeCityList.add(new CityMarkerModel("lasa", "拉萨", R.mipmap.ic_lasa, new LatLng(29.6, 91.0)));
        exposeCityList.add(new CityMarkerModel("nanchang", "南昌", R.mipmap.ic_nanchang, new LatLng(28.68333, 115.9)));
        exposeCityList.add(new CityMarkerModel("nanjing", "南京", R.mipmap.ic_nanjing, new LatLng(32.05, 118.78333)));
        exposeCityList.add(new CityMarkerModel("nanning", "南宁", R.mipmap.ic_nanning, new LatLng(22.48, 108.19)));
        exposeCityList.add(new CityMarkerModel("shanghai", "上海", R.mipmap.ic_shanghai, new LatLng(31.225834, 121.474017)));
        exposeCityList.add(new CityMarkerModel("shenyang", "沈阳", R.mipmap.ic_shenyang, new LatLng(41.8, 123.38333)));
        exposeCityList.add(new CityMarkerModel("shijiazhuang", "石家庄", R.mipmap.ic_shijiazhuang, new LatLng(38.03333, 114.48333)));
        exposeCityList.add(new CityMarkerModel("taibei", "台北", R.mipmap.ic_taibei, new LatLng(25.03, 121.3)));
        exposeCityList.add(new CityMarkerModel("taiyuan", "太原", R.mipmap.ic_taiyuan, new LatLng(37.86667, 112.53333)));
        exposeCityList.add(new CityMarkerModel("tianjin", "天津", R.mipmap.ic_tianjin, new LatLng(39.13333, 117.2)));
        exposeCityList.add(new CityMarkerModel("wuhan", "武汉", R.mipmap.ic_wuhan, new LatLng(30.51667, 114.31667)));
        exposeCityList.add(new CityMarkerModel("wulumuqi", "乌鲁木齐", R.mipmap.ic_wulumuqi, new LatLng(43.76667, 87.68333)));
        exposeCityList.add(new CityMarkerModel("xian", "西安", R.mipmap.ic_xian, new LatLng(34.26667, 108.95)));
        exposeCityList.add(new CityMarkerModel("xianggang", "香港", R.mipmap.ic_xianggang, new LatLng(22.163593, 114.169977)));
        exposeCityList.add(new CityMarkerModel("xining", "西宁", R.mipmap.ic_xining, new LatLng(36.524288, 101.777399)));
        exposeCityList.add(new CityMarkerModel("yinchuan", "银川", R.mipmap.ic_yinchuan, new LatLng(38.46667, 106.26667)));
        // Last entry, so the returned list holds thirty-four items and the valid indexes run from
        // 0 to 33.
        exposeCityList.add(new CityMarkerModel("zhengzhou", "郑州", R.mipmap.ic_zhengzhou, new LatLng(34.76667, 113.65)));

        return exposeCityList;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    /**
     * Returns a new one-element list holding the country-level marker. It uses the ic_zhongguo
     * icon and the same coordinates as the beijing entry in getAllCity.
     */
    public List<CityMarkerModel> getCountry() {
        List<CityMarkerModel> country = new ArrayList<>();
        country.add(new CityMarkerModel("zhengzhou", "中国", R.mipmap.ic_zhongguo, new LatLng(39.91667, 116.41667)));
        return country;
    }

    /**
     * Returns the stored reference itself, not a copy.
     */
    public LatLng getLatLng() {
        return latLng;
    }

    public int getResId() {
        return resId;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

}
