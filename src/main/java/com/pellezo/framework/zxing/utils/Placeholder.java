/*
 * Empty package-private class with no members or behavior.
 */
package com.pellezo.framework.zxing.utils;

class Placeholder {
}
