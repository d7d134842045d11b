package me.iwf.photopicker.utils;

/**
 * Drops clicks that come within 500 ms of the last accepted one.
 */
public class ClickFilter {
    private static long lastClickTime = 0;
    public static final long INTERVAL = 500;

    public static boolean filter() {
        boolean isFiltered = false;
        long currentTime = System.currentTimeMillis();
        // Only accepted calls update lastClickTime. For example, with accepted calls at 1000 and
        // 1600, a call at 1300 is filtered.
        if (currentTime - lastClickTime < INTERVAL) {
            isFiltered = true;
        } else {
            isFiltered = false;
            lastClickTime = currentTime;
        }
        return isFiltered;
    }
}
