/*
 * Stand-in for RongCloud IMKit's ImageInputProvider: the input extension for picking a picture.
 * The stand-in conversation screen does not show input extensions.
 */
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

/**
 * Has no click action here, unlike the SDK's image plugin.
 */
public class ImageInputProvider extends InputProvider.ExtendProvider {
    public ImageInputProvider(RongContext context) {
        super(context);
    }
}
