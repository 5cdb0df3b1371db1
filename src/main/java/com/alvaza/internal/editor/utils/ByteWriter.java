/*
 * Serialises values into an Android Parcel and reads primitive values back, round-tripping data
 * through byte arrays. Every write method appends to the single parcel field and returns this for
 * chaining. writeObject puts an int type tag before each payload and recurses through lists, maps,
 * sparse arrays and object arrays. toBytes marshals the accumulated data, while restore or
 * restoreAndRewind load bytes back so the read methods can consume them in the order they were
 * written; recycle and reset manage the parcel's lifetime.
 */
package com.alvaza.internal.editor.utils;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.util.SparseArray;

import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ByteWriter {

	/**
	 * Type tags written as an int ahead of each writeObject payload; a reader has to consume the
	 * tag first and then the payload laid out for that tag. Scalars use -1 to 9, collections and
	 * arrays 20 to 30, geometry types 40 to 43.
	 */
	private static final int TYPE_NULL = -1;
	private static final int TYPE_STRING = 0;
	private static final int TYPE_INTEGER = 1;
	private static final int TYPE_MAP = 2;
	private static final int TYPE_BYTE = 3;
	private static final int TYPE_SHORT = 4;
	private static final int TYPE_LONG = 5;
	private static final int TYPE_FLOAT = 6;
	private static final int TYPE_DOUBLE = 7;
	private static final int TYPE_BOOLEAN = 8;
	private static final int TYPE_CHAR_SEQUENCE = 9;
	private static final int TYPE_LIST = 20;
	private static final int TYPE_SPARSE_ARRAY = 21;
	private static final int TYPE_BYTE_ARRAY = 22;
	private static final int TYPE_STRING_ARRAY = 23;
	private static final int TYPE_INT_ARRAY = 24;
	private static final int TYPE_LONG_ARRAY = 25;
	private static final int TYPE_FLOAT_ARRAY = 26;
	private static final int TYPE_DOUBLE_ARRAY = 27;
	private static final int TYPE_BOOLEAN_ARRAY = 28;
	private static final int TYPE_CHAR_SEQUENCES = 29;
	private static final int TYPE_ARRAY = 30;
	private static final int TYPE_POINT = 40;
	private static final int TYPE_POINTF = 41;
	private static final int TYPE_RECT = 42;
	private static final int TYPE_RECT_F = 43;

	/**
	 * Obtained when the writer is constructed and shared by every write and read method; only
	 * reset replaces it.
	 */
	private Parcel parcel = Parcel.obtain();

	/**
	 * Instances come only from create().
	 */
	private ByteWriter() {
	}

	/**
	 * Writes the length, then each element through writeCharSequence; null writes -1, so a reader
	 * can tell it apart from an empty array, which writes 0.
	 */
	private void writeCharSequenceArray(CharSequence[] s) {
		if (s != null) {
			int N = s.length;
			writeInt(N);
			for (int i = 0; i < N; i++) {

				writeCharSequence(s[i]);
			}
		} else {
			writeInt(-1);
		}
	}

	public static ByteWriter create() {
		return new ByteWriter();
	}

	public ByteWriter writeByte(byte v) {
		parcel.writeByte(v);
		return this;
	}

	public ByteWriter writeDouble(double v) {
		parcel.writeDouble(v);
		return this;
	}

	public ByteWriter writeFloat(float v) {
		parcel.writeFloat(v);
		return this;
	}

	public ByteWriter writeInt(int v) {
		parcel.writeInt(v);
		return this;
	}

	public ByteWriter writeLong(long v) {
		parcel.writeLong(v);
		return this;
	}

	/**
	 * Writes the size, then for each index its int key followed by the tagged value from
	 * writeObject, so values may be any type writeObject accepts; null writes -1 in place of the
	 * size.
	 */
	public final ByteWriter writeSparseArray(SparseArray<?> val) {
		if (val == null) {
			writeInt(-1);
			return this;
		}
		int N = val.size();
		writeInt(N);
		int i = 0;
		while (i < N) {
			writeInt(val.keyAt(i));
			writeObject(val.valueAt(i));
			i++;
		}
		return this;
	}

	/**
	 * The first matching instanceof branch decides the tag, so branch order matters for values
	 * that match several types. For example a List holding "a" and 5 produces 20, 2, 0, "a", 1, 5.
	 * An unsupported type throws without writing a tag for that value, though enclosing containers
	 * may already have written part of their data.
	 */
	public ByteWriter writeObject(Object v) {
		int temp;
		if (v == null) {
			writeInt(TYPE_NULL);
		} else if (v instanceof String) {
			writeInt(TYPE_STRING);
			writeString((String) v);
		} else if (v instanceof Integer) {
			writeInt(TYPE_INTEGER);
			temp = (Integer) v;
			writeInt(temp);
		} else if (v instanceof Map) {
			writeInt(TYPE_MAP);
			writeMap((Map) v);
		} else if (v instanceof Byte) {
			// Byte and Short are widened and stored as full ints; only the tag tells them apart
			// from an Integer.
			writeInt(TYPE_BYTE);
			temp = (Byte) v;
			writeInt(temp);
		} else if (v instanceof Short) {
			writeInt(TYPE_SHORT);
			temp = (Short) v;
			writeInt(temp);

		} else if (v instanceof Long) {
			writeInt(TYPE_LONG);
			writeLong((Long) v);
		} else if (v instanceof Float) {
			writeInt(TYPE_FLOAT);
			writeFloat((Float) v);
		} else if (v instanceof Double) {
			writeInt(TYPE_DOUBLE);
			writeDouble((Double) v);
		} else if (v instanceof Boolean) {
			writeInt(TYPE_BOOLEAN);
			// Stored as an int 1 or 0, the same layout writeBoolean and readBoolean use.
			boolean valBool = (Boolean) v;
			writeInt(valBool ? 1 : 0);
		} else if (v instanceof CharSequence) {
			// Must be after String...
			writeInt(TYPE_CHAR_SEQUENCE);
			writeCharSequence((CharSequence) v);
		} else if (v instanceof List) {
			writeInt(TYPE_LIST);
			writeList((List) v);
		} else if (v instanceof SparseArray) {
			writeInt(TYPE_SPARSE_ARRAY);
			writeSparseArray((SparseArray<?>) v);
		} else if (v instanceof boolean[]) {
			writeInt(TYPE_BOOLEAN_ARRAY);
			parcel.writeBooleanArray((boolean[]) v);

		} else if (v instanceof byte[]) {
			writeInt(TYPE_BYTE_ARRAY);
			parcel.writeByteArray((byte[]) v);
		} else if (v instanceof String[]) {
			writeInt(TYPE_STRING_ARRAY);
			parcel.writeStringArray((String[]) v);
		} else if (v instanceof CharSequence[]) {
			writeInt(TYPE_CHAR_SEQUENCES);
			writeCharSequenceArray((CharSequence[]) v);
		} else if (v instanceof int[]) {
			writeInt(TYPE_INT_ARRAY);
			parcel.writeIntArray((int[]) v);
		} else if (v instanceof Integer[]) {
			// Boxed arrays share the tag of their primitive form: they are unboxed into a
			// primitive copy so a reader sees the same layout, and every element must be non-null
			// for the unboxing; Long, Double and Float arrays below follow the same pattern.
			writeInt(TYPE_INT_ARRAY);
			Integer[] cast_v = (Integer[]) v;
			int[] value = new int[cast_v.length];
			for (int i = 0; i < value.length; ++i) {
				value[i] = cast_v[i];
			}
			parcel.writeIntArray(value);
		} else if (v instanceof long[]) {
			writeInt(TYPE_LONG_ARRAY);
			parcel.writeLongArray((long[]) v);
		} else if (v instanceof Long[]) {
			writeInt(TYPE_LONG_ARRAY);
			Long[] cast_v = (Long[]) v;
			long[] value = new long[cast_v.length];
			for (int i = 0; i < value.length; ++i) {
				value[i] = cast_v[i];
			}
			parcel.writeLongArray(value);
		} else if (v instanceof double[]) {
			writeInt(TYPE_DOUBLE_ARRAY);
			writeDoubleArray((double[]) v);
		} else if (v instanceof Double[]) {
			writeInt(TYPE_DOUBLE_ARRAY);
			Double[] cast_v = (Double[]) v;
			double[] value = new double[cast_v.length];
			for (int i = 0; i < value.length; ++i) {
				value[i] = cast_v[i];
			}
			writeDoubleArray(value);
		} else if (v instanceof float[]) {
			writeInt(TYPE_FLOAT_ARRAY);
			writeFloatArray((float[]) v);
		} else if (v instanceof Float[]) {
			writeInt(TYPE_FLOAT_ARRAY);
			Float[] cast_v = (Float[]) v;
			float[] value = new float[cast_v.length];
			for (int i = 0; i < value.length; ++i) {
				value[i] = cast_v[i];
			}
			writeFloatArray(value);
		} else if (v instanceof Point) {
			// Each geometry type writes its own fields through its Parcelable writeToParcel with
			// no flags.
			writeInt(TYPE_POINT);
			((Point) v).writeToParcel(parcel, 0);
		} else if (v instanceof PointF) {
			writeInt(TYPE_POINTF);
			((PointF) v).writeToParcel(parcel, 0);
		} else if (v instanceof Rect) {
			writeInt(TYPE_RECT);
			((Rect) v).writeToParcel(parcel, 0);
		} else if (v instanceof RectF) {
			writeInt(TYPE_RECT_F);
			((RectF) v).writeToParcel(parcel, 0);
		} else if (v.getClass().isArray()) {
			writeInt(TYPE_ARRAY);
			writeArray((Object[]) v);
		} else {
			throw new RuntimeException("Parcel: unable to marshal value " + v);
		}
		return this;
	}

	public ByteWriter writeString(String v) {
		parcel.writeString(v);
		return this;
	}

	/**
	 * write list
	 */
	public final ByteWriter writeList(List val) {
		// Null writes -1; otherwise the size is written, then each element tagged by writeObject
		// in index order.
		if (val == null) {
			writeInt(-1);
			return this;
		}
		int N = val.size();
		writeInt(N);
		int i = 0;
		while (i < N) {
			writeObject(val.get(i));
			i++;
		}
		return this;
	}

	/**
	 * write map
	 */
	public ByteWriter writeMap(Map val) {
		// Writes the entry count, then each key and value as tagged objects in the map's iteration
		// order; null writes -1.
		if (val == null) {
			writeInt(-1);
			return this;
		}
		Set<Map.Entry> entries = val.entrySet();
		writeInt(entries.size());
		for (Map.Entry e : entries) {
			writeObject(e.getKey());
			writeObject(e.getValue());
		}
		return this;
	}

	public ByteWriter writeBoolean(boolean v) {
		// Stored as a 4-byte int so readBoolean can decode it.
		parcel.writeInt(v ? 1 : 0);
		return this;
	}

	public ByteWriter writeByteArray(byte[] v) {
		parcel.writeByteArray(v);
		return this;
	}

	public ByteWriter writeDoubleArray(double[] v) {
		parcel.writeDoubleArray(v);
		return this;
	}

	public ByteWriter writeFloatArray(float[] v) {
		parcel.writeFloatArray(v);
		return this;
	}

	public ByteWriter writeIntArray(int[] v) {
		parcel.writeIntArray(v);
		return this;
	}

	/**
	 * Always writes an int 1 first, then the text as a String; a null sequence is marked by the
	 * null string, not by the leading int. Only toString() is kept, so any styling is lost.
	 */
	public final void writeCharSequence(CharSequence c) {
		parcel.writeInt(1);
		if (c != null) {
			parcel.writeString(c.toString());
		} else {
			parcel.writeString(null);
		}
	}

	/**
	 * restore data into the parcel
	 */
	public void restore(byte[] data, int offset, int length) {
		// Replaces the parcel contents with length bytes of data starting at offset; unlike
		// restoreAndRewind it does not move the data position.
		parcel.unmarshall(data, offset, length);
	}

	/**
	 * write array
	 */
	public final void writeArray(Object[] value) {
		// Null writes -1; otherwise the length is written, then each element through writeObject.
		if (value == null) {
			writeInt(-1);
			return;
		}
		int N = value.length;
		writeInt(N);

		int i = 0;
		while (i < N) {
			writeObject(value[i]);
			i++;
		}
	}

	public byte[] toBytes() {
		// Returns everything written since the parcel was obtained or last reset, regardless of
		// the current data position.
		return parcel.marshall();
	}

	public void restoreAndRewind(byte[] data, int offset, int length) {
		parcel.unmarshall(data, offset, length);
		// Rewinding to 0 makes the next read return the first value in the restored data.
		parcel.setDataPosition(0);
	}

	public boolean readBoolean() {
		int ret = parcel.readInt();
		// Only 1 reads as true; any other int reads as false.
		return ret == 1;
	}

	public double readDouble() {
		return parcel.readDouble();
	}

	public float readFloat() {
		return parcel.readFloat();
	}

	public int readInt() {
		return parcel.readInt();
	}

	public String readString() {
		return parcel.readString();
	}

	/**
	 * After this call the writer's parcel must not be written to or read from.
	 */
	public void recycle() {
		parcel.recycle();
	}

	public void reset() {
		// Swaps in an empty parcel so the writer can be reused from a clean state; byte arrays
		// already returned by toBytes are separate copies and stay intact.
		parcel.recycle();
		parcel = Parcel.obtain();
	}
}
