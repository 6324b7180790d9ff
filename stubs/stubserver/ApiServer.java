// Stand-in for the app's servers (the login API, the order and pay API and the log upload endpoint), which cannot be
// had: one small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver). Each area adds its routes in its own file
// through register(); the host setting the app reads (MMCHostManage's list in MMKV) points the code's hosts here.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class ApiServer {
    private static final Map<String, HttpHandler> routes = new LinkedHashMap<>();
    private static HttpServer server;

    private ApiServer() {
    }

    /** Adds a handler for every path that starts with the prefix; the longest matching prefix wins. */
    public static synchronized void register(String pathPrefix, HttpHandler handler) {
        routes.put(pathPrefix, handler);
    }

    /** Starts the server on 127.0.0.1 and a free port (once); returns the port. */
    public static synchronized int start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", ApiServer::dispatch);
            server.start();
        }
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** "127.0.0.1:port", the target domain for the app's host list. */
    public static synchronized String hostAndPort() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        HttpHandler best = null;
        int bestLength = -1;
        synchronized (ApiServer.class) {
            for (Map.Entry<String, HttpHandler> e : routes.entrySet()) {
                if (path.startsWith(e.getKey()) && e.getKey().length() > bestLength) {
                    best = e.getValue();
                    bestLength = e.getKey().length();
                }
            }
        }
        try {
            if (best == null) {
                send(exchange, 404, "{\"code\":404,\"message\":\"not found\"}");
            } else {
                best.handle(exchange);
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "{\"code\":500,\"message\":\"" + e + "\"}");
        } finally {
            exchange.close();
        }
    }

    /**
     * Checks the Authorization header that order.api.OrderApi.buildHmacHeaders makes: HMAC-SHA1 over
     * "date: <Date header>\n<METHOD> <path> HTTP/1.1", Base64, for the given user name and secret.
     */
    public static boolean checkHmac(HttpExchange exchange, String username, String secret) {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String date = exchange.getRequestHeaders().getFirst("Date");
        if (auth == null || date == null) return false;
        String text = "date: " + date + "\n" + exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " HTTP/1.1";
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            String signature = Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            String expected = "hmac username=\"" + username + "\",algorithm=\"hmac-sha1\",headers=\"date request-line\",signature=\"" + signature + "\"";
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date sent = format.parse(date);
            return expected.equals(auth) && Math.abs(System.currentTimeMillis() - sent.getTime()) < 15 * 60 * 1000L;
        } catch (Exception e) {
            return false;
        }
    }

    public static String readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }

    /** The query string's and (for a form body) the body's parameters. */
    public static Map<String, String> params(HttpExchange exchange, String body) {
        Map<String, String> out = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), out);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (body != null && (type == null || type.startsWith("application/x-www-form-urlencoded"))) parseForm(body, out);
        return out;
    }

    private static void parseForm(String form, Map<String, String> out) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    public static void send(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
