/*
 * Final class with no members.
 */
package com.pellezo.me.camera;

public final class CameraConstants {
}
