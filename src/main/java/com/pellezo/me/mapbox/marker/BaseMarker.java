package com.pellezo.me.mapbox.marker;

/**
 * 基础marker
 */
public class BaseMarker {
}
