/*
 * Stand-in for RongCloud IMKit's InputProvider: the base of the conversation input extensions.
 * The app builds ExtendProvider arrays and hands them to RongIM.resetInputExtensionProvider; the
 * stand-in conversation screen keeps them but shows only a text input.
 */
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public abstract class InputProvider {
    private final RongContext context;

    public InputProvider(RongContext context) {
        this.context = context;
    }

    public RongContext getContext() {
        return context;
    }

    /**
     * Lacks the SDK's abstract plugin icon, title and click methods.
     */
    public abstract static class ExtendProvider extends InputProvider {
        public ExtendProvider(RongContext context) {
            super(context);
        }
    }
}
