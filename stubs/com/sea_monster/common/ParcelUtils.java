/*
 * Stand-in for sea_monster's ParcelUtils (shipped with the RongCloud SDK): null-safe helpers that
 * write a presence flag (1 or 0) before each value and read it back in the same order.
 */
package com.sea_monster.common;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelUtils {

    public static void writeToParcel(Parcel out, String value) {
        out.writeInt(value != null ? 1 : 0);
        if (value != null) out.writeString(value);
    }

    public static void writeToParcel(Parcel out, Integer value) {
        out.writeInt(value != null ? 1 : 0);
        if (value != null) out.writeInt(value);
    }

    public static void writeToParcel(Parcel out, Parcelable value) {
        out.writeInt(value != null ? 1 : 0);
        if (value != null) out.writeParcelable(value, 0);
    }

    /** Reads a string written by writeToParcel(Parcel, String); null when none was written. */
    public static String readFromParcel(Parcel in) {
        return in.readInt() == 1 ? in.readString() : null;
    }

    /** Reads an int written by writeToParcel(Parcel, Integer); 0 when none was written. */
    public static int readIntFromParcel(Parcel in) {
        return in.readInt() == 1 ? in.readInt() : 0;
    }

    /** Reads a Parcelable written by writeToParcel(Parcel, Parcelable); null when none was written. */
    public static <T extends Parcelable> T readFromParcel(Parcel in, Class<T> cls) {
        return in.readInt() == 1 ? cls.cast(in.readParcelable(cls.getClassLoader())) : null;
    }
}
