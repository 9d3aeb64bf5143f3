/**
 * Stand-in for the two servers the app talks to, the ads server (http://ads.example/) and the
 * consent server (http://consent.example:8081/), which cannot be reached here.
 *
 * <p>{@link #start()} runs one small HTTP server on 127.0.0.1 and makes it the JVM's HTTP proxy,
 * so the app's requests to both hosts arrive here (in absolute form, such as
 * {@code GET http://ads.example/app/getAds?appKey=x}). Requests are told apart by path alone:
 * <ul>
 * <li>{@code GET /app/getAds?appKey=KEY}: the ads response stored for KEY in the data file (the
 * file named by the system property {@code standin.ads}, else the bundled resource
 * {@code standin/ads.json}), read anew on each request; an unknown key gets an error response.</li>
 * <li>{@code GET /logo/NAME.png}: a small placeholder PNG.</li>
 * <li>{@code GET /privacy-policy}: a tiny HTML page.</li>
 * <li>{@code GET /consent/privacy-policy?appKey=KEY&countryCode=CC}: whether CC is an EEA (or
 * UK or Swiss) country, and the privacy policy's address.</li>
 * <li>{@code POST /consent/policy-button} with a JSON body: confirms the consent choice.</li>
 * </ul>
 * Requests are served on daemon threads, so the server never keeps the JVM alive.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class StandInServer {

    /** Names the data file to serve ads from instead of the bundled one. */
    public static final String ADS_FILE_PROPERTY = "standin.ads";

    /** JVM-wide record of the running server's port, so it starts only once per JVM. */
    private static final String PORT_PROPERTY = "standin.server.port";

    private static final String ADS_RESOURCE = "standin/ads.json";
    private static final String CONSENT_PRIVACY_URL = "http://consent.example:8081/privacy-policy";

    private static final Set<String> EEA_COUNTRIES = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IS",
            "IE", "IT", "LV", "LI", "LT", "LU", "MT", "NL", "NO", "PL", "PT", "RO", "SK", "SI",
            "ES", "SE", "GB", "CH"));

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static HttpServer server;
    private static byte[] logoPng;

    private StandInServer() {
    }

    /**
     * Starts the server unless it already runs in this JVM, points the JVM's HTTP proxy
     * properties ({@code http.proxyHost}, {@code http.proxyPort}) at it, and returns its port.
     */
    public static synchronized int start() {
        String running = System.getProperty(PORT_PROPERTY);
        int port;
        if (running != null) {
            port = Integer.parseInt(running);
        } else {
            port = startServer();
            System.setProperty(PORT_PROPERTY, String.valueOf(port));
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        return port;
    }

    private static int startServer() {
        final HttpServer[] created = new HttpServer[1];
        final IOException[] failure = new IOException[1];
        // The server's dispatcher thread takes its daemon flag from the thread that starts it,
        // so the server is started from a daemon thread.
        Thread starter = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpServer httpServer = HttpServer.create(
                            new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
                    httpServer.createContext("/", StandInServer::handle);
                    httpServer.setExecutor(daemonExecutor());
                    httpServer.start();
                    created[0] = httpServer;
                } catch (IOException e) {
                    failure[0] = e;
                }
            }
        }, "standin-server-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("Interrupted while starting the stand-in server", e);
        }
        if (created[0] == null) {
            throw new IllegalStateException("The stand-in server did not start", failure[0]);
        }
        server = created[0];
        return server.getAddress().getPort();
    }

    private static ExecutorService daemonExecutor() {
        final AtomicInteger count = new AtomicInteger();
        return Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "standin-server-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
            if (path == null) {
                path = "/";
            }
            if (path.equals("/app/getAds")) {
                requireGet(exchange, method);
                serveAds(exchange);
            } else if (path.startsWith("/logo/") && path.endsWith(".png")) {
                requireGet(exchange, method);
                send(exchange, 200, "image/png", logo());
            } else if (path.equals("/privacy-policy")) {
                requireGet(exchange, method);
                send(exchange, 200, "text/html; charset=utf-8", privacyPage());
            } else if (path.equals("/consent/privacy-policy")) {
                requireGet(exchange, method);
                serveConsent(exchange);
            } else if (path.equals("/consent/policy-button")) {
                if (!method.equals("POST")) {
                    throw new HttpError(405, "Method not allowed");
                }
                serveConsentChoice(exchange);
            } else {
                throw new HttpError(404, "Not found: " + path);
            }
        } catch (HttpError e) {
            sendQuietly(exchange, e.status, error(e.getMessage()));
        } catch (RuntimeException | IOException e) {
            sendQuietly(exchange, 500, error("Server error: " + e));
        } finally {
            exchange.close();
        }
    }

    private static void requireGet(HttpExchange exchange, String method) throws HttpError {
        if (!method.equals("GET") && !method.equals("HEAD")) {
            throw new HttpError(405, "Method not allowed");
        }
    }

    private static void serveAds(HttpExchange exchange) throws IOException {
        String appKey = query(exchange).get("appKey");
        JsonElement data = readAdsData();
        JsonElement entry = null;
        if (appKey != null && data.isJsonObject()) {
            entry = data.getAsJsonObject().get(appKey);
        }
        if (entry == null || entry.isJsonNull()) {
            JsonObject unknown = new JsonObject();
            unknown.addProperty("isError", true);
            unknown.add("data", new JsonArray());
            unknown.addProperty("privacyUrl", "");
            entry = unknown;
        }
        sendJson(exchange, 200, entry);
    }

    private static JsonElement readAdsData() throws IOException {
        String file = System.getProperty(ADS_FILE_PROPERTY);
        InputStream in;
        if (file != null && !file.isEmpty()) {
            in = Files.newInputStream(Paths.get(file));
        } else {
            in = StandInServer.class.getClassLoader().getResourceAsStream(ADS_RESOURCE);
            if (in == null) {
                throw new IOException("Missing resource " + ADS_RESOURCE);
            }
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader);
        }
    }

    private static void serveConsent(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        String appKey = query.get("appKey");
        if (appKey == null || appKey.isEmpty()) {
            throw new HttpError(400, "appKey missing");
        }
        String countryCode = query.get("countryCode");
        boolean eea = countryCode != null
                && EEA_COUNTRIES.contains(countryCode.trim().toUpperCase(Locale.ROOT));
        JsonObject consent = new JsonObject();
        consent.addProperty("isEeaUser", eea);
        consent.addProperty("privacyUrl", CONSENT_PRIVACY_URL);
        sendJson(exchange, 200, consent);
    }

    private static void serveConsentChoice(HttpExchange exchange) throws IOException {
        JsonObject body = null;
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(),
                StandardCharsets.UTF_8)) {
            JsonElement parsed = new JsonParser().parse(reader);
            if (parsed.isJsonObject()) {
                body = parsed.getAsJsonObject();
            }
        } catch (RuntimeException e) {
            body = null;
        }
        JsonObject answer = new JsonObject();
        JsonElement appKey = body == null ? null : body.get("appKey");
        if (appKey == null || !appKey.isJsonPrimitive() || appKey.getAsString().isEmpty()) {
            answer.addProperty("isError", true);
            answer.addProperty("message", "appKey missing");
        } else {
            boolean personalized = isTrue(body.get("isPersonalized"));
            answer.addProperty("isError", false);
            answer.addProperty("message", personalized
                    ? "Consent saved: personalised" : "Consent saved: non-personalised");
        }
        sendJson(exchange, 200, answer);
    }

    private static boolean isTrue(JsonElement value) {
        if (value == null || !value.isJsonPrimitive()) {
            return false;
        }
        JsonPrimitive primitive = value.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        return "true".equalsIgnoreCase(primitive.getAsString());
    }

    private static Map<String, String> query(HttpExchange exchange)
            throws UnsupportedEncodingException {
        Map<String, String> values = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null || raw.isEmpty()) {
            return values;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return values;
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("isError", true);
        error.addProperty("message", message);
        return error;
    }

    /**
     * Sends an error answer, unless the answer was already under way or the client has gone.
     */
    private static void sendQuietly(HttpExchange exchange, int status, JsonElement json) {
        try {
            sendJson(exchange, status, json);
        } catch (IOException | RuntimeException e) {
            // Nothing more can be told to this client.
        }
    }

    private static void sendJson(HttpExchange exchange, int status, JsonElement json)
            throws IOException {
        send(exchange, status, "application/json; charset=utf-8",
                GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        boolean head = exchange.getRequestMethod().equalsIgnoreCase("HEAD");
        exchange.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static byte[] privacyPage() {
        String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<title>Privacy policy</title></head>\n<body><h1>Privacy policy</h1>\n"
                + "<p>This app keeps your photos and videos on your device and sends none of them"
                + " anywhere.</p></body></html>\n";
        return html.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Returns a 48x48 PNG of a filled circle on a transparent ground, made once.
     */
    private static synchronized byte[] logo() throws IOException {
        if (logoPng == null) {
            logoPng = circlePng(48, 0x3F, 0x51, 0xB5);
        }
        return logoPng;
    }

    private static byte[] circlePng(int size, int red, int green, int blue) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        float centre = size / 2f;
        float radius = size * 0.45f;
        for (int y = 0; y < size; y++) {
            raw.write(0); // Filter type: none.
            for (int x = 0; x < size; x++) {
                float dx = x + 0.5f - centre;
                float dy = y + 0.5f - centre;
                boolean inside = dx * dx + dy * dy <= radius * radius;
                raw.write(red);
                raw.write(green);
                raw.write(blue);
                raw.write(inside ? 0xFF : 0);
            }
        }
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(compressed)) {
            deflater.write(raw.toByteArray());
        }

        ByteArrayOutputStream header = new ByteArrayOutputStream();
        writeInt(header, size);
        writeInt(header, size);
        header.write(8); // Bit depth.
        header.write(6); // Colour type: RGBA.
        header.write(0); // Compression.
        header.write(0); // Filter method.
        header.write(0); // No interlace.

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        writeChunk(png, "IHDR", header.toByteArray());
        writeChunk(png, "IDAT", compressed.toByteArray());
        writeChunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void writeChunk(ByteArrayOutputStream out, String type, byte[] data)
            throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }

    /**
     * An answer other than 200, with its message.
     */
    private static final class HttpError extends IOException {

        private static final long serialVersionUID = 1L;

        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
