/*
 * Holds a single private static constant, x_pi, computed as pi times 3000 over 180.
 */
package com.pellezo.framework.utils;

public class LatLngHelper {

    private static double x_pi = 3.14159265358979324 * 3000.0 / 180.0;
}
