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

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StandInServer {

    /** Names the data file to serve ads from instead of the bundled one. */
    public static final String ADS_FILE_PROPERTY = "standin.ads";

    /** JVM-wide record of the running server's port, so it starts only once per JVM. */
    private static final String PORT_PROPERTY = "standin.server.port";

    private static final List<String> EEA_COUNTRIES = Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IS",
            "IE", "IT", "LV", "LI", "LT", "LU", "MT", "NL", "NO", "PL", "PT", "RO", "SK", "SI",
            "ES", "SE", "GB", "CH");

    private StandInServer() {
    }

    /**
     * Starts the server unless it already runs in this JVM, points the JVM's HTTP proxy
     * properties ({@code http.proxyHost}, {@code http.proxyPort}) at it, and returns its port.
     */
    public static synchronized int start() throws IOException {
        String port = System.getProperty(PORT_PROPERTY);
        if (port == null) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", StandInServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(task -> {
                Thread thread = new Thread(task, "standin-server");
                thread.setDaemon(true);
                return thread;
            }));
            // The dispatcher thread takes its daemon flag from the thread that starts it.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            port = String.valueOf(server.getAddress().getPort());
            System.setProperty(PORT_PROPERTY, port);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        return Integer.parseInt(port);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        try {
            if (path.equals("/app/getAds")) {
                JsonElement ads = readAdsData().getAsJsonObject().get(String.valueOf(query.get("appKey")));
                sendJson(exchange, 200, ads != null ? ads
                        : new JsonParser().parse("{\"isError\":true,\"data\":[],\"privacyUrl\":\"\"}"));
            } else if (path.startsWith("/logo/")) {
                try (InputStream in = StandInServer.class.getClassLoader().getResourceAsStream("standin/logo.png")) {
                    send(exchange, 200, "image/png", in.readAllBytes());
                }
            } else if (path.equals("/privacy-policy")) {
                send(exchange, 200, "text/html; charset=utf-8", ("<html><body><h1>Privacy policy</h1><p>This app keeps"
                        + " your photos and videos on your device and sends none of them anywhere.</p></body></html>")
                        .getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/consent/privacy-policy") && query.get("appKey") != null) {
                JsonObject consent = new JsonObject();
                consent.addProperty("isEeaUser", EEA_COUNTRIES.contains(String.valueOf(query.get("countryCode")).toUpperCase()));
                consent.addProperty("privacyUrl", "http://consent.example:8081/privacy-policy");
                sendJson(exchange, 200, consent);
            } else if (path.equals("/consent/policy-button") && exchange.getRequestMethod().equals("POST")) {
                JsonObject body;
                try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
                    body = new JsonParser().parse(reader).getAsJsonObject();
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("isError", !body.has("appKey"));
                answer.addProperty("message", !body.has("appKey") ? "appKey missing"
                        : body.get("isPersonalized").getAsBoolean() ? "Consent saved: personalised" : "Consent saved: non-personalised");
                sendJson(exchange, 200, answer);
            } else {
                send(exchange, 404, "text/plain", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static JsonElement readAdsData() throws IOException {
        String file = System.getProperty(ADS_FILE_PROPERTY);
        InputStream in = file != null ? Files.newInputStream(Paths.get(file))
                : StandInServer.class.getClassLoader().getResourceAsStream("standin/ads.json");
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] parts = pair.split("=", 2);
                values.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return values;
    }

    private static void sendJson(HttpExchange exchange, int status, JsonElement json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
