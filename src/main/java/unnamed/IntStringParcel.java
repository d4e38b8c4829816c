/*
 * Parcelable pair of an int status code and a string message, written as one headed block with the
 * code as field 1 and the message as field 2.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class IntStringParcel extends AbstractParcelable {

    public IntStringParcel(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The start position returned here is passed back to finishHeader to close the block after
        // both fields are written.
        int start = ParcelWriter.beginHeader(dest, 20293);
        ParcelWriter.writeFieldHeader(dest, 1, 4);
        dest.writeInt(this.statusCode);
        ParcelWriter.writeString(dest, 2, this.statusMessage);
        ParcelWriter.finishHeader(dest, start);
    }

    public static final Parcelable.Creator<IntStringParcel> CREATOR = new ParcelCreator(5);

    public final int statusCode;

    public final String statusMessage;
}
