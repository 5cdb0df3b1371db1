/*
 * Converts objects to and from the raw bytes of an Android Parcel, and Parcelables to Base64 text.
 * Each method obtains a Parcel from the pool and recycles it before returning; readers unmarshall
 * the bytes and rewind to position 0 before reading. Bytes must be read back with the counterpart
 * of the writer that made them: toParcelObj for the single-Parcelable writer, toParcelList for the
 * list writer.
 */
package com.alvaza.base.lib.utils;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ParcelableUtils {

    /**
     * to ParcelableArr
     *
     * @param s object
     * @return byte[]
     */
    public static <T extends Serializable> byte[] toParcelBytes(T s) {
        // The parcel is taken before the null check, so the null path has to recycle it too.
        Parcel mParcel = Parcel.obtain();
        if (null == s) {
            mParcel.recycle();
            mParcel = null;
            return null;
        }
        try {
            mParcel.writeSerializable(s);
            // The byte array is produced before the finally block recycles the parcel.
            return mParcel.marshall();
        } catch (Exception e) {
            return null;
        } finally {
            mParcel.recycle();
        }
    }

    /**
     * Requires a non-null Parcelable. writeToParcel writes only the object's fields, without a
     * class name, so the bytes can only be read with that type's own Creator.
     */
    public static byte[] toParcelBytes(Parcelable parcelable) {
        Parcel mParcel = Parcel.obtain();
        mParcel.setDataPosition(0);
        parcelable.writeToParcel(mParcel, 0);
        byte[] bytes = mParcel.marshall();
        mParcel.recycle();
        return bytes;
    }

    public static <T extends Parcelable> byte[] toParcelBytes(List<T> list) {
        Parcel mParcel = Parcel.obtain();
        if (null == list) {
            mParcel.recycle();
            mParcel = null;
            return null;
        }
        try {
            mParcel.writeTypedList(list);
            return mParcel.marshall();
        } catch (Exception e) {
            return null;
        } finally {
            mParcel.recycle();
        }
    }

    public static <T extends Parcelable> List<T> toParcelList(byte[] data, Parcelable.Creator<T> creator) {
        if (null == creator || null == data)
            return null;
        Parcel mParcel = null;
        try {
            mParcel = Parcel.obtain();
            // unmarshall leaves the read position at the end of the data, so it is reset to 0
            // before reading. readTypedList expects the layout written by writeTypedList.
            mParcel.unmarshall(data, 0, data.length);
            mParcel.setDataPosition(0);
            ArrayList<T> result = new ArrayList<T>();
            mParcel.readTypedList(result, creator);
            // Any failure while reading, such as bytes from a different writer, returns null
            // instead of the list.
            return result;
        } catch (Exception e) {
            return null;
        } finally {
            if (mParcel != null) {
                mParcel.recycle();
            }
        }
    }

    /**
     * to Parcelable
     *
     * @param data    String
     * @param creator Parcelable.Creator
     * @return object
     */
    public static <E> E toParcelObj(String data, Parcelable.Creator<E> creator) {
        if (TextUtils.isEmpty(data)) return null;
        // The DEFAULT flag matches the encoding in toParcelStr, so a string made there can be
        // decoded here.
        byte datas[] = Base64.decode(data, Base64.DEFAULT);
        return toParcelObj(datas, creator);
    }

    public static <E> E toParcelObj(byte[] data, Parcelable.Creator<E> creator) {
        if (data == null || data.length == 0 || null == creator)
            return null;
        Parcel mParcel = null;
        try {
            mParcel = Parcel.obtain();
            mParcel.unmarshall(data, 0, data.length);
            mParcel.setDataPosition(0);
            // The Creator reads fields in the order writeToParcel wrote them; an exception from a
            // mismatched Creator is logged and turned into null.
            return creator.createFromParcel(mParcel);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (mParcel != null) {
                mParcel.recycle();
            }
        }
    }

    public static String toParcelStr(Parcelable parcelable) {
        byte datas[] = toParcelBytes(parcelable);
        // Base64 DEFAULT inserts line breaks into long output; toParcelObj(String) decodes with
        // the same flag.
        return datas != null ? Base64.encodeToString(datas, Base64.DEFAULT) : null;
    }
}
