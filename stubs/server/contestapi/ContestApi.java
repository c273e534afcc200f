/*
 * Stand-in for the contest API servers that the app's URLs name, which can't be reached here.
 * Runs on the JDK alone; point the app's HTTP proxy (http.proxyHost, http.proxyPort) at it.
 * It answers by the end of the path, whatever the host:
 *   .../events, .../videos  {"messages": [...]}: the page of items that follow the one whose
 *                           event_id is pagination_number (0: the first page), from events.jsonl
 *                           or videos.jsonl; past the last item {"success": 0, "message": ...}
 *   .../contestants         {"messages": [...]} from contestants.jsonl
 *   .../register.php        records the Token parameter: printed, and kept in TOKENS
 *   ....png                 placeholder.png
 * Data files, in stubs/data, hold one JSON item a line.
 * Run: java stubs/server/contestapi/ContestApi.java [port, 8089 by default]
 */
package contestapi;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContestApi {
    static final int PAGE_SIZE = 4;
    static final Pattern EVENT_ID = Pattern.compile("\"event_id\":\\s*(\\d+)");
    public static final List<String> TOKENS = new CopyOnWriteArrayList<>();

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8089, Paths.get("stubs/data"));
        System.out.println("contest API stand-in listening");
    }

    public static HttpServer start(int port, Path data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String name = path.substring(path.lastIndexOf('/') + 1);
            String type = "application/json";
            byte[] body;
            if (name.equals("events") || name.equals("videos")) {
                body = messages(page(Files.readAllLines(data.resolve(name + ".jsonl")),
                        query.getOrDefault("pagination_number", "0")));
            } else if (name.equals("contestants")) {
                body = messages(Files.readAllLines(data.resolve("contestants.jsonl")));
            } else if (name.equals("register.php")) {
                TOKENS.add(query.get("Token"));
                System.out.println("registered token " + query.get("Token"));
                body = "{\"success\": 1}".getBytes(StandardCharsets.UTF_8);
            } else if (name.endsWith(".png")) {
                type = "image/png";
                body = Files.readAllBytes(data.resolve("placeholder.png"));
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    /** The items after the one whose event_id is after; all of them from "0". */
    static List<String> page(List<String> items, String after) {
        int from = after.equals("0") ? 0 : items.size();
        for (int i = 0; i < items.size(); i++) {
            Matcher m = EVENT_ID.matcher(items.get(i));
            if (m.find() && m.group(1).equals(after)) {
                from = i + 1;
            }
        }
        return items.subList(from, Math.min(from + PAGE_SIZE, items.size()));
    }

    static byte[] messages(List<String> items) {
        String json = items.isEmpty() ? "{\"success\": 0, \"message\": \"No more items\"}"
                : "{\"messages\": [" + String.join(",", items) + "]}";
        return json.getBytes(StandardCharsets.UTF_8);
    }

    static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }
}
