/*
 * Empty serializable base type that holds only a fixed serial id.
 */
package com.pellezo.me.map;

import java.io.Serializable;

public class MarkerBase implements Serializable {
	private static final long serialVersionUID = -2038263803059600532L;
}
