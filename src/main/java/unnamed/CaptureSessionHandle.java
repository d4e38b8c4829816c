/*
 * The capture session that a CameraSessionWrapper wraps.
 */
package unnamed;

public interface CaptureSessionHandle {
}
