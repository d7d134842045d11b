/*
 * Defines the building record kept in the local T_Build table through xUtils annotations and also
 * shown on the map, since it extends MarkerDataBase and its constructor sets the inherited marker
 * type to Build. Rows are keyed by a string BuildId that the app must assign, because
 * @NoAutoIncrement turns off generated keys. Instances come either from the database or from
 * server JSON through parse, and callers then read or update them with the plain getters and
 * setters. Coordinates, temperature, water use and timestamps are all held as strings, so any
 * numeric or time handling is left to callers.
 */
package com.pellezo.database.domain;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.pellezo.me.common.SysEnums;
import com.pellezo.me.map.MarkerDataBase;

import java.io.Serializable;

@Table(name = "T_Build")
public class Build extends MarkerDataBase implements Serializable {

    /**
     * A fixed serialization id keeps serialized Build objects readable after compatible changes to
     * the class.
     */
    private static final long serialVersionUID = -529767004963331183L;

    @Id
    @NoAutoIncrement
    @Column(column = "BuildId")
    private String BuildId;

    /**
     * 建筑编号
     */
    @Column(column = "BuildCode")
    private String BuildCode;

    /**
     * 建筑名称
     */
    @Column(column = "BuildName")
    private String BuildName;

    /**
     * 建筑图片
     */
    @Column(column = "BuildImage")
    private String BuildImage;

    /**
     * 建筑类型
     */
    @Column(column = "BuildType")
    private int BuildType;

    /**
     * 经度
     */
    @Column(column = "Longitude")
    private String Longitude;

    /**
     * 纬度
     */
    @Column(column = "Latitude")
    private String Latitude;

    /**
     * 温度
     */
    @Column(column = "Temperature")
    private String Temperature;

    /**
     * 用水量
     */
    @Column(column = "Water")
    private String Water;

    /**
     * 太阳能状态
     */
    @Column(column = "SolarEnergyStatus")
    private int SolarEnergyStatus;

    /**
     * 状态
     */
    @Column(column = "Status")
    private int Status;

    /**
     * 备注
     */
    @Column(column = "Remark")
    private String Remark;

    /**
     * 是否收藏
     */
    @Column(column = "IsCollection")
    private boolean IsCollection;

    /**
     * 关联收藏Id
     */
    @Column(column = "CollectionId")
    private String CollectionId;

    /**
     * 修改时间
     */
    @Column(column = "ModifyTime")
    private String ModifyTime;

    /**
     * 创建时间
     */
    @Column(column = "CreateTime")
    private String CreateTime;

    /**
     * Every Build starts tagged as a Build marker, whether the database layer, parse or a caller
     * creates it. Code that reads the inherited marker type can then tell it apart from other
     * marker kinds.
     */
    public Build() {
        markerType = SysEnums.EnumMarkerType.Build;
    }

    /**
     * Maps the JSON onto a new Build through fastjson. Any exception during parsing is swallowed
     * and the method returns null, so callers must check for null instead of expecting an
     * exception.
     */
    public static Build parse(String json) {
        Build result = null;
        try {
            result = JSON.parseObject(json, Build.class);
        } catch (Exception ex) {
        }
        return result;
    }

    public String getBuildCode() {
        return BuildCode;
    }

    public String getBuildId() {
        return BuildId;
    }

    public String getBuildImage() {
        return BuildImage;
    }

    public String getBuildName() {
        return BuildName;
    }

    public int getBuildType() {
        return BuildType;
    }

    public String getCollectionId() {
        return CollectionId;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public boolean getIsCollection() {
        return IsCollection;
    }

    public String getLatitude() {
        return Latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public String getModifyTime() {
        return ModifyTime;
    }

    public String getRemark() {
        return Remark;
    }

    public int getSolarEnergyStatus() {
        return SolarEnergyStatus;
    }

    public int getStatus() {
        return Status;
    }

    public String getTemperature() {
        return Temperature;
    }

    public String getWater() {
        return Water;
    }

    public void setBuildCode(String buildCode) {
        BuildCode = buildCode;
    }

    public void setBuildId(String buildId) {
        BuildId = buildId;
    }

    public void setBuildImage(String buildImage) {
        BuildImage = buildImage;
    }

    public void setBuildName(String buildName) {
        BuildName = buildName;
    }

    public void setBuildType(int buildType) {
        BuildType = buildType;
    }

    public void setCollectionId(String collectionId) {
        CollectionId = collectionId;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public void setIsCollection(boolean isCollection) {
        IsCollection = isCollection;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public void setModifyTime(String modifyTime) {
        ModifyTime = modifyTime;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public void setSolarEnergyStatus(int solarEnergyStatus) {
        SolarEnergyStatus = solarEnergyStatus;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public void setTemperature(String temperature) {
        Temperature = temperature;
    }

    public void setWater(String water) {
        Water = water;
    }

}
