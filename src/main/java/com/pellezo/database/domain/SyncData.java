/*
 * Records one entry in the T_SyncData table that names a piece of data by id, name and numeric
 * type, along with its creation and modification times. It holds no logic. The database layer
 * reads and writes it through the annotated columns, and callers set DataId themselves because the
 * key is not auto-incremented.
 */
package com.pellezo.database.domain;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 同步数据描述表
 */
@Table(name = "T_SyncData")
public class SyncData implements Serializable {
    /**
     * A fixed serialization id keeps serialized instances readable after compatible class changes.
     */
    private static final long serialVersionUID = -5679276916563996091L;
    /**
     * 数据Id
     */
    @Id
    @NoAutoIncrement
    @Column(column = "DataId")
    private String DataId;

    /**
     * 名称
     */
    @Column(column = "DataName")
    private String DataName;

    /**
     * 数据类型
     */
    @Column(column = "DataType")
    private int DataType;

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

    public String getCreateTime() {
        return CreateTime;
    }

    public String getDataId() {
        return DataId;
    }

    public String getDataName() {
        return DataName;
    }

    public int getDataType() {
        return DataType;
    }

    /**
     * ModifyTime is a string, so comparing sync times depends on the format callers store.
     */
    public String getModifyTime() {
        return ModifyTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public void setDataId(String dataId) {
        DataId = dataId;
    }

    public void setDataName(String dataName) {
        DataName = dataName;
    }

    public void setDataType(int dataType) {
        DataType = dataType;
    }

    public void setModifyTime(String modifyTime) {
        ModifyTime = modifyTime;
    }
}
