// Stand-in for the game store's HTTP server (index.php?m=app&c=index&a=..., its pictures and APKs), for tests and manual runs.
package storeserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/** Answers the app's 17 actions from store-data.json and serves the picture and APK URLs named there. */
public class StoreServer {
    private static final String[] GAME = {"id", "title", "sthumb", "typename", "summary", "size", "download_url",
            "score", "content", "murl", "description", "ticai", "ticainame", "gametype"};
    private static final Pattern FILE = Pattern.compile("http://[^/\"'\\s<>]+(/[^\"'\\s<>]+\\.(png|html))");

    private final JsonObject data;
    private final Map<Integer, JsonObject> games = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> gifts = new LinkedHashMap<>();
    private final Map<String, Long> apks = new HashMap<>();
    private final Set<String> files = new HashSet<>();
    private final List<Map<String, String>> feedback = new CopyOnWriteArrayList<>();
    private final HttpServer server;
    private final ExecutorService pool;

    private StoreServer(int port) throws IOException {
        String text = new String(read(StoreServer.class.getResourceAsStream("store-data.json")), StandardCharsets.UTF_8);
        data = JsonParser.parseString(text).getAsJsonObject();
        Matcher m = FILE.matcher(text);
        while (m.find()) files.add(m.group(1));
        for (JsonElement e : data.getAsJsonArray("games")) {
            JsonObject g = e.getAsJsonObject();
            games.put(g.get("id").getAsInt(), g);
            apks.put(path(g.get("download_url").getAsString()), bytes(g.get("size").getAsDouble()));
        }
        for (JsonElement e : data.getAsJsonArray("gifts")) gifts.put(e.getAsJsonObject().get("snid").getAsInt(), e.getAsJsonObject());
        JsonObject v = data.getAsJsonObject("version");
        apks.put(path(v.get("url").getAsString()), bytes(v.get("size").getAsDouble()));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(6, r -> {
            Thread t = new Thread(r, "store-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on an ephemeral port of 127.0.0.1 and makes it the JVM's HTTP proxy. */
    public static StoreServer start() {
        return start(0);
    }

    private static StoreServer start(int port) {
        try {
            StoreServer s = new StoreServer(port);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(s.port()));
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** The feedback reports (fankui) received so far, one map of posted parameters each. */
    public List<Map<String, String>> feedback() {
        return feedback;
    }

    /** The loaded data, live: tests may change e.g. startpic or version before the app asks. */
    public JsonObject data() {
        return data;
    }

    public static void main(String[] args) {
        StoreServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("store server: use http proxy 127.0.0.1:" + s.port());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.endsWith("/index.php")) {
                api(ex);
            } else if (apks.containsKey(path)) {
                apk(ex, path, apks.get(path));
            } else if (files.contains(path) && path.endsWith(".png")) {
                // Unlike the store's real pictures, each listed .png URL returns a generated 48x48
                // image of one colour. The colour is fixed by the path's hash, so the same URL
                // always gives the same picture.
                send(ex, 200, "image/png", png(path));
            } else if (files.contains(path)) {
                // Unlike a real page, every listed .html URL returns only one paragraph that shows
                // its own path.
                send(ex, 200, "text/html; charset=utf-8", ("<html><body><p>" + path + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        form(new String(read(ex.getRequestBody()), StandardCharsets.UTF_8), p);
        Object out;
        try {
            synchronized (this) {
                out = answer(String.valueOf(p.get("a")), p);
            }
        } catch (Refused r) {
            JsonObject o = new JsonObject();
            o.addProperty("result", 0);
            o.addProperty("error", r.getMessage());
            send(ex, r.code, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        boolean json = out instanceof JsonElement;
        send(ex, 200, json ? "application/json; charset=utf-8" : "text/plain", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private Object answer(String a, Map<String, String> p) {
        switch (a) {
            case "startpic":
                return res("data", data.get("startpic"));
            case "slide":
                return res("slide", data.get("slide"));
            case "gameRecommend": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject g : games.values())
                    for (JsonElement rid : g.getAsJsonArray("rids")) if (rid.getAsString().equals(p.get("rid"))) l.add(game(g));
                return res("list", page(l, p, 8));
            }
            case "getTgList": {
                String type = p.get("gametype");
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject g : games.values())
                    if (type == null || type.equals(g.get("gametype").getAsString())) l.add(game(g));
                return res("list", page(l, p, 8));
            }
            case "search": {
                String k = String.valueOf(p.get("searchinput")).trim();
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject g : games.values()) if (g.get("title").getAsString().contains(k)) l.add(game(g));
                return res("list", page(l, p, 8));
            }
            case "randSpecial": {
                List<JsonObject> l = new ArrayList<>(games.values());
                Collections.shuffle(l);
                JsonArray r = new JsonArray();
                for (JsonObject g : l.subList(0, 4)) r.add(game(g));
                return res("list", r);
            }
            case "specialInfo": {
                JsonObject g = find(games, p.get("specialid"));
                JsonObject r = res("list", game(g));
                r.add("pic", g.get("pic"));
                JsonArray l = new JsonArray();
                for (JsonObject gift : giftsOf(g)) l.add(gift(gift));
                r.add("sendnumber", l);
                return r;
            }
            case "special_gonglue": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonElement e : data.getAsJsonArray("guides"))
                    if (e.getAsJsonObject().get("specialid").getAsString().equals(p.get("specialid")))
                        l.add(pick(e.getAsJsonObject(), "id", "title", "description", "thumb", "specialid"));
                return res("list", page(l, p, 8));
            }
            case "special_show":
                for (JsonElement e : data.getAsJsonArray("guides"))
                    if (e.getAsJsonObject().get("id").getAsString().equals(p.get("id"))) return res("show", e);
                throw new Refused(404, "no such guide");
            case "sendnumberList": {
                if (p.containsKey("specialid")) {
                    JsonArray l = new JsonArray();
                    for (JsonObject gift : gifts.values())
                        if (gift.get("spid").getAsString().equals(p.get("specialid"))) l.add(gift(gift));
                    return res("list", l.size() == 0 ? null : l);
                }
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject gift : gifts.values()) l.add(gift(gift));
                return res("list", page(l, p, 8));
            }
            case "libaocontent": {
                JsonObject gift = find(gifts, p.get("snid")), g = games.get(gift.get("spid").getAsInt());
                JsonObject d = pick(gift, "snid", "spid", "amount", "name", "description", "usemethod", "timestart", "timeend");
                d.addProperty("pay_type", "2");
                d.addProperty("unused", gift.getAsJsonArray("codes").size());
                d.add("gname", g.get("title"));
                d.add("glogo", g.get("sthumb"));
                d.addProperty("size", g.get("size").getAsString());
                d.add("url", g.get("download_url"));
                return res("libao", d);
            }
            case "getSendNumber": {
                JsonArray codes = find(gifts, p.get("snid")).getAsJsonArray("codes");
                if (codes.size() == 0) throw new Refused(410, "no code left");
                return res("cardnumber", codes.remove(0));
            }
            case "gamelibao": {
                JsonArray l = new JsonArray();
                for (JsonObject g : games.values()) {
                    int n = giftsOf(g).size();
                    if (n == 0) continue;
                    JsonObject t = new JsonObject();
                    t.addProperty("spid", g.get("id").getAsString());
                    t.add("specialname", g.get("title"));
                    t.add("thumb", g.get("sthumb"));
                    t.addProperty("num", n);
                    l.add(t);
                }
                return res("data", l);
            }
            case "getcategoties": {
                JsonArray l = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("categories")) {
                    JsonObject c = e.getAsJsonObject();
                    if (!c.get("typeid").getAsString().equals(p.get("typeid"))) continue;
                    JsonObject t = pick(c, "cateid", "name", "logo");
                    int n = 0;
                    for (JsonObject g : games.values()) if (g.get("gametype").getAsString().equals(c.get("cateid").getAsString())) n++;
                    t.addProperty("num", n);
                    l.add(t);
                }
                return res("data", l);
            }
            case "version": {
                JsonObject v = data.getAsJsonObject("version");
                if (num(p.get("version"), 0) >= v.get("versionCode").getAsInt()) {
                    JsonObject r = res("update", null);
                    r.addProperty("result", 0);
                    return r;
                }
                return res("update", pick(v, "id", "appid", "version", "content", "url", "status", "v_status"));
            }
            case "fankui": {
                Map<String, String> f = new HashMap<>(p);
                f.keySet().removeAll(java.util.Arrays.asList("m", "c", "a"));
                feedback.add(f);
                return "1";
            }
            case "checkgame": {
                Set<String> names = new HashSet<>();
                for (int i = 0; p.containsKey(String.valueOf(i)); i++) names.add(p.get(String.valueOf(i)));
                JsonArray l = new JsonArray();
                for (JsonObject g : games.values()) {
                    if (!names.contains(g.get("title").getAsString())) continue;
                    JsonObject t = pick(g, "id", "title", "sthumb", "download_url");
                    t.addProperty("size", g.get("size").getAsString());
                    l.add(t);
                }
                return res("data", l);
            }
            default:
                throw new Refused(404, "unknown action " + a);
        }
    }

    private JsonObject game(JsonObject g) {
        JsonObject o = pick(g, GAME);
        o.addProperty("libaostatus", giftsOf(g).isEmpty() ? 0 : 1);
        return o;
    }

    private JsonObject gift(JsonObject gift) {
        JsonObject o = pick(gift, "snid", "spid", "name", "description", "amount", "sys_type");
        JsonObject g = games.get(gift.get("spid").getAsInt());
        o.addProperty("unused", gift.getAsJsonArray("codes").size());
        o.add("specialname", g.get("title"));
        o.add("sthumb", g.get("sthumb"));
        return o;
    }

    private List<JsonObject> giftsOf(JsonObject g) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject gift : gifts.values()) if (gift.get("spid").getAsInt() == g.get("id").getAsInt()) l.add(gift);
        return l;
    }

    private static JsonObject find(Map<Integer, JsonObject> m, String id) {
        JsonObject o = m.get(num(id, -1));
        if (o == null) throw new Refused(404, "no such id " + id);
        return o;
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (from.has(k)) o.add(k, from.get(k));
        return o;
    }

    private static JsonObject res(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.addProperty("result", 1);
        o.addProperty("error", "");
        if (value != null) o.add(key, value);
        return o;
    }

    /** Page k of count items (k from 1); an empty array past the end. */
    private static JsonArray page(List<JsonObject> all, Map<String, String> p, int defaultCount) {
        long page = Math.max(1, num(p.get("page"), 1)), count = num(p.get("count"), defaultCount);
        if (count <= 0) count = defaultCount;
        JsonArray r = new JsonArray();
        for (long i = (page - 1) * count; i < Math.min(all.size(), page * count); i++) r.add(all.get((int) i));
        return r;
    }

    private static int num(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    /** Form-decodes a query or body into p; a repeated key keeps its last value. */
    private static void form(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private void apk(HttpExchange ex, String path, long len) throws IOException {
        Headers h = ex.getResponseHeaders();
        h.set("Content-Type", "application/vnd.android.package-archive");
        h.set("Accept-Ranges", "bytes");
        long from = 0, to = len - 1;
        int code = 200;
        Matcher m = Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")).trim());
        if (m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
            if (m.group(1).isEmpty()) {
                from = Math.max(0, len - Long.parseLong(m.group(2)));
            } else {
                from = Long.parseLong(m.group(1));
                if (!m.group(2).isEmpty()) to = Math.min(to, Long.parseLong(m.group(2)));
            }
            if (from > to) {
                h.set("Content-Range", "bytes */" + len);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            code = 206;
            h.set("Content-Range", "bytes " + from + "-" + to + "/" + len);
        }
        long n = to - from + 1;
        if ("HEAD".equals(ex.getRequestMethod())) {
            h.set("Content-Length", String.valueOf(n));
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, n);
        OutputStream out = ex.getResponseBody();
        byte[] buf = new byte[8192];
        int seed = path.hashCode();
        // Unlike a real store download, the body is not a package file: each byte at offset i is
        // the low 8 bits of i * 31 plus the path's hash. The Content-Length matches the MB size
        // listed for the file (for example, 1.5 becomes 1572864 bytes), but the app cannot install
        // what it receives. The bytes depend only on path and offset, so a resumed Range request
        // gives the same bytes as a full download would at those offsets.
        for (long i = from; i <= to; ) {
            int k = (int) Math.min(buf.length, to - i + 1);
            for (int j = 0; j < k; j++) buf[j] = (byte) ((i + j) * 31 + seed);
            out.write(buf, 0, k);
            i += k;
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }

    /** A 48x48 PNG of one colour taken from the path. */
    static byte[] png(String path) throws IOException {
        int c = path.hashCode() * 0x9E3779B1, w = 48;
        c ^= c >>> 13;
        byte[] raw = new byte[(w * 3 + 1) * w];
        for (int i = 0; i < raw.length; i++) {
            int x = i % (w * 3 + 1);
            raw[i] = x == 0 ? 0 : (byte) (48 + ((c >> (8 * ((x - 1) % 3))) & 0xbf));
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(w).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] d) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(d);
        out.write(ByteBuffer.allocate(4).putInt(d.length).array());
        out.write(t);
        out.write(d);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static long bytes(double mb) {
        return Math.round(mb * 1048576);
    }

    private static String path(String url) {
        Matcher m = Pattern.compile("http://[^/]+(/.*)").matcher(url);
        return m.matches() ? m.group(1) : url;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static class Refused extends RuntimeException {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
