/*
 * Declares an empty class with no fields or methods.
 */
package com.pellezo.me.common;

public class URLS$ {
}
