/*
 * Callback handed to the captures of a CameraSessionWrapper: camera2's capture callback.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;

public abstract class CaptureCallbackHandle extends CameraCaptureSession.CaptureCallback {
}
