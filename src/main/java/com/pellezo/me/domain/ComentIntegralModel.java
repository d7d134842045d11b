/*
 * Serializable record of points and money tied to a store: a store id, name and logo, an int point
 * count, a money value held as a string, and a nearby flag. It can be created empty and filled by
 * setters, or created with all six values through the constructor.
 */
package com.pellezo.me.domain;

import java.io.Serializable;

public class ComentIntegralModel implements Serializable {

    private String  StoredLogo;
    private String  StoreId;
    /**
     * Point count as an int; it stays at zero when the empty constructor is used.
     */
    private int     GetPoints;
    private String  StoreName;
    /**
     * Money is kept as text, so this class does no arithmetic or rounding, and callers must parse
     * it before computing with it.
     */
    private String  GetMoney;
    /**
     * Boxed Boolean, so it can be null, unlike a primitive. getIsStoreNearby returns null when
     * nothing was set, and unboxing that null in a condition throws NullPointerException.
     */
    private Boolean IsStoreNearby;

    public ComentIntegralModel() {
        super();
    }

    public ComentIntegralModel(String storedLogo, String storeId, int getPoints, String storeName, String getMoney, Boolean isStoreNearby) {
        super();
        StoredLogo = storedLogo;
        StoreId = storeId;
        GetPoints = getPoints;
        StoreName = storeName;
        GetMoney = getMoney;
        IsStoreNearby = isStoreNearby;
    }

    public String getGetMoney() {
        return GetMoney;
    }

    public int getGetPoints() {
        return GetPoints;
    }

    public Boolean getIsStoreNearby() {
        return IsStoreNearby;
    }

    public String getStoreId() {
        return StoreId;
    }

    public String getStoreName() {
        return StoreName;
    }

    public String getStoredLogo() {
        return StoredLogo;
    }

    public void setGetMoney(String getMoney) {
        GetMoney = getMoney;
    }

    public void setGetPoints(int getPoints) {
        GetPoints = getPoints;
    }

    public void setIsStoreNearby(Boolean isStoreNearby) {
        IsStoreNearby = isStoreNearby;
    }

    public void setStoreId(String storeId) {
        StoreId = storeId;
    }

    public void setStoreName(String storeName) {
        StoreName = storeName;
    }

    public void setStoredLogo(String storedLogo) {
        StoredLogo = storedLogo;
    }

}
