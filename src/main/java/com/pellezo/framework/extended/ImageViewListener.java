/*
 * A listener type with no methods, held by ImageViewEx.
 */
package com.pellezo.framework.extended;

public interface ImageViewListener {
	
}
