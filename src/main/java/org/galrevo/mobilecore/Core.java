/*
 * Java proxy for a Go-side core object reached through the go.Seq bridge. The Java object holds
 * only an integer reference number, and every operation is a native call that crosses into the Go
 * runtime with that number. Loading the class first initialises the Mobilecore package, so the Go
 * side is ready before any object is created or any method is called. An instance either allocates
 * a new Go object through the no-argument constructor or wraps a reference number that native code
 * has already issued.
 */
package org.galrevo.mobilecore;

import go.Seq;

import java.util.Arrays;

public final class Core implements Seq.Proxy {
    static {
        // Calling touch forces Mobilecore's static initialiser to run, which loads the bridge and
        // initialises the Go package before __New or any native method here is used.
        Mobilecore.touch();
    }

    /**
     * Identifies the Go object on the bridge and is the only state kept on the Java side, so every
     * call below reads or changes live Go state.
     */
    private final int refnum;

    /**
     * Used when this proxy is passed back into native code: it adds a Go-side reference for this
     * refnum and returns the number to send across.
     */
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    public Core() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    /**
     * Wraps a reference number that native code already issued instead of allocating a new Go
     * object; in both constructors trackGoRef links the Go object's lifetime to this Java
     * instance.
     */
    public Core(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    private static native int __New();

    /**
     * No fields are compared, so any non-null Core equals any other Core; hashCode matches this
     * because Arrays.hashCode of an empty array is always 1.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof Core)) {
            return false;
        }
        Core that = (Core)o;
        return true;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] {});
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Core").append("{");
        return b.append("}").toString();
    }

    public native String boxPassword();

    public native void close();

    public native void configure(String routerUrl, String adapterId, String pin);

    public native String demoRelayRedeem(String accessToken);

    public native String demoURL();

    public native String findRelaysAtHome(String network, String timeoutMs);

    public native String journal(long pageSize, long cursor);

    public native String memberKeys();

    public native void note(String level, String message);

    public native String openDeviceSnapshot(String crID, String deviceID, String name);

    public native String openSnapshot(String callerMAC, String answerToRID, String crID, String box);

    public native String ownerKeys();

    public native String pairingCode(String code, String owner);

    public native String pairingInvite(String expiresAt);

    public native String recoverAtHome(String backup, String network);

    public native String relayCheckTrust();

    public native String relayEnroll(String network, String bssid, String uMode);

    public native boolean relayEnrolled();

    public native String relayFindBox(String candidates);

    public native boolean relayRunning();

    public native void relayStart(RelayNetwork env);

    public native String relayStatus();

    public native void relayStop();

    public native String remoteRelays(String network, String proof);

    public native String renewDelegations(String ttl, String optionalPolicy);

    /**
     * Unlike most calls here, this one returns a Response proxy, whose Status and Body are read
     * through further native calls.
     */
    public native Response request(String method, String path, String body);

    public native String sealCredentials(String synapseJSON, String mediaJSON, String boxURL);

    public native void setEntitlement(String messageBase64);

    public native void setPublicKeys(String jsonStr);

    public native String signDeviceCommand(String crID, String deviceID, String payload, String publicKeyHex);

    public native String signMemberCommand(String home, String audience, String command, String payloadPath, String nonce);

    public native String signRelayPolicy(String home, String kind, String timeoutMs);

    public native String signRemoteRequest(String base, String method, String path, String bodyPath, String nonce, String timeoutMs);

    public native String signTrustBundle(String home, String payloadPath, String timeoutMs);

    public native void startDemo();

    public native void stopDemo();

    public native String takeOverHousehold(String owner, String bootstrap);

    public native String verifyCommandResult(String home, String audience, String command, String nonce);

}
