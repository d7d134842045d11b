/*
 * Empty package-private class with no fields or methods.
 */
package com.pellezo.framework.rtree;

class EmptyMarker {
}
