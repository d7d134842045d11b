/*
 * Integer codes 0, 1 and 2 distinguishing map-related business cases.
 */
package com.pellezo.me.common;

public class SysBusinessCode {
    public static final int MAP_DEFAULT_CODE = 0x0;
    public static final int MAP_GO_HS_CODE = 0x1;
    public static final int MAP_MOMENT_LOCATION_CODE = 0x2;

}
