/*
 * Stand-in for the news server (http://news.example and http://sumbar.galravik.com), which can't be
 * had here. It answers every /android/*.php endpoint that the app calls, computing each answer from
 * stubs/news.json, serves the player page android_video.php, and answers /images/... with
 * stubs/placeholder.png. The app reaches it through the JVM's HTTP proxy settings (useAsProxy): no
 * address is written into the app. Video files themselves are not served.
 */
package newsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsServer {
    private static final String NEWS = "http://news.example";
    private static final String SUMBAR = "http://sumbar.galravik.com";
    private static final int PAGE_SIZE = 10;

    private final List<JSONObject> categories, articles, galleries, videos;
    private final byte[] placeholder;
    private final HttpServer server;

    public NewsServer() throws IOException, JSONException {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/news.json")), StandardCharsets.UTF_8));
        categories = list(data.getJSONArray("categories"));
        articles = list(data.getJSONArray("articles"));
        galleries = list(data.getJSONArray("galleries"));
        videos = list(data.getJSONArray("videos"));
        placeholder = Files.readAllBytes(Paths.get("stubs/placeholder.png"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Points the JVM's HTTP proxy at this server, so that requests for both hosts arrive here. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        System.setProperty("http.nonProxyHosts", "");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String type = "application/json; charset=utf-8";
        byte[] body;
        int status = 200;
        try {
            if (path.startsWith("/images/")) {
                type = "image/png";
                body = placeholder;
            } else if (path.equals("/android/android_video.php")) {
                type = "text/html; charset=utf-8";
                String height = query.containsKey("hg") ? "height:" + query.get("hg") + "%" : "";
                body = ("<!DOCTYPE html><html><body style=\"margin:0;background:#000\"><video controls style=\"width:100%;" + height
                        + "\" src=\"" + SUMBAR + "/videos/" + query.get("video") + ".mp4\" poster=\"" + query.get("img")
                        + "\"></video></body></html>").getBytes(StandardCharsets.UTF_8);
            } else {
                JSONArray answer = answer(path.substring(path.lastIndexOf('/') + 1), query);
                if (answer == null) status = 404;
                body = String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (JSONException e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONArray answer(String endpoint, Map<String, String> q) throws JSONException {
        String id = q.getOrDefault("id", "");
        Predicate<JSONObject> notCurrent = item -> !item.optString("id").equals(id);
        switch (endpoint) {
            case "content.php":
                return rows(q, filter(articles, notCurrent.negate()), this::article);
            case "content_terkait.php":
                return rows(q, filter(articles, notCurrent.and(a -> a.optString("cate").equals(q.get("cate")))), this::articleRow);
            case "content_pilihan.php":
                return rows(q, mostViewed(filter(articles, notCurrent)), this::articleRow);
            case "content_swipe.php":
                return rows(q, neighbour(filter(articles, a -> a.optString("cate").equals(q.get("cate"))), id, q.get("nav")), this::swipeRow);
            case "cate_list.php":
                return rows(q, categories, c -> new JSONObject().put("id", c.get("id")).put("name", c.get("name"))
                        .put("icon", SUMBAR + "/images/cate-" + c.get("id") + ".png"));
            case "list.php":
                String cate = q.getOrDefault("cate", "");
                if (cate.equals("Foto")) return rows(q, galleries, this::galleryRow);
                if (cate.equals("Video")) return rows(q, videos, this::videoListRow);
                if (cate.startsWith("List")) return rows(q, mostViewed(articles), this::articleRow);
                return rows(q, cate.isEmpty() ? articles : filter(articles, a -> a.optString("cate").equals(cate)), this::articleRow);
            case "content_foto.php":
                JSONArray photos = new JSONArray();
                for (JSONObject gallery : filter(galleries, notCurrent.negate())) {
                    JSONArray list = gallery.getJSONArray("photos");
                    for (int i = 0; i < list.length(); i++) photos.put(photo(gallery, i, list.getJSONObject(i)));
                }
                return photos;
            case "content_foto_terkait.php":
                return rows(q, filter(galleries, notCurrent), g -> new JSONObject().put("id", g.get("id"))
                        .put("image", photoUrl(g, 0)).put("nama", g.get("title")).put("keyword", g.get("keyword")));
            case "content_video.php":
                return rows(q, filter(videos, notCurrent.negate()), this::video);
            case "content_video_terkait.php":
                return rows(q, filter(videos, notCurrent.and(v -> matches(v, q.getOrDefault("key", "")))), this::videoRow);
            case "search_video.php":
                return rows(q, filter(videos, v -> matches(v, q.getOrDefault("q", ""))), this::videoRow);
            default:
                return null;
        }
    }

    private JSONObject article(JSONObject a) throws JSONException {
        return articleRow(a).put("cate", a.get("cate")).put("caption", a.get("caption")).put("caption_mid", a.get("caption_mid"))
                .put("quote", "").put("content", a.get("content")).put("byline", a.get("byline")).put("user", a.get("user"))
                .put("views", a.get("views")).put("full_link", NEWS + "/berita/" + a.get("id"));
    }

    private JSONObject articleRow(JSONObject a) throws JSONException {
        String photo = a.getString("photo");
        return swipeRow(a).put("newsid", a.get("date")).put("title", a.get("title"))
                .put("photo", photo.isEmpty() ? "" : NEWS + "/images/" + photo);
    }

    private JSONObject swipeRow(JSONObject a) throws JSONException {
        String cateName = "";
        for (JSONObject c : categories) if (c.get("id").equals(a.get("cate"))) cateName = c.getString("name");
        return new JSONObject().put("id", a.get("id")).put("nama_cate", cateName).put("keyword", a.get("keyword"));
    }

    private JSONObject galleryRow(JSONObject g) throws JSONException {
        return new JSONObject().put("id", g.get("id")).put("newsid", g.get("date")).put("title", g.get("title"))
                .put("photo", photoUrl(g, 0)).put("nama_cate", "Foto").put("keyword", g.get("keyword"));
    }

    private JSONObject photo(JSONObject g, int i, JSONObject p) throws JSONException {
        return new JSONObject().put("id", g.get("id") + "-" + (i + 1)).put("photoid", g.get("date")).put("gallery", g.get("id"))
                .put("caption_id", p.get("caption_id")).put("caption_sd", p.get("caption_sd")).put("file", photoUrl(g, i))
                .put("title_id", g.get("title")).put("keyword", g.get("keyword")).put("user", g.get("user"))
                .put("views", g.get("views")).put("full_link", SUMBAR + "/foto/" + g.get("id"));
    }

    private static String photoUrl(JSONObject g, int i) throws JSONException {
        return SUMBAR + "/images/foto-" + g.get("id") + "-" + (i + 1) + ".jpg";
    }

    private JSONObject videoRow(JSONObject v) throws JSONException {
        return new JSONObject().put("id", v.get("id")).put("vid", v.get("date")).put("title", v.get("title"))
                .put("imagefile", videoImage(v)).put("keyword", v.get("keyword"));
    }

    private JSONObject videoListRow(JSONObject v) throws JSONException {
        return new JSONObject().put("id", v.get("id")).put("newsid", v.get("date")).put("title", v.get("title"))
                .put("photo", videoImage(v)).put("nama_cate", "Video").put("keyword", v.get("keyword"));
    }

    private static String videoImage(JSONObject v) throws JSONException {
        return SUMBAR + "/images/video-" + v.get("id") + ".jpg";
    }

    private JSONObject video(JSONObject v) throws JSONException {
        return videoRow(v).put("videofile", "video-" + v.get("id")).put("views", v.get("views"))
                .put("full_link", SUMBAR + "/video/" + v.get("id"));
    }

    /** An empty query matches every video; else its title or keyword must hold it, case aside. */
    private static boolean matches(JSONObject video, String query) {
        String q = query.toLowerCase();
        return video.optString("title").toLowerCase().contains(q) || video.optString("keyword").toLowerCase().contains(q);
    }

    /** The item after the current one for "left", the one before it for "right"; none past either end. */
    private static List<JSONObject> neighbour(List<JSONObject> items, String id, String nav) {
        List<JSONObject> result = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).optString("id").equals(id)) continue;
            int next = "left".equals(nav) ? i + 1 : i - 1;
            if (next >= 0 && next < items.size()) result.add(items.get(next));
        }
        return result;
    }

    private static List<JSONObject> mostViewed(List<JSONObject> items) {
        List<JSONObject> sorted = new ArrayList<>(items);
        sorted.sort(Comparator.comparingInt((JSONObject a) -> Integer.parseInt(a.optString("views", "0"))).reversed());
        return sorted;
    }

    private static List<JSONObject> filter(List<JSONObject> items, Predicate<JSONObject> keep) {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject item : items) if (keep.test(item)) result.add(item);
        return result;
    }

    private interface Row {
        JSONObject of(JSONObject item) throws JSONException;
    }

    /** Page p (from 0) of the items, each made into a row. */
    private static JSONArray rows(Map<String, String> q, List<JSONObject> items, Row row) throws JSONException {
        int page = Integer.parseInt(q.getOrDefault("p", "0"));
        JSONArray result = new JSONArray();
        for (int i = page * PAGE_SIZE; i < Math.min(items.size(), (page + 1) * PAGE_SIZE); i++) result.put(row.of(items.get(i)));
        return result;
    }

    private static List<JSONObject> list(JSONArray array) throws JSONException {
        List<JSONObject> result = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) result.add(array.getJSONObject(i));
        return result;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> result = new HashMap<>();
        if (raw == null) return result;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) result.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return result;
    }
}
