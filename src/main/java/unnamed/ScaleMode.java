/*
 * How an image is scaled into its view: computeTransform fills the matrix that maps an image of
 * the given size into the parent bounds, around the focus point.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;

public interface ScaleMode {

    Matrix computeTransform(Matrix outTransform, Rect parentBounds, int childWidth, int childHeight, float focusX, float focusY);
}
