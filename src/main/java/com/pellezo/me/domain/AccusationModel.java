/*
 * Serializable record of one accusation choice: an id, a remark text and a selection flag. The
 * only constructor takes all three values, so every instance starts fully set by the caller. After
 * that, the setters change the values in place.
 */
package com.pellezo.me.domain;

import java.io.Serializable;

public class AccusationModel implements Serializable {

    private String  AccusationId;
    private String  AccusationRemark;
    /**
     * Starts with the constructor argument and changes only through setIsSelector.
     */
    private boolean IsSelector;

    public AccusationModel(String accusationId, String accusationRemark, boolean isSelector) {
        AccusationId = accusationId;
        AccusationRemark = accusationRemark;
        IsSelector = isSelector;
    }

    public String getAccusationId() {
        return AccusationId;
    }

    public String getAccusationRemark() {
        return AccusationRemark;
    }

    public boolean isSelector() {
        return IsSelector;
    }

    public void setAccusationId(String accusationId) {
        AccusationId = accusationId;
    }

    public void setAccusationRemark(String accusationRemark) {
        AccusationRemark = accusationRemark;
    }

    public void setIsSelector(boolean isSelector) {
        IsSelector = isSelector;
    }
}
