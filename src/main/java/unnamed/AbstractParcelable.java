/*
 * Base for parcelable models that report no special contents, such as file descriptors.
 */
package unnamed;

public abstract class AbstractParcelable implements ParcelableModel {

    @Override
    public final int describeContents() {
        return 0;
    }
}
