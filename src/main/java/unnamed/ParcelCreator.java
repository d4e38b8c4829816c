/*
 * Reads an IntStringParcel back from the tagged-field layout that ParcelWriter writes: field 1 is
 * the status code, field 2 the status message; other fields are skipped.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelCreator implements Parcelable.Creator<IntStringParcel> {

    // The int is the merged-creator tag the decompiled callers pass; IntStringParcel (5) is the
    // only model read here.
    public ParcelCreator(int tag) {
    }

    @Override
    public IntStringParcel createFromParcel(Parcel parcel) {
        int size = readSize(parcel, parcel.readInt());
        int end = parcel.dataPosition() + size;
        int statusCode = 0;
        String statusMessage = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            int fieldSize = readSize(parcel, header);
            int start = parcel.dataPosition();
            switch (header & 0xFFFF) {
                case 1:
                    statusCode = parcel.readInt();
                    break;
                case 2:
                    statusMessage = parcel.readString();
                    break;
            }
            parcel.setDataPosition(start + fieldSize);
        }
        return new IntStringParcel(statusCode, statusMessage);
    }

    @Override
    public IntStringParcel[] newArray(int size) {
        return new IntStringParcel[size];
    }

    private static int readSize(Parcel parcel, int header) {
        if ((header & 0xFFFF0000) == 0xFFFF0000) {
            return parcel.readInt();
        }
        return header >>> 16;
    }
}
