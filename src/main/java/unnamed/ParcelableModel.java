/*
 * A model written to a Parcel in the tagged-field layout of ParcelWriter.
 */
package unnamed;

import android.os.Parcelable;

public interface ParcelableModel extends Parcelable {
}
