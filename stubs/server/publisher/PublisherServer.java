// Stand-in for the publisher's server, on 127.0.0.1:443 over HTTPS. Runs reach it through JVM
// settings alone (-Djdk.net.hosts.file maps the host name to this machine; the key store is the
// trust store that -Djavax.net.ssl.trustStore names), never by changing a URL in the code.
// GET  /mg-modify-info/privacyAgreement?gameCode=…&channelCode=…: the privacy text of a known
//      gameCode, from stubs/server/privacy/<gameCode>.html.
// POST /mg-modify-info/preOrder: checks the order, makes and keeps a new order id.
package publisher;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PublisherServer {
    private static final Path PRIVACY = Paths.get("stubs", "server", "privacy");
    private static HttpsServer server;
    private static final AtomicInteger sequence = new AtomicInteger();
    /** Orders made, by order id. */
    public static final Map<String, JSONObject> orders = new ConcurrentHashMap<>();

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/mg-modify-info/privacyAgreement", PublisherServer::privacy);
        server.createContext("/mg-modify-info/preOrder", PublisherServer::preOrder);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void privacy(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        Path text = privacyFile(query.get("gameCode"));
        if (text == null) {
            answer(exchange, 1, "msg", "unknown gameCode");
        } else {
            answer(exchange, 0, "data", new String(Files.readAllBytes(text), StandardCharsets.UTF_8));
        }
    }

    private static Path privacyFile(String gameCode) {
        if (gameCode == null || !gameCode.matches("[A-Za-z0-9_]+")) {
            return null;
        }
        Path text = PRIVACY.resolve(gameCode + ".html");
        return Files.isRegularFile(text) ? text : null;
    }

    private static void preOrder(HttpExchange exchange) throws IOException {
        JSONObject order;
        try (InputStream in = exchange.getRequestBody()) {
            order = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            answer(exchange, 1, "msg", "bad JSON");
            return;
        }
        String error = check(order);
        if (error != null) {
            answer(exchange, 2, "msg", error);
            return;
        }
        String orderId = "MG" + System.currentTimeMillis() + "-" + sequence.incrementAndGet();
        orders.put(orderId, order);
        answer(exchange, 0, "data", orderId);
    }

    /** The first fault of the order, or null. Amounts are in fen. */
    private static String check(JSONObject order) {
        if (privacyFile(order.optString("gameCode")) == null) {
            return "unknown gameCode";
        }
        for (String key : new String[]{"channelCode", "productId", "subject", "roleId", "serviceId"}) {
            if (order.optString(key).isEmpty()) {
                return "missing " + key;
            }
        }
        if (!"RMB".equals(order.optString("currency"))) {
            return "unsupported currency";
        }
        for (String key : new String[]{"amount", "productNum"}) {
            if (!order.optString(key).matches("[1-9][0-9]*")) {
                return "bad " + key;
            }
        }
        return null;
    }

    private static void answer(HttpExchange exchange, int code, String key, String value) throws IOException {
        byte[] body;
        try {
            body = new JSONObject().put("code", code).put(key, value).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
