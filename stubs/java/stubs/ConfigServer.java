package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's config server, which can't be had: a small HTTP server on loopback that
 * answers the form POSTs of ApiManager and ActivityFirst by the endpoint name that ends the path.
 * The client config and the notices come from a data file (stubs/server-data.json); history and
 * purchases are kept per device id while it runs; every active code is refused, as it stands in
 * for a licence check.
 */
public class ConfigServer {

    /** The data file's content: "client_config" and "notices". */
    public final JsonObject data;
    private final Map<String, JsonArray> history = new HashMap<>();
    private final Set<String> purchased = new HashSet<>();
    private final HttpServer server;

    public ConfigServer(File dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base address that endpoint names are appended to. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String path = exchange.getRequestURI().getPath();
        String id = form.get("id");
        JsonObject reply = new JsonObject();
        int status = 200;
        switch (path.substring(path.lastIndexOf('/') + 1)) {
            case "client_config":
                reply = data.getAsJsonObject("client_config").deepCopy();
                reply.addProperty("premium", purchased.contains(id) ? 1 : 0);
                break;
            case "login":
                reply.addProperty("_id", id);
                break;
            case "addlink":
                JsonObject link = new JsonObject();
                for (String key : new String[]{"title", "url", "type"}) {
                    link.addProperty(key, form.get(key));
                }
                history.computeIfAbsent(id, key -> new JsonArray()).add(link);
                break;
            case "history":
                reply.addProperty("_id", id);
                reply.add("history", history.getOrDefault(id, new JsonArray()));
                break;
            case "notify":
                reply.add("notices", data.get("notices"));
                break;
            case "purchase":
                purchased.add(id);
                break;
            case "active_code":
                status = 400;
                break;
            default:
                status = 404;
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
