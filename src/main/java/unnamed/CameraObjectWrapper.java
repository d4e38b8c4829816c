/*
 * Marks a wrapper around a camera2 object.
 */
package unnamed;

public interface CameraObjectWrapper {
}
