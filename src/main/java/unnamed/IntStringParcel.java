package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class IntStringParcel extends AbstractParcelable {

    public IntStringParcel(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    @Override
    public final void writeToParcel(Parcel param1, int param2) {
        int i = ParcelWriter.beginHeader(param1, 20293);
        ParcelWriter.writeFieldHeader(param1, 1, 4);
        param1.writeInt(this.statusCode);
        ParcelWriter.writeString(param1, 2, this.statusMessage);
        ParcelWriter.finishHeader(param1, i);
    }

    public static final Parcelable.Creator<IntStringParcel> CREATOR = new ParcelCreator(5);

    public final int statusCode;

    public final String statusMessage;
}
