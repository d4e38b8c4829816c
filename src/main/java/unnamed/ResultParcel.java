/*
 * The result an activity gives back: its result code and the intent holding its data (may be null).
 */
package unnamed;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class ResultParcel extends AbstractParcelable {

    public final int resultCode;
    public final Intent data;

    public ResultParcel(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Written as the int, then the intent; createFromParcel must read them back in this same
        // order, or the fields are read from the wrong bytes.
        parcel.writeInt(this.resultCode);
        parcel.writeParcelable(this.data, flags);
    }

    public static final Parcelable.Creator<ResultParcel> CREATOR = new Parcelable.Creator<ResultParcel>() {
        @Override
        public ResultParcel createFromParcel(Parcel parcel) {
            // The typed readParcelable overload returns the intent, or null when a null intent was
            // written.
            return new ResultParcel(parcel.readInt(), parcel.readParcelable(Intent.class.getClassLoader(), Intent.class));
        }

        @Override
        public ResultParcel[] newArray(int size) {
            // The array comes back filled with nulls for the platform to fill in.
            return new ResultParcel[size];
        }
    };
}
