/*
 * Stand-in for the company's server, which can't be had: a small working replacement on the JDK's
 * HttpServer. Its state lives in memory, seeded from data/seed.json; each answer is computed from
 * the request and that state. Each group of endpoints is a class in this package, registered in
 * the constructor. Images named in the data are served as plain placeholder PNGs under /images/.
 */
package com.evterio.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class StubServer {

    /** Answers one request; a String is sent as it is, a byte[] as a file, anything else as JSON. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query = new HashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public final byte[] body;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            // A target such as "//api/x" (a host ending in "/" plus a path starting with one) reads
            // as authority "api"; the server takes it as the path "/api/x".
            java.net.URI uri = exchange.getRequestURI();
            path = uri.getAuthority() != null ? "/" + uri.getAuthority() + uri.getPath() : uri.getPath();
            parseForm(exchange.getRequestURI().getRawQuery(), query);
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The JSON body, or an empty object when the body is no JSON object. */
        public JSONObject json() {
            String text = bodyText().trim();
            return text.startsWith("{") ? JSON.parseObject(text) : new JSONObject();
        }

        /** A parameter from the query, a JSON body or a form body, in that order. */
        public String param(String name) {
            if (query.containsKey(name)) return query.get(name);
            JSONObject json = json();
            if (json.containsKey(name)) return json.getString(name);
            Map<String, String> form = new HashMap<>();
            if (!bodyText().trim().startsWith("{")) parseForm(bodyText(), form);
            return form.get(name);
        }

        public int intParam(String name, int fallback) {
            String value = param(name);
            try {
                return value == null || value.isEmpty() ? fallback : Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    /** The server's whole state, seeded from data/seed.json. */
    public final JSONObject state;

    public StubServer(int port) throws IOException {
        try (InputStream in = StubServer.class.getClassLoader().getResourceAsStream("seed.json")) {
            state = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::dispatch);
        // Each group of endpoints registers its routes here.
        new AppEndpoints(this);
        new HomeEndpoints(this);
        new UgcEndpoints(this);
        new MediaEndpoints(this);
        new CircleEndpoints(this);
        new DetailEndpoints(this);
        new NewsEndpoints(this);
        new MineEndpoints(this);
    }

    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The address the app takes through its one setting, the system property evterio.server. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The list under key in the state, made when missing. */
    public JSONArray list(String key) {
        JSONArray list = state.getJSONArray(key);
        if (list == null) {
            list = new JSONArray();
            state.put(key, list);
        }
        return list;
    }

    /** Items from page (counted from pageFrom) of pageSize. */
    public static JSONArray page(JSONArray items, int page, int pageSize, int pageFrom) {
        JSONArray out = new JSONArray();
        int from = Math.max(0, (page - pageFrom) * pageSize);
        for (int i = from; i < Math.min(items.size(), from + pageSize); i++) out.add(items.get(i));
        return out;
    }

    /** {"code":0,"message":"ok","data":data}, the answer shape of the app's models. */
    public static JSONObject ok(Object data) {
        JSONObject answer = new JSONObject();
        answer.put("code", 0);
        answer.put("message", "ok");
        answer.put("data", data);
        return answer;
    }

    public static JSONObject fail(int code, String message) {
        JSONObject answer = new JSONObject();
        answer.put("code", code);
        answer.put("message", message);
        return answer;
    }

    /** The request's parameter; a missing one answers code 1. */
    public static String required(Request r, String name) {
        String value = r.param(name);
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException(name + " required");
        }
        return value;
    }

    /** The first item whose key holds value, or null. */
    public static JSONObject find(JSONArray items, String key, String value) {
        for (Object item : items) {
            if (value.equals(((JSONObject) item).getString(key))) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    /** A copy of an answer with each "/images/..." and "/h5/..." path made an address on this server. */
    public Object absolute(Object value) {
        if (value instanceof String && (((String) value).startsWith("/images/") || ((String) value).startsWith("/h5/"))) {
            return url() + ((String) value).substring(1);
        }
        if (value instanceof Map) {
            JSONObject copy = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                copy.put(String.valueOf(entry.getKey()), absolute(entry.getValue()));
            }
            return copy;
        }
        if (value instanceof java.util.List) {
            JSONArray copy = new JSONArray();
            for (Object item : (java.util.List<?>) value) {
                copy.add(absolute(item));
            }
            return copy;
        }
        return value;
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            Request request = new Request(exchange);
            Handler handler = routes.get(request.path);
            if (request.path.startsWith("/images/")) {
                out = placeholder(request.path);
                type = "image/png";
            } else if (handler == null) {
                System.err.println("stub server: no endpoint " + request.method + " " + request.path);
                status = 404;
                out = "{\"code\":404,\"msg\":\"no such endpoint\"}".getBytes(StandardCharsets.UTF_8);
            } else {
                Object answer;
                // The handlers share the state, so they run one at a time.
                synchronized (state) {
                    try {
                        answer = absolute(handler.handle(request));
                    } catch (IllegalArgumentException e) {
                        answer = fail(1, e.getMessage());
                    }
                }
                if (answer instanceof byte[]) {
                    out = (byte[]) answer;
                    type = "application/octet-stream";
                } else {
                    String text = answer instanceof String ? (String) answer : JSON.toJSONString(answer);
                    if (text.startsWith("<!DOCTYPE html>")) {
                        type = "text/html; charset=utf-8";
                    }
                    out = text.getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = ("{\"code\":500,\"msg\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** A plain solid PNG whose colour follows its name. */
    private static byte[] placeholder(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.45f, 0.8f);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 48; y++) image.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }

    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Runs the server on the port given (default 8360) until the process ends. */
    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8360);
        System.out.println("stub server at " + server.url());
    }
}
