/*
 * Image formats with fixed numeric codes; getNumber returns the stored code, so FORMAT_PDF always
 * gives 2.
 */
package unnamed;

public enum ImageFormat implements NumberedEnum {

    FORMAT_UNKNOWN(0),

    FORMAT_JPEG(1),

    FORMAT_PDF(2);

    public final int value;

    ImageFormat(int value) {
        this.value = value;
    }

    @Override
    public final int getNumber() {
        return this.value;
    }
}
