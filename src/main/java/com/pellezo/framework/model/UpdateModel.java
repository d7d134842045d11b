/*
 * Built from the server's JSON by parse, which goes through fastjson and the bean setters. Fields
 * missing from the JSON keep their Java defaults, so Version reads 0 and IsForce reads false.
 */
package com.pellezo.framework.model;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * The newest app version the server knows: Version is compared with the installed versionCode,
 * VersionName and UpdateLog are shown in the update dialog, DownloadUrl is the package to fetch,
 * and IsForce asks that the update not be skipped.
 */
public class UpdateModel implements Serializable {
    private int Version;
    private String VersionName;
    private String DownloadUrl;
    private String UpdateLog;
    private boolean IsForce;

    /**
     * Returns null when fastjson throws on the input.
     */
    public static UpdateModel parse(String json) {
        // Callers must null-check the result; the caught exception is discarded, so its cause is
        // lost.
        UpdateModel tempModel = null;

        try {
            // Valid JSON gives a filled model; a syntax error or a type mismatch throws and is
            // caught below.
            tempModel = JSON.parseObject(json, UpdateModel.class);
        }
        catch (Exception e) {

        }

        return tempModel;
    }

    public int getVersion() {
        return Version;
    }

    public void setVersion(int version) {
        Version = version;
    }

    public String getVersionName() {
        return VersionName;
    }

    public void setVersionName(String versionName) {
        VersionName = versionName;
    }

    public String getDownloadUrl() {
        return DownloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        DownloadUrl = downloadUrl;
    }

    public String getUpdateLog() {
        return UpdateLog;
    }

    public void setUpdateLog(String updateLog) {
        UpdateLog = updateLog;
    }

    public boolean getIsForce() {
        return IsForce;
    }

    public void setIsForce(boolean isForce) {
        IsForce = isForce;
    }
}
