/*
 * Authenticator bits of a biometric prompt (BIOMETRIC_STRONG 15, BIOMETRIC_WEAK 255,
 * DEVICE_CREDENTIAL 32768) and the combinations this API level supports; 0 means none chosen.
 */
package unnamed;

import android.os.Build;

public final class AuthenticatorTypes {

    public static boolean isSupported(int authenticators) {
        switch (authenticators) {
            case 0:
            case 15:
            case 255:
            case 33023:
                return true;
            // Strong biometrics with the device credential do not work on API 28 and 29.
            case 32783:
                return Build.VERSION.SDK_INT < 28 || Build.VERSION.SDK_INT > 29;
            // The device credential alone needs API 30.
            case 32768:
                return Build.VERSION.SDK_INT >= 30;
            default:
                return false;
        }
    }

    public static boolean isDeviceCredentialAllowed(int authenticators) {
        return (authenticators & 32768) != 0;
    }
}
