package cloudserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the cloud association server, which cannot be had here. It remembers every text it
 * is sent, as input or history, and predicts what follows the input in the latest remembered text
 * that goes on past it. Start: java stubs/cloudserver/CloudServer.java PORT
 */
public class CloudServer {

    private final List<String> texts = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }

    public static HttpServer start(int port) throws IOException {
        CloudServer cloud = new CloudServer();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/cloud/fetch", exchange -> cloud.answer(exchange, "requestCounter"));
        server.createContext("/cloud/lenovo", exchange -> cloud.answer(exchange, "count"));
        server.start();
        return server;
    }

    private void answer(HttpExchange exchange, String counterField) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String input = form.getOrDefault("input", "");
        String predict = null;
        synchronized (texts) {
            for (String text : new String[]{form.get("history"), input}) {
                if (text != null && !text.isEmpty()) {
                    texts.add(text);
                }
            }
            for (int i = texts.size() - 1; i >= 0 && predict == null; i--) {
                int at = texts.get(i).indexOf(input);
                if (at >= 0 && at + input.length() < texts.get(i).length()) {
                    predict = texts.get(i).substring(at + input.length());
                }
            }
        }
        String counter = form.getOrDefault(counterField, "0");
        String json = predict == null ? "{\"data\":null}"
                : "{\"data\":{\"requestCounter\":" + Long.parseLong(counter) + ",\"predict\":" + quote(predict) + "}}";
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String quote(String s) {
        StringBuilder json = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            json.append(c == '"' || c == '\\' || c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return json.append('"').toString();
    }
}
