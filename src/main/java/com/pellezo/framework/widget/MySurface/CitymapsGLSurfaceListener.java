/*
 * Callbacks for GL context loss, surface creation and resizing, and per-frame steps.
 */
package com.pellezo.framework.widget.MySurface;

import javax.microedition.khronos.opengles.GL10;

interface CitymapsGLSurfaceListener {

    void onContextLost();

    void onSurfaceCreated();

    void onSurfaceChanged(int width, int height);

    boolean onStep(final GL10 gl);

}
