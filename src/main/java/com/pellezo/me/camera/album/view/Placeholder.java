package com.pellezo.me.camera.album.view;

/**
 * Declares no members.
 */
public interface Placeholder {
}
