package router;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the Wi-Fi router's web API (the device itself is not rebuilt). It keeps the
 * router's settings as key -> value, seeded from router-seed.properties beside this file, and
 * answers formMIBGet.htm, formMIBSet.htm (query or posted form) and home.htm on 127.0.0.1
 * behind HTTP Basic authentication with the stored userName / passWord.
 *
 * Run by hand: java stubs/router/RouterStandIn.java [port] [seed file]   (port 80 by default)
 */
public class RouterStandIn {
    public static final String DEFAULT_SEED = "stubs/router/router-seed.properties";

    private final Map<String, String> seed = new LinkedHashMap<>();
    private final Map<String, String> settings = Collections.synchronizedMap(new LinkedHashMap<>());
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer server;

    public RouterStandIn(int port, Path seedFile) throws IOException {
        Properties props = new Properties();
        try (Reader in = Files.newBufferedReader(seedFile, StandardCharsets.UTF_8)) {
            props.load(in);
        }
        for (String key : props.stringPropertyNames()) {
            seed.put(key, props.getProperty(key));
        }
        settings.putAll(seed);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public RouterStandIn start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The live settings; a test may read or change them. */
    public Map<String, String> settings() {
        return settings;
    }

    /** A copy of every request received so far, as "path?query", oldest first. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String form;
        try (InputStream body = exchange.getRequestBody()) {
            form = new String(body.readAllBytes(), StandardCharsets.UTF_8);
        }
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        if (!form.isEmpty()) {
            // A posted form's fields count as query parameters; a form's '+' is a space.
            form = form.replace("+", "%20");
            query = query == null ? form : query + "&" + form;
        }
        requests.add(query == null ? path : path + "?" + query);
        System.out.println("router: " + path + (query == null ? "" : "?" + query));

        if (!authorized(exchange.getRequestHeaders().getFirst("Authorization"))) {
            exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"router\"");
            send(exchange, 401, "text/plain", "401 Unauthorized");
            return;
        }
        if (path.equals("/formMIBGet.htm")) {
            send(exchange, 200, "text/plain", read(query));
        } else if (path.equals("/formMIBSet.htm")) {
            send(exchange, 200, "text/plain", write(query));
        } else if (path.equals("/home.htm") || path.equals("/")) {
            send(exchange, 200, "text/html; charset=utf-8",
                    "<html><head><title>Router</title></head><body><h1>Router</h1>"
                    + "<p>SSID: " + settings.get("ssid") + "</p></body></html>");
        } else {
            send(exchange, 404, "text/plain", "404 Not Found");
        }
    }

    private boolean authorized(String header) {
        if (header == null || !header.startsWith("Basic ")) {
            return false;
        }
        String given = new String(Base64.getDecoder().decode(header.substring(6).trim()),
                StandardCharsets.UTF_8);
        return given.equals(settings.get("userName") + ":" + settings.get("passWord"));
    }

    /** A line key=value for each bare key; keys given with a value only select. */
    private String read(String query) {
        List<String> lines = new ArrayList<>();
        for (String part : parts(query)) {
            if (!part.contains("=")) {
                String key = decode(part);
                String value = settings.get(key);
                lines.add(key + "=" + (value == null ? "" : value));
            }
        }
        return String.join("\n", lines);
    }

    private String write(String query) {
        Map<String, String> values = new LinkedHashMap<>();
        for (String part : parts(query)) {
            int eq = part.indexOf('=');
            String key = decode(eq < 0 ? part : part.substring(0, eq));
            values.put(key, eq < 0 ? "" : decode(part.substring(eq + 1)));
        }
        values.remove("wlan_idx");
        if ("1".equals(values.get("resetFactory"))) {
            settings.clear();
            settings.putAll(seed);
            return "rebooting";
        }
        if ("1".equals(values.get("restartRouter"))) {
            return "rebooting";
        }
        settings.putAll(values);
        if (values.containsKey("wlanSch_getentry_1") || values.containsKey("ip-rom")
                || values.containsKey("userName")) {
            return "doreboot";
        }
        return "ok";
    }

    private static List<String> parts(String query) {
        List<String> list = new ArrayList<>();
        if (query != null) {
            for (String part : query.split("&")) {
                if (!part.isEmpty()) {
                    list.add(part);
                }
            }
        }
        return list;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int code, String type, String text)
            throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        Path seedFile = Paths.get(args.length > 1 ? args[1] : DEFAULT_SEED);
        new RouterStandIn(port, seedFile).start();
        System.out.println("router stand-in on http://127.0.0.1:" + port + "/");
    }
}
