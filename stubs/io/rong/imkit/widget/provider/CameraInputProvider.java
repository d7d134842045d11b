/*
 * Stand-in for RongCloud IMKit's CameraInputProvider: the input extension for taking a photo.
 * The stand-in conversation screen does not show input extensions.
 */
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

/**
 * Has no click action here, unlike the SDK's camera plugin.
 */
public class CameraInputProvider extends InputProvider.ExtendProvider {
    public CameraInputProvider(RongContext context) {
        super(context);
    }
}
