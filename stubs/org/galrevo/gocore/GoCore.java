/*
 * Stand-in for the app's Go core behind org.galrevo.mobilecore: the Java side that the native
 * shim (stubs/native/gocore.c) forwards to. It contacts loopback addresses only.
 */
package org.galrevo.gocore;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;
import org.galrevo.mobilecore.Logger;
import org.galrevo.mobilecore.RelayNetwork;

public final class GoCore {
    /** Core objects by refnum, each with the count of references the Java side holds. */
    private static final Map<Integer, Object> objects = new HashMap<>();
    private static final Map<Integer, Integer> refs = new HashMap<>();
    private static int next;

    /** An open core: its logger, its router settings and its relay. */
    private static final class Core {
        final Logger log;
        volatile String routerUrl = "";
        volatile String pin = "";
        volatile String box;
        volatile boolean running;

        Core(Logger log) { this.log = log; }
    }

    private record Response(long status, String body) {}

    private GoCore() {}

    private static synchronized int keep(Object o) {
        objects.put(++next, o);
        return next;
    }

    private static synchronized Object get(int refnum) {
        return objects.get(refnum);
    }

    /** Adds delta references to refnum's object and forgets the object when none is left. */
    public static synchronized void addRef(int refnum, int delta) {
        if (refs.merge(refnum, delta, Integer::sum) == 0) {
            refs.remove(refnum);
            objects.remove(refnum);
        }
    }

    static String version() {
        return "gocore stand-in";
    }

    /** Makes the vault folder and opens a core whose notes go to log. */
    static int open(String vaultDir, String vaultKey, Logger log) throws IOException {
        Files.createDirectories(Path.of(vaultDir));
        return keep(new Core(log));
    }

    static void configure(int core, String routerUrl, String adapterId, String pin) {
        Core c = (Core) get(core);
        c.routerUrl = routerUrl;
        c.pin = pin;
    }

    static void note(int core, String level, String message) {
        ((Core) get(core)).log.log(level, message);
    }

    /** Sends method path body to the router over HTTPS, trusting only a certificate that matches the pin. */
    static int request(int core, String method, String path, String body) {
        Core c = (Core) get(core);
        String hexPin = hex(c.pin);
        String[] seen = new String[1];
        try {
            HttpsURLConnection h = (HttpsURLConnection) local(c.routerUrl + path).openConnection();
            h.setSSLSocketFactory(trusting(hexPin, seen).getSocketFactory());
            // The pin, not the host name, says which box is trusted.
            h.setHostnameVerifier((host, session) -> true);
            h.setConnectTimeout(5000);
            h.setReadTimeout(10000);
            h.setRequestMethod(method);
            if (!body.isEmpty()) {
                h.setDoOutput(true);
                h.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = h.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = h.getResponseCode();
            InputStream in = status >= 400 ? h.getErrorStream() : h.getInputStream();
            return keep(new Response(status, in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return keep(seen[0] != null && !hexPin.isEmpty() && !hexPin.equals(seen[0])
                ? new Response(502, "pinned fingerprint mismatch: the box shows " + seen[0])
                : new Response(502, "router unreachable: " + e.getMessage()));
        }
    }

    static long status(int response) {
        return ((Response) get(response)).status;
    }

    static String body(int response) {
        return ((Response) get(response)).body;
    }

    /** SHA-256 of the certificate the server at url shows, in hex; empty when none. */
    static String certificateFingerprint(String url) {
        try {
            String[] seen = new String[1];
            URL u = local(url);
            try (SSLSocket s = (SSLSocket) trusting("", seen).getSocketFactory().createSocket(u.getHost(), u.getPort())) {
                s.setSoTimeout(5000);
                s.startHandshake();
            }
            return seen[0];
        } catch (Exception e) {
            return "";
        }
    }

    /** The first of the comma-separated candidates that answers; it becomes the router URL. */
    static String relayFindBox(int core, String candidates) throws Exception {
        Core c = (Core) get(core);
        for (String candidate : candidates.split(",")) {
            candidate = candidate.trim();
            if (!certificateFingerprint(candidate).isEmpty()) {
                c.box = c.routerUrl = candidate;
                return c.box;
            }
        }
        throw new Exception("no box answers among " + candidates);
    }

    static boolean relayRunning(int core) {
        return ((Core) get(core)).running;
    }

    static void relayStart(int core, RelayNetwork network) {
        Core c = (Core) get(core);
        c.running = true;
        c.log.log("info", "relay: started for " + c.box + " on " + network.ssid() + " (" + network.bssid() + ") at " + network.lanip());
    }

    /** The relay's state: active while the box found answers, offline when it does not. This relay rejects nobody. */
    static String relayStatus(int core) {
        Core c = (Core) get(core);
        String state = !c.running ? "stopped" : certificateFingerprint(c.box).isEmpty() ? "offline" : "active";
        return "{\"running\":" + c.running + ",\"state\":\"" + state + "\",\"autoReject\":false}";
    }

    static void relayStop(int core) {
        Core c = (Core) get(core);
        c.running = false;
        c.log.log("info", "relay: stopped");
    }

    /** url over HTTPS with the box port (system property galrevo.box.port) when it names none; only a loopback host. */
    private static URL local(String url) throws IOException {
        URI u = URI.create(url);
        String host = u.getHost();
        if (host == null || !host.equals("localhost") && !(host.matches("[\\d.]+|\\[[\\da-fA-F:]+]") && InetAddress.getByName(host).isLoopbackAddress())) {
            throw new IOException(host + " is outside this machine");
        }
        int port = u.getPort() < 0 ? Integer.getInteger("galrevo.box.port", 443) : u.getPort();
        return new URL("https", host, port, u.getRawPath() + (u.getRawQuery() == null ? "" : "?" + u.getRawQuery()));
    }

    /** TLS that records the server certificate's SHA-256 in seen[0] and accepts it when hexPin is empty or equal. */
    private static SSLContext trusting(String hexPin, String[] seen) throws Exception {
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        X509TrustManager pin = new X509TrustManager() {
            @Override public void checkServerTrusted(X509Certificate[] chain, String auth) throws CertificateException {
                seen[0] = HexFormat.of().formatHex(sha.digest(chain[0].getEncoded()));
                if (!hexPin.isEmpty() && !hexPin.equals(seen[0])) throw new CertificateException("pinned fingerprint mismatch");
            }

            @Override public void checkClientTrusted(X509Certificate[] chain, String auth) {}

            @Override public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
        };
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(null, new TrustManager[] {pin}, null);
        return tls;
    }

    /** Hex digits only, in lowercase. */
    private static String hex(String s) {
        return s.replaceAll("[^0-9a-fA-F]", "").toLowerCase();
    }
}
