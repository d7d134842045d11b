package com.pellezo.framework.swipe.interfaces;

/**
 * Lets an adapter name, per position, the layout that reacts to swipes.
 */
public interface SwipeAdapterInterface{

    /**
     * return the layout id which you want to react on swipe.
     * @param position adapterView to get this position from.
     * @return layout resource id.
     */
    public int getSwipeLayoutResourceId(int position);
}
