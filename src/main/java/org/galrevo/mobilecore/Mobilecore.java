/*
 * Entry point of the Go-backed mobile core package. Loading the class initialises the bridge and
 * the Go package, after which open creates a Core from a vault folder, a vault key and a Logger.
 * The class also holds shared string constants and Java proxies that let native code hand Go-side
 * implementations of RelayNetwork and Logger to Java callers.
 */
package org.galrevo.mobilecore;

import go.Seq;

public abstract class Mobilecore {
    static {
        // Seq.touch must run before _init so that the bridge is loaded before the Go package's
        // native initialiser is called.
        Seq.touch();
        _init();
    }

    private Mobilecore() {} // uninstantiable

    // touch is called to initialize this package
    public static void touch() {}

    private static native void _init();

    public static native String certificateFingerprint(String url);

    public static native Core open(String vaultDir, String vaultKey, Logger log);

    public static native String version();

    /**
     * These are compile-time constants, so their values are inlined into every class that uses
     * them, and a change needs those classes recompiled.
     */
    public static final String DemoOwnerPhoneMAC = "fa:4b:47:00:00:87";

    public static final String DemoPassword = "admin";

    public static final String DemoPhoneMAC = "fa:4b:47:00:00:86";

    public static final String DemoRefusedMAC = "02:4b:47:00:00:59";

    public static final String DemoUsername = "admin";

    public static final String DemoVisitorMAC = "02:4b:47:00:00:58";

    public static final String MarkOwner = "Owner";

    public static final String MarkSelf = "Self";

    /**
     * Wraps a RelayNetwork implemented on the Go side so Java code can call it; each method is a
     * native call made with refnum.
     */
    public static final class proxyRelayNetwork implements Seq.Proxy, RelayNetwork {
        private final int refnum;

        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }

        public proxyRelayNetwork(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

        @Override public native String bssid();

        @Override public native boolean bindSocket(long fd);

        @Override public native String lanip();

        @Override public native String ssid();
    }

    /**
     * The same pattern for a Logger implemented on the Go side.
     */
    public static final class proxyLogger implements Seq.Proxy, Logger {
        private final int refnum;

        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }

        public proxyLogger(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

        @Override public native void log(String level, String message);
    }

}
