/*
 * Maps one row of the xUtils table T_SysData to a Java object: a text key chosen by the caller and
 * its text value. Both are read and written through the annotated fields and the bean accessors.
 */
package com.pellezo.database.domain;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 系统数据表: one text value per key (e.g. "home_guide", "thing_around"). SysKey is the primary
 * key, so saveOrUpdate with a key that is already stored replaces its value.
 */
@Table(name = "T_SysData")
public class SysData implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 键
     */
    @Id
    @NoAutoIncrement
    @Column(column = "SysKey")
    private String SysKey;

    /**
     * 值
     */
    @Column(column = "SysValue")
    private String SysValue;

    /**
     * xUtils creates row objects through this no-argument constructor when it reads the table, so
     * it must stay.
     */
    public SysData() {
    }

    public SysData(String sysKey, String sysValue) {
        this.SysKey = sysKey;
        this.SysValue = sysValue;
    }

    public String getSysKey() {
        return SysKey;
    }

    public void setSysKey(String sysKey) {
        SysKey = sysKey;
    }

    public String getSysValue() {
        return SysValue;
    }

    public void setSysValue(String sysValue) {
        SysValue = sysValue;
    }
}
