/*
 * Stand-in for the home box (the router the app watches): an HTTPS server on 127.0.0.1, its key made
 * at start with the JDK's keytool, serving the devices of a JSON file and the calls the app makes.
 */
package homebox;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class HomeBox {
    private final HttpsServer server;
    private final String fingerprint;
    private List<Map<String, Object>> devices;
    /** Auto-reject is a purchase this box has not made; only code among the tests sets it. */
    private boolean entitled;
    private int samples;

    private HomeBox(File file, int port) throws Exception {
        load(file);
        File dir = new File("target");
        dir.mkdirs();
        // One key for every box of this build, so a box that comes back shows the same certificate.
        File keys = new File(dir, "homebox.p12");
        char[] pass = "homebox".toCharArray();
        if (!keys.exists()) {
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", keys.getPath(), "-storetype", "PKCS12", "-storepass", "homebox", "-alias", "box",
                "-keyalg", "EC", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-validity", "30")
                .redirectErrorStream(true).start();
            String said = new String(keytool.getInputStream().readAllBytes());
            if (keytool.waitFor() != 0) throw new IOException("keytool: " + said);
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keys)) {
            store.load(in, pass);
        }
        fingerprint = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(store.getCertificate("box").getEncoded()));
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, pass);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/api/", this::handle);
        server.start();
    }

    /** Starts a box on a free port with the devices of devicesJson. */
    public static HomeBox start(File devicesJson) throws Exception {
        return new HomeBox(devicesJson, 0);
    }

    public static HomeBox start(File devicesJson, int port) throws Exception {
        return new HomeBox(devicesJson, port);
    }

    public String url() {
        return "https://127.0.0.1:" + port();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** SHA-256 of the box's certificate, in lowercase hex. */
    public String fingerprint() {
        return fingerprint;
    }

    /** The devices as the box holds them now, as JSON text. */
    public synchronized String devices() {
        return write(devices);
    }

    /** Holds the devices of that file from now on (approvals made since the last load are dropped). */
    @SuppressWarnings("unchecked")
    public synchronized void load(File file) throws IOException {
        devices = (List<Map<String, Object>>) new Reader(Files.readString(file.toPath())).value();
    }

    public void stop() {
        server.stop(0);
    }

    /** Starts a box on args[0] (a devices file), on port args[1] if given, and prints its URL and fingerprint. */
    public static void main(String[] args) throws Exception {
        HomeBox box = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println(box.url() + " " + box.fingerprint());
    }

    private void handle(HttpExchange x) throws IOException {
        String method = x.getRequestMethod();
        String path = x.getRequestURI().getPath();
        String answer;
        synchronized (this) {
            if (method.equals("GET") && path.equals("/api/devices")) {
                answer = write(devices);
            } else if (method.equals("PUT") && path.startsWith("/api/approvals/")) {
                answer = set(path.substring(15), "Approved", true);
            } else if (method.equals("POST") && path.matches("/api/devices/[^/]+/accept")) {
                answer = set(path.substring(13, path.length() - 7), "Blocked", false);
            } else if (method.equals("POST") && path.equals("/api/autoreject/run")) {
                answer = autoReject();
            } else if (method.equals("POST") && path.equals("/api/usage/sample")) {
                answer = "{\"samples\":" + ++samples + "}";
            } else {
                answer = null;
            }
        }
        byte[] body = (answer == null ? "{\"error\":\"not found\"}" : answer).getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json");
        x.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }

    /** Sets field to value on the device with that MAC and answers the device, or null when none has it. */
    private String set(String mac, String field, boolean value) {
        for (Map<String, Object> d : devices) {
            if (mac.equalsIgnoreCase((String) d.get("MAC"))) {
                d.put(field, value);
                return write(d);
            }
        }
        return null;
    }

    /** When entitled, blocks every connected, unmarked device neither approved nor blocked, and lists them. */
    private String autoReject() {
        List<Object> refused = new ArrayList<>();
        for (Map<String, Object> d : devices) {
            if (entitled && d.get("Connected") != Boolean.FALSE && "".equals(d.getOrDefault("Mark", ""))
                    && d.get("Approved") != Boolean.TRUE && d.get("Blocked") != Boolean.TRUE) {
                d.put("Blocked", true);
                Object custom = d.getOrDefault("CustomName", "");
                refused.add(Map.of("mac", d.get("MAC"), "name", "".equals(custom) ? d.getOrDefault("Hostname", "") : custom));
            }
        }
        // The box's auto-reject switch is on; the purchase decides whether it runs.
        return "{\"enabled\":true,\"entitled\":" + entitled + ",\"refused\":" + write(refused) + "}";
    }

    /** JSON text of a value made of maps, lists, strings, booleans, numbers and null. */
    private static String write(Object v) {
        if (v instanceof String s) {
            StringBuilder b = new StringBuilder("\"");
            for (char c : s.toCharArray()) {
                b.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            }
            return b.append('"').toString();
        }
        List<String> parts = new ArrayList<>();
        if (v instanceof Map<?, ?> m) {
            m.forEach((k, e) -> parts.add(write(k) + ":" + write(e)));
            return "{" + String.join(",", parts) + "}";
        }
        if (v instanceof List<?> l) {
            l.forEach(e -> parts.add(write(e)));
            return "[" + String.join(",", parts) + "]";
        }
        return String.valueOf(v);
    }

    /** Reads one JSON value: objects become LinkedHashMaps, arrays ArrayLists, numbers BigDecimals. */
    private static final class Reader {
        private final String s;
        private int i;

        Reader(String s) { this.s = s; }

        Object value() {
            char c = next();
            if (c == '[' || c == '{') {
                List<Object> list = new ArrayList<>();
                Map<String, Object> map = new LinkedHashMap<>();
                for (i++; next() != (c == '[' ? ']' : '}'); ) {
                    if (c == '[') {
                        list.add(value());
                    } else {
                        String key = (String) value();
                        next();
                        i++; // the colon
                        map.put(key, value());
                    }
                    if (next() == ',') i++;
                }
                i++;
                return c == '[' ? list : map;
            }
            if (c == '"') {
                StringBuilder b = new StringBuilder();
                for (i++; (c = s.charAt(i++)) != '"'; b.append(c)) {
                    if (c == '\\') {
                        c = s.charAt(i++);
                        if (c == 'u') {
                            c = (char) Integer.parseInt(s.substring(i, i += 4), 16);
                        } else {
                            c = "\"\\/\b\f\n\r\t".charAt("\"\\/bfnrt".indexOf(c));
                        }
                    }
                }
                return b.toString();
            }
            int start = i;
            while (i < s.length() && ",]} \t\r\n".indexOf(s.charAt(i)) < 0) i++;
            String word = s.substring(start, i);
            return word.equals("null") ? null : word.equals("true") || word.equals("false") ? (Object) Boolean.valueOf(word) : new BigDecimal(word);
        }

        /** Skips white space and returns the character at the position reached. */
        private char next() {
            while (Character.isWhitespace(s.charAt(i))) i++;
            return s.charAt(i);
        }
    }
}
