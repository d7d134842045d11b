/*
 * Stand-in for the AMap search SDK's GeocodeResult: the answer to a forward geocode, which the
 * app never asks for (it only implements the listener method that receives one).
 */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
