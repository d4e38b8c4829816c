/*
 * Contract for a closable wrapper around a camera capture session, covering single and burst
 * captures, repeating requests and state queries. The capture and repeating calls return an
 * Integer and may throw CameraAccessException from the camera2 layer. isOpen and isClosed report
 * session state, and close comes from AutoCloseable.
 */
package unnamed;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CaptureRequest;
import android.view.Surface;

import java.util.ArrayList;
import java.util.List;

public interface CameraSessionWrapper extends CameraObjectWrapper, AutoCloseable {
    Integer capture(CaptureRequest request, CaptureCallbackHandle callback) throws CameraAccessException;

    Integer captureBurst(ArrayList requests, CaptureCallbackHandle callback) throws CameraAccessException;

    CaptureSessionHandle getCaptureSession();

    Surface getInputSurface();

    boolean isClosed();

    boolean isOpen();

    Integer setRepeatingBurst(ArrayList requests, CaptureCallbackHandle callback) throws CameraAccessException;

    Integer setRepeatingRequest(CaptureRequest request, CaptureCallbackHandle callback) throws CameraAccessException;

    boolean stopRepeating(List requests);
}
