package com.pellezo.framework.widget.MySurface;

import android.location.Location;

public interface LocationSource {
    /**
     * The listener passed here receives location changes through onLocationChanged.
     */
    abstract void activate(LocationChangeListener listener);

    abstract void deactivate();

    abstract Location getLastKnownLocation();

    public interface LocationChangeListener {
        /**
         * Called when the location has changed.
         *
         * @param location The updated location.
         */
        void onLocationChanged(Location location);
    }
}
