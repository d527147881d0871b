// Stands in for the app's news server (not available here): serves canned lists from news.txt on /api.
package server;

import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class NewsServer {
    static final Set<String> LISTS = Set.of("gethomelist", "getcate", "getlivelist",
            "getservicelist", "getotherlist", "getdiarylist", "getnav");
    // "cmd/id" -> raw JSON entries and -> value text, guarded by lists.
    static final Map<String, List<String>> lists = new HashMap<>();
    static final Map<String, String> values = new HashMap<>();
    static int posts = 0;

    record Part(String name, String filename, byte[] data) {}

    public static void main(String[] args) throws IOException { // args: [port] [data file]
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String file = args.length > 1 ? args[1] : "stubs/server/news.txt";
        HttpServer s = start(port, file);
        System.out.println("News stub server on http://127.0.0.1:" + s.getAddress().getPort() + "/api");
    }

    public static HttpServer start(int port, String dataFile) throws IOException {
        load(dataFile);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api", NewsServer::handle);
        server.start();
        return server;
    }

    static void load(String dataFile) throws IOException {
        synchronized (lists) {
            lists.clear(); values.clear(); posts = 0;
            for (String line : Files.readAllLines(Path.of(dataFile), UTF_8)) {
                line = line.strip();
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] f = line.split("\\s+", 3);
                if (f.length < 3) continue;
                String key = f[0] + "/" + f[1];
                if (f[2].startsWith("=")) values.put(key, f[2].substring(1));
                else lists.computeIfAbsent(key, k -> new ArrayList<>()).add(f[2]);
            }
        }
    }

    static void handle(HttpExchange ex) throws IOException {
        try (ex) {
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String cmd = q.getOrDefault("cmd", "");
            String body;
            if (ex.getRequestMethod().equals("GET") && LISTS.contains(cmd)) body = list(cmd, q);
            else if (ex.getRequestMethod().equals("POST") && cmd.equals("postnews")) body = post(ex);
            else body = "{\"code\":404,\"msg\":\"unknown cmd " + esc(cmd) + "\"}";
            byte[] out = body.getBytes(UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        }
    }

    static String list(String cmd, Map<String, String> q) {
        String id = q.getOrDefault("id", "");
        String key = cmd + "/" + (id.isEmpty() ? "-" : id);
        int page = Math.max(1, num(q.get("page"), 1)), size = num(q.get("pagesize"), 20);
        if (size < 1) size = 20;
        List<String> all, items; String value;
        synchronized (lists) {
            all = lists.getOrDefault(key, List.of());
            int from = (int) Math.min((long) (page - 1) * size, all.size());
            items = new ArrayList<>(all.subList(from, Math.min(from + size, all.size())));
            value = values.getOrDefault(key, "");
        }
        int total = (all.size() + size - 1) / size;
        return "{\"code\":200,\"msg\":\"\",\"page\":" + page + ",\"total\":" + total + ",\"value\":\""
                + esc(value) + "\",\"list\":[" + String.join(",", items) + "]}";
    }

    static String post(HttpExchange ex) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        byte[] body = ex.getRequestBody().readAllBytes();
        String title = null; Part file = null;
        if (m.find()) for (Part p : multipart(body, m.group(1))) {
            if (p.name.equals("title")) title = new String(p.data, UTF_8);
            if (p.name.equals("video1") && p.filename != null) file = p;
        }
        if (title == null || title.isBlank()) return "{\"code\":400,\"msg\":\"missing title\"}";
        if (file == null) return "{\"code\":400,\"msg\":\"missing file video1\"}";
        String content = "Uploaded file " + file.filename + " (" + file.data.length + " bytes).";
        synchronized (lists) {
            String entry = "{\"id\":\"p" + (++posts) + "\",\"title\":\"" + esc(title) + "\",\"content\":\""
                    + esc(content) + "\",\"date\":" + System.currentTimeMillis() + "}";
            lists.computeIfAbsent("gethomelist/-", k -> new ArrayList<>()).add(0, entry);
        }
        return "{\"code\":200,\"msg\":\"\"}";
    }

    // Splits a multipart/form-data body into its parts; ISO-8859-1 keeps each byte as one char.
    static List<Part> multipart(byte[] body, String boundary) {
        List<Part> parts = new ArrayList<>();
        for (String p : new String(body, ISO_8859_1).split("--" + Pattern.quote(boundary))) {
            int he = p.indexOf("\r\n\r\n");
            if (he < 0) continue;
            String headers = new String(p.substring(0, he).getBytes(ISO_8859_1), UTF_8);
            Matcher n = Pattern.compile("[;\\s]name=\"([^\"]*)\"").matcher(headers);
            Matcher f = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (n.find()) parts.add(new Part(n.group(1), f.find() ? f.group(1) : null,
                    p.substring(he + 4, p.length() - 2).getBytes(ISO_8859_1)));
        }
        return parts;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        return q;
    }

    static int num(String s, int def) {
        try { return s == null || s.isEmpty() ? def : Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return def; }
    }

    static String esc(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray())
            sb.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        return sb.toString();
    }
}
