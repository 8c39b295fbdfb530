// Stands in for the trust's web server (App_Api, its pages and its uploaded files), which can't be had:
// a JDK HTTP server on loopback. In-process: TrustServer.start(), then point the app at baseUrl()
// (system property shreemaa.base_url). Standalone: java -cp <classes and jars> trustserver.TrustServer [port]
package trustserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/** The server: routes requests to the store (JSON) and to the pages. */
public final class TrustServer {

    /** Routes Retrofit calls with GET; every other App_Api route is a form POST. */
    private static final Set<String> GET_ROUTES = Set.of("get_event_types", "get_events");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final TrustStore store = new TrustStore();
    private volatile PaymentGateway gateway = PaymentGateway.UNPAID;
    private final Set<String> failing = ConcurrentHashMap.newKeySet();

    private TrustServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, 1}), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "trustserver");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts on a free loopback port. */
    public static TrustServer start() throws IOException {
        return start(0);
    }

    public static TrustServer start(int port) throws IOException {
        TrustServer server = new TrustServer(port);
        log("listening at " + server.baseUrl());
        return server;
    }

    /** Like "http://127.0.0.1:PORT/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The last OTP or code sent (by SMS or e-mail) to a mobile number or e-mail address, or null. */
    public String lastCodeSentTo(String address) {
        return store.lastCodeSentTo(address);
    }

    /** The gateway that online payments go through; the default one answers unpaid. */
    public void setPaymentGateway(PaymentGateway gateway) {
        this.gateway = gateway == null ? PaymentGateway.UNPAID : gateway;
    }

    /** Empties one of the trust's content lists (a data.json key, like "testimonials") until the next reset. */
    public void clearContent(String key) {
        store.clearContent(key);
    }

    /** Answers an App_Api route with a server error (500, no body) until the next reset. */
    public void failRoute(String route) {
        failing.add(route);
    }

    /** Forgets all changes and loads the seed data again. */
    public void reset() {
        failing.clear();
        store.reset();
    }

    static void log(String message) {
        System.out.println("[trustserver] " + message);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            Map<String, String> query = form(ex.getRequestURI().getRawQuery());
            if (path.startsWith("uploads/") || path.startsWith("products/")) {
                boolean named = !path.endsWith("/"); // an address with no file name has no picture
                send(ex, named ? 200 : 404, "image/png", named ? TrustPages.placeholder(path) : new byte[0]);
                return;
            }
            String route = path.startsWith("App_Api/") ? path.substring("App_Api/".length()) : "";
            if (failing.contains(route)) {
                send(ex, 500, "text/plain", new byte[0]);
                return;
            }
            if (route.equals("process_payment")) {
                html(ex, TrustPages.payment(store.processPayment(query, gateway)));
                return;
            }
            if (route.equals("generateReceipt") || route.equals("generateGreeting")) {
                JsonObject d = store.donationFor(TrustStore.v(query, "member_id"), TrustStore.v(query, "order_id"));
                if (d == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "No such receipt".getBytes(StandardCharsets.UTF_8));
                } else if (route.equals("generateReceipt")) {
                    send(ex, 200, "application/pdf", TrustPages.receipt(d, store.trust()));
                } else {
                    html(ex, TrustPages.greeting(d, store.trust(), baseUrl()));
                }
                return;
            }
            boolean get = GET_ROUTES.contains(route);
            if (!ex.getRequestMethod().equals(get ? "GET" : "POST")) {
                send(ex, route.isEmpty() ? 404 : 405, "text/plain", new byte[0]);
                return;
            }
            Map<String, String> fields = get ? query : form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JsonObject reply = route.isEmpty() ? null : store.api(route, fields, ex.getRequestHeaders().getFirst("authorization"));
            if (reply == null) {
                send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            log(route + " -> " + reply.get("code").getAsString() + " " + reply.get("message").getAsString());
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            log("error on " + ex.getRequestURI() + ": " + e);
            send(ex, 500, "text/plain", new byte[0]);
        } finally {
            ex.close();
        }
    }

    private static void html(HttpExchange ex, String page) throws IOException {
        send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** Parses a query string or an application/x-www-form-urlencoded body. */
    private static Map<String, String> form(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                out.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                out.put(name, value); // an unencoded '%' in a page URL the app built by hand
            }
        }
        return out;
    }

    public static void main(String[] args) throws IOException {
        TrustServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
    }
}
