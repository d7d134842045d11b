/*
 * Serializable description of the client app and device: the app type, a display version name and
 * a version number, the manufacturer, the OS version and the platform type. The class declares no
 * constructor, so every field starts at zero or null and is set only through the setters.
 */
package com.pellezo.me.domain;

import java.io.Serializable;

public class ClientModel implements Serializable {
    /**
     * Explicit serialization version. Java serialization checks it when reading, so altering it
     * stops earlier serialized forms from being read.
     */
    private static final long serialVersionUID = -7237091210625388757L;

    /**
     * 应用类型
     */
    private int    AppType;
    /**
     * 应用版本显示编号
     */
    private String AppVersionName;
    /**
     * 应用版本编号
     */
    private String AppVersionNo;
    /**
     * 制造商
     */
    private String Manufacturer;
    /**
     * 操作系统版本
     */
    private String OSVersion;
    /**
     * 设备平台类型
     */
    private int    PlatformType;

    public int getAppType() {
        return AppType;
    }

    public String getAppVersionName() {
        return AppVersionName;
    }

    public String getAppVersionNo() {
        return AppVersionNo;
    }

    public String getManufacturer() {
        return Manufacturer;
    }

    public String getOSVersion() {
        return OSVersion;
    }

    public int getPlatformType() {
        return PlatformType;
    }

    public void setAppType(int appType) {
        AppType = appType;
    }

    public void setAppVersionName(String appVersionName) {
        AppVersionName = appVersionName;
    }

    public void setAppVersionNo(String appVersionNo) {
        AppVersionNo = appVersionNo;
    }

    public void setManufacturer(String manufacturer) {
        Manufacturer = manufacturer;
    }

    /**
     * The parameter has the same name as the field, so this. is needed to write the field rather
     * than the parameter.
     */
    public void setOSVersion(String OSVersion) {
        this.OSVersion = OSVersion;
    }

    public void setPlatformType(int platformType) {
        PlatformType = platformType;
    }
}
