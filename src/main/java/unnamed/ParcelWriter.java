/*
 * Writes a Parcel in tagged-field layout: each field is an int header (id in the low 16 bits, size
 * in the high 16, or 0xFFFF there and the size in the next int) followed by its data, so a reader
 * can skip fields it does not know. An object is one such field whose size is filled in at the end.
 */
package unnamed;

import android.os.Parcel;

public final class ParcelWriter {

    /** Writes the header of a field whose size is not known yet; returns where its data starts. */
    public static int beginHeader(Parcel parcel, int id) {
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    /** Writes the header of a field of a known size. */
    public static void writeFieldHeader(Parcel parcel, int id, int size) {
        if (size >= 0xFFFF) {
            parcel.writeInt(0xFFFF0000 | id);
            parcel.writeInt(size);
        } else {
            parcel.writeInt((size << 16) | id);
        }
    }

    /** Writes a string field; a null string writes no field, so the reader keeps null. */
    public static void writeString(Parcel parcel, int id, String value) {
        if (value == null) {
            return;
        }
        int start = beginHeader(parcel, id);
        parcel.writeString(value);
        finishHeader(parcel, start);
    }

    /** Fills in the size of the field begun at start (a position from beginHeader). */
    public static void finishHeader(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }
}
