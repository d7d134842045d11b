/*
 * Empty interface with no methods, usable only as a type marker.
 */
package com.pellezo.me.callback;

public interface WebListener {

}
