/*
 * Package-private class that declares no fields or methods.
 */
package com.pellezo.framework.zxing.camera;

class CameraUtils {
}
