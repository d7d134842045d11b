/*
 * Static helpers that share no state except bitmapCache, which getBitmapByUrl fills and
 * getBitmapByCache reads. The URL builders read the server's base address and folder settings from
 * SharedHelper on every call, so a changed setting applies to the next URL built. The map helpers
 * turn places into screen points and back through the mapbox MapView. They pass rectangles on in
 * the amap LatLonPoint type.
 */
package com.pellezo.me.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.amap.api.services.core.LatLonPoint;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.views.MapView;
import com.pellezo.framework.utils.MyLog;
import com.pellezo.framework.utils.SharedHelper;
import com.pellezo.me.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 公共方法: picture URLs, screen measures, map-screen conversions and small text checks.
 */
public class Common {

    private static final String TAG = "Common";
    /**
     * Matches any single character in the CJK Unified Ideographs range U+4E00 to U+9FA5.
     */
    private static final Pattern CHINESE = Pattern.compile("[\u4e00-\u9fa5]");
    /**
     * "12", "-3" and "-3.50" match; ".5", "1.", "+1" and "1e3" do not.
     */
    private static final Pattern NUMERIC = Pattern.compile("-?[0-9]+(\\.[0-9]+)?");

    /**
     * Pictures fetched by getBitmapByUrl, by URL.
     */
    private static final LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>(
            (int) Math.min(Runtime.getRuntime().maxMemory() / 16, Integer.MAX_VALUE)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Each entry weighs its pixel byte count, so large pictures push out more entries.
            return value.getByteCount();
        }
    };

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 3 dp at
        // density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dpValue * scale + 0.5f);
    }

    // region picture URLs

    /**
     * A picture path relative to the picture server: PARAM_API_URL followed by the path.
     */
    public static String getMomentPicUrl(String picFile) {
        // MessageFormat only joins the two strings here; a missing setting is formatted as the
        // text "null".
        return MessageFormat.format("{0}{1}", SharedHelper.getString("PARAM_API_URL"), picFile);
    }

    /**
     * A moment picture of the user: PARAM_API_URL, the user's moment photo folder
     * (R.string.moment_photo_dir with the user id), "/", the file name. The same URL the moment
     * views build.
     */
    public static String getMomentPicUrl(String userId, String picFile) {
        // The folder pattern's {0} is filled with the user id.
        String dir = MessageFormat.format(
                MyApplication.getInstance().getResources().getString(R.string.moment_photo_dir), userId);
        return MessageFormat.format("{0}{1}/{2}", SharedHelper.getString("PARAM_API_URL"), dir, picFile);
    }

    /**
     * A picture appended to a moment: PARAM_API_URL, the append folder (the server setting
     * PARAM_MOMENTAPPEND_PIC_PATH with the user id), "/", the file name.
     */
    public static String getMomentAppendPicUrl(String userId, String picFile) {
        String dir = MessageFormat.format(SharedHelper.getString("PARAM_MOMENTAPPEND_PIC_PATH"), userId);
        return MessageFormat.format("{0}{1}/{2}", SharedHelper.getString("PARAM_API_URL"), dir, picFile);
    }

    // endregion

    // region bitmaps

    /**
     * Downloads and decodes the picture, blocking; null on any failure. Successful results are
     * kept for getBitmapByCache. Call it off the main thread.
     */
    public static Bitmap getBitmapByUrl(String url) {
        // A cache hit returns without any network access.
        Bitmap cached = getBitmapByCache(url);
        if (cached != null) {
            return cached;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Both connecting and reading give up after 15 seconds each.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoInput(true);
            // Any status but 200 returns null and caches nothing; the finally block still
            // disconnects.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            // decodeStream returns null for data it cannot decode, and only non-null results are
            // cached.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            if (bitmap != null) {
                bitmapCache.put(url, bitmap);
            }
            return bitmap;
        } catch (Exception e) {
            MyLog.e(TAG, url + " " + e.getMessage());
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * The picture getBitmapByUrl fetched for this URL, or null.
     */
    public static Bitmap getBitmapByCache(String url) {
        if (url == null) {
            return null;
        }
        Bitmap bitmap = bitmapCache.get(url);
        // A recycled bitmap counts as absent but stays in the cache until it is evicted.
        return bitmap != null && !bitmap.isRecycled() ? bitmap : null;
    }

    // endregion

    // region views

    /**
     * {width, height} of the view: its laid-out size, or, before layout, its wrap-content size.
     */
    public static int[] getViewSize(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        // A view that is not laid out yet, or is GONE, reports 0, so it is measured with no limits
        // instead.
        if (width == 0 || height == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            width = view.getMeasuredWidth();
            height = view.getMeasuredHeight();
        }
        return new int[]{width, height};
    }

    /**
     * Height the list needs to show every row: the rows' measured heights plus the dividers.
     */
    public static int getTotalHeightofListView(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return 0;
        }
        // Rows are measured no wider than the list, so wrapped text gets its real height; before
        // layout the width is left unconstrained.
        int widthSpec = listView.getWidth() > 0
                ? View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int total = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a new row each time, so the cost grows
            // with the item count.
            View item = adapter.getView(i, null, listView);
            if (item.getLayoutParams() == null) {
                item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            total += item.getMeasuredHeight();
        }
        // One divider between each pair of rows: 5 rows with 2 px dividers add 8 px, and an empty
        // adapter adds nothing.
        total += listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        return total;
    }

    /**
     * Height of the system status bar in pixels, 0 if the system does not say.
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the resource is not found.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    // endregion

    // region map

    /**
     * True when the place is on the visible part of the map.
     */
    public static boolean verifyLocation(MapView mapView, LatLng latLng) {
        PointF point = mapView.toScreenLocation(latLng);
        // The edges count as visible; a place off the map maps to a negative point or one beyond
        // the map's size.
        return point.x >= 0 && point.y >= 0 && point.x <= mapView.getWidth() && point.y <= mapView.getHeight();
    }

    /**
     * The screen point of the place on the map.
     */
    public static PointF getPointByLatLng(MapView mapView, LatLng latLng) {
        return mapView.toScreenLocation(latLng);
    }

    /**
     * The screen rectangle spanned by two opposite corner points, as the four places at its
     * corners (a polygon for a cloud search bound), in order round the rectangle from the first
     * point.
     */
    public static List<LatLonPoint> getVisualByArea(MapView mapView, PointF first, PointF second) {
        // With first (0, 0) and second (100, 200), the corners are (0, 0), (100, 0), (100, 200)
        // and (0, 200). Any pair of opposite corners works.
        PointF[] corners = {new PointF(first.x, first.y), new PointF(second.x, first.y),
                new PointF(second.x, second.y), new PointF(first.x, second.y)};
        List<LatLonPoint> points = new ArrayList<LatLonPoint>();
        for (PointF corner : corners) {
            LatLng latLng = mapView.fromScreenLocation(corner);
            // Converted from the mapbox LatLng to the amap LatLonPoint, latitude first.
            points.add(new LatLonPoint(latLng.getLatitude(), latLng.getLongitude()));
        }
        return points;
    }

    // endregion

    // region text and data

    public static boolean isContainChinese(String text) {
        // find succeeds on one such character anywhere in the text.
        return text != null && CHINESE.matcher(text).find();
    }

    /**
     * True for an integer or decimal number, optionally negative.
     */
    public static boolean isNumeric(String text) {
        // Trimmed first, so " 12 " passes.
        return text != null && NUMERIC.matcher(text.trim()).matches();
    }

    /**
     * Converts a value read back from JSON (a JSONObject, a map or an object of another class)
     * into the class by its JSON fields; an instance of the class is returned as it is.
     */
    @SuppressWarnings("unchecked")
    public static <T> T toClass(Object object, Class<T> cls) {
        if (object == null) {
            return null;
        }
        // Skips the JSON round trip when no conversion is needed.
        if (cls.isInstance(object)) {
            return (T) object;
        }
        // Converts through a JSON string round trip, so only what serializes under matching JSON
        // field names carries over to the new object.
        return JSON.parseObject(JSON.toJSONString(object), cls);
    }

    // endregion
}
