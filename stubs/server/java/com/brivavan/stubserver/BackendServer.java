/*
 * Stand-in for the app's content server. The real one can't be had, so this small server answers
 * the app's requests on http://localhost:<port>/ (R.string.base_url) from the made-up data set in
 * stubs/server/resources/stubserver/ (read from the class path). It serves the menu
 * (R.string.menu_url = "api/menu"), the app config, news lists with paging and search, stories,
 * opinion authors and their posts, like and tweet counts of a story's page (fb_like answers XML,
 * twitter_like JSON), and solid-colour placeholder images; accounts live in memory
 * (UserStore). JSON keys are those of the app's model classes in com.brivavan.model.
 *
 * Start it with main (port argument, default 8765), or from tests with BackendServer.startOnce().
 */
package com.brivavan.stubserver;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class BackendServer {

    public static final int DEFAULT_PORT = 8765;
    /** The answer to a request whose token is missing, unknown or expired. */
    public static final String LOGIN_AGAIN = "Please login again";

    /** A route: the decoded query parameters in, a JsonElement, a byte[] image or an HTML String out. */
    interface Route {
        Object answer(Map<String, String> q, HttpExchange ex) throws IOException;
    }

    private static BackendServer shared;

    public final int port;
    public final String base;
    public final UserStore users = new UserStore();
    private final HttpServer server;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final JsonObject menu, config;
    final JsonObject news;
    /** The news stories, newest first. */
    final List<JsonObject> stories = new ArrayList<>();
    /** The car and bike catalogue, for the routes that price or name its vehicles (set as it registers). */
    CatalogueRoutes catalogue;
    private final Map<String, JsonObject> authors = new LinkedHashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();

    public BackendServer(int port) throws IOException {
        this.port = port;
        this.base = "http://localhost:" + port + "/";
        menu = load("menu.json").getAsJsonObject();
        config = load("config.json").getAsJsonObject();
        news = load("news.json").getAsJsonObject();
        for (JsonElement e : news.getAsJsonArray("stories")) stories.add(e.getAsJsonObject());
        // newest first, as the lists show them
        Collections.sort(stories, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return str(b, "date").compareTo(str(a, "date"));
            }
        });
        for (JsonElement e : news.getAsJsonArray("authors")) authors.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());

        routes.put("/api/menu", (q, ex) -> menu);
        routes.put("/api/config", (q, ex) -> config);
        routes.put("/api/news", (q, ex) -> newsList(q));
        routes.put("/api/story", (q, ex) -> story(q.get("id")));
        routes.put("/api/opinion", (q, ex) -> opinion());
        routes.put("/api/author", (q, ex) -> authorPosts(q));
        routes.put("/img/", (q, ex) -> image(ex.getRequestURI().getPath().substring(5), q));
        routes.put("/fb_like", (q, ex) -> "<links_getStats_response><link_stat><url>" + q.get("url")
                + "</url><like_count>" + shares(q.get("url"), "likes") + "</like_count></link_stat></links_getStats_response>");
        routes.put("/twitter_like", (q, ex) -> {
            JsonObject o = new JsonObject();
            o.addProperty("url", q.get("url"));
            o.addProperty("count", shares(q.get("url"), "tweets"));
            return o;
        });
        // The other parts of the app: one class each, with its data file beside news.json.
        GalleryRoutes.register(this);
        CatalogueRoutes.register(this);
        SearchRoutes.register(this);
        ReviewRoutes.register(this);
        SettingsRoutes.register(this);
        AccountRoutes.register(this);
        CompareRoutes.register(this);
        PushRoutes.register(this);
        TrackingRoutes.register(this);
        AutoExpoRoutes.register(this);
        SocialRoutes.register(this);
        NewsExtraRoutes.register(this);

        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::dispatch);
    }

    public static void main(String[] args) throws Exception {
        BackendServer s = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : settingsPort());
        s.start();
        System.out.println("Stand-in content server on " + s.base + " (menu: " + s.base + "api/menu)");
        Thread.currentThread().join();
    }

    /**
     * Starts one server on DEFAULT_PORT for the whole run. The flag is a system property, so a copy
     * of this class loaded by another class loader (Robolectric's sandbox) does not bind twice.
     */
    public static synchronized void startOnce() throws IOException {
        int port = settingsPort();
        String flag = "stubserver.started." + port;
        if (shared == null && System.getProperty(flag) == null) {
            try {
                shared = new BackendServer(port);
                shared.start();
            } catch (java.net.BindException e) {
                // Another process (a second test run, or the README's server) already serves the port.
            }
            System.setProperty(flag, "true");
        }
    }

    /** The port of the app's base_url setting (src/main/res/values/strings.xml), else DEFAULT_PORT. */
    static int settingsPort() {
        try {
            String xml = new String(java.nio.file.Files.readAllBytes(
                    java.nio.file.Paths.get("src/main/res/values/strings.xml")), StandardCharsets.UTF_8);
            java.util.regex.Matcher m = java.util.regex.Pattern
                    .compile("name=\"base_url\">http://localhost:(\\d+)/").matcher(xml);
            return m.find() ? Integer.parseInt(m.group(1)) : DEFAULT_PORT;
        } catch (IOException e) {
            return DEFAULT_PORT;
        }
    }

    /** Adds a route; each part of the app beyond news registers its own (see the *Routes classes). */
    void route(String path, Route route) {
        routes.put(path, route);
    }

    public void start() {
        server.start();
    }

    // ---- dispatcher -------------------------------------------------------------------------

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Route route = routes.get(path);
            for (Map.Entry<String, Route> r : routes.entrySet()) {
                if (route == null && r.getKey().endsWith("/") && path.startsWith(r.getKey())) route = r.getValue();
            }
            Object body = route == null ? null : route.answer(query(ex), ex);
            if (body == null) {
                JsonObject err = new JsonObject();
                err.addProperty("error", "Not found");
                send(ex, 404, "application/json; charset=utf-8", json(err));
            } else if (body instanceof byte[]) {
                send(ex, 200, "image/png", (byte[]) body);
            } else if (body instanceof String) {
                send(ex, 200, "text/html; charset=utf-8", ((String) body).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", json((JsonElement) body));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The JSON text with every "{base}" in the data set pointed at this server. */
    private byte[] json(JsonElement e) {
        return new GsonBuilder().disableHtmlEscaping().create().toJson(e).replace("{base}", base).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Query string and, for form posts, the url-encoded body, as one map. */
    static Map<String, String> query(HttpExchange ex) throws IOException {
        Map<String, String> map = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), map);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if ("POST".equals(ex.getRequestMethod()) && type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), map);
        }
        return map;
    }

    private static void parseForm(String raw, Map<String, String> map) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static JsonElement load(String name) throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("/stubserver/" + name);
        if (in == null) throw new IOException("stubserver/" + name + " is not on the class path");
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r);
        }
    }

    // ---- session ----------------------------------------------------------------------------

    /**
     * The user of the request's "token", or null when it is missing, unknown or expired, or when
     * a "user_id" is sent that is not the token's user.
     */
    UserStore.User user(Map<String, String> q) {
        UserStore.User u = users.check(q.get("token"));
        String id = q.get("user_id");
        return u == null || (id != null && !id.isEmpty() && !id.equals(u.id)) ? null : u;
    }

    /** {"error":"Please login again"}: what a request with a bad or expired token gets. */
    static JsonObject loginAgain() {
        JsonObject o = new JsonObject();
        o.addProperty("error", LOGIN_AGAIN);
        return o;
    }

    // ---- news -------------------------------------------------------------------------------

    /** NewsModel: the stories of one category ("all" = every news story), searched by q, one page. */
    private JsonObject newsList(Map<String, String> q) {
        String cat = q.containsKey("cat") ? q.get("cat") : "all";
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject s : stories) {
            boolean inCat = cat.equals("all") ? !str(s, "cat").equals("opinion") : str(s, "cat").equals(cat);
            if (inCat && matches(s, q.get("q"), "title", "excerpt", "tags")) found.add(s);
        }
        JsonObject model = paged(found, intParam(q, "p"), news.get("page_size").getAsInt(), true);
        JsonArray node = new JsonArray();
        for (JsonElement s : model.remove("items").getAsJsonArray()) node.add(newsItem(s.getAsJsonObject()));
        model.add("node", node);
        return model;
    }

    /** All search words (case ignored) occur in the item's fields of these keys; no query matches all. */
    static boolean matches(JsonObject s, String query, String... keys) {
        if (query == null || query.trim().isEmpty()) return true;
        String text = "";
        for (String key : keys) text += str(s, key) + " ";
        text = text.toLowerCase(Locale.ROOT);
        for (String word : query.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
            if (!text.contains(word)) return false;
        }
        return true;
    }

    /**
     * The page's items under "items" with the paging keys the models share: pagelimit, pagecount
     * and total_page (number of pages), lenght (number of items), dates, and msg when asked.
     */
    static JsonObject paged(List<JsonObject> all, int page, int size, boolean withMsg) {
        page = Math.max(page, 1);
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) items.add(all.get(i));
        int pages = (all.size() + size - 1) / size;
        JsonObject o = new JsonObject();
        if (withMsg) o.addProperty("msg", items.size() > 0 ? "success" : "No result found");
        o.addProperty("odepoch", epoch());
        o.addProperty("pagelimit", size);
        o.addProperty("pagecount", pages);
        o.addProperty("total_page", pages);
        o.addProperty("lenght", String.valueOf(all.size()));
        Date now = new Date();
        o.addProperty("today_date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now));
        o.addProperty("today_time", new SimpleDateFormat("HH:mm:ss", Locale.US).format(now));
        o.add("items", items);
        return o;
    }

    /** NewsItemModel keys. */
    private JsonObject newsItem(JsonObject s) {
        JsonObject cat = news.getAsJsonObject("categories").getAsJsonObject(str(s, "cat"));
        JsonObject o = new JsonObject();
        o.addProperty("ID", str(s, "id"));
        o.addProperty("post_content_type", "post");
        o.addProperty("NS_NewsType", "news");
        o.addProperty("creationdate", seconds(str(s, "date")));
        o.addProperty("post_title", str(s, "title"));
        o.addProperty("post_excerpt", str(s, "excerpt"));
        o.addProperty("category_id", str(cat, "id"));
        o.addProperty("category", str(cat, "name"));
        o.addProperty("post_date", str(s, "date"));
        o.addProperty("publish_date", str(s, "date"));
        o.addProperty("post_image", img(str(s, "color"), 640, 360));
        o.addProperty("post_thumbnail", img(str(s, "color"), 160, 90));
        o.addProperty("priority", 0);
        o.addProperty("story_url", base + "api/story?id=" + str(s, "id"));
        o.addProperty("post_author", str(s, "author"));
        o.addProperty("display_name", displayName(s));
        o.addProperty("post_avatar", img("95a5a6", 64, 64));
        o.addProperty("gallery_photo_count", String.valueOf(s.getAsJsonArray("gallery").size()));
        return o;
    }

    /** NewsDetailModel: the story (NewsDetailNode) and up to three others of its category. */
    private JsonObject story(String id) {
        JsonObject s = find(stories, id);
        if (s == null) return null;
        JsonObject node = new JsonObject();
        node.addProperty("ID", str(s, "id"));
        node.addProperty("post_title", str(s, "title"));
        node.addProperty("post_excerpt", str(s, "excerpt"));
        node.addProperty("post_content", str(s, "content"));
        node.addProperty("post_name", webUrl(s));
        node.addProperty("post_tag", str(s, "tags"));
        node.addProperty("post_date", str(s, "date"));
        node.addProperty("post_modified", str(s, "date"));
        node.addProperty("post_image", img(str(s, "color"), 640, 360));
        node.addProperty("post_thumbnail", img(str(s, "color"), 160, 90));
        node.addProperty("display_name", displayName(s));
        node.addProperty("category", str(news.getAsJsonObject("categories").getAsJsonObject(str(s, "cat")), "name"));
        node.addProperty("disqus_url", webUrl(s));
        JsonArray gallery = new JsonArray();
        int n = 0;
        for (JsonElement c : s.getAsJsonArray("gallery")) {
            JsonObject g = new JsonObject();
            g.addProperty("image", img(c.getAsString(), 640, 360));
            g.addProperty("title", str(s, "title"));
            g.addProperty("caption", "Picture " + (++n) + " of " + s.getAsJsonArray("gallery").size());
            gallery.add(g);
        }
        node.add("gallery_details", gallery);
        JsonArray related = new JsonArray();
        for (JsonObject o : stories) {
            if (related.size() < 3 && o != s && str(o, "cat").equals(str(s, "cat"))) related.add(newsItem(o));
        }
        JsonObject model = consumption(node);
        model.add("related_article", related);
        return model;
    }

    /** The one node of a detail answer: {"node":[node],"odepoch":...}. */
    static JsonObject consumption(JsonObject node) {
        JsonObject model = new JsonObject();
        JsonArray nodes = new JsonArray();
        nodes.add(node);
        model.add("node", nodes);
        model.addProperty("odepoch", epoch());
        return model;
    }

    /** The like or tweet count (R.string.fb_like_url, twitter_like_url) of the story at a web address; 0 for other pages. */
    private int shares(String url, String key) {
        for (JsonObject s : stories) {
            if (webUrl(s).equals(url)) return s.has(key) ? s.get(key).getAsInt() : 0;
        }
        return 0;
    }

    // ---- opinion ----------------------------------------------------------------------------

    /** ESpeakModel: each author who has posts, with the newest three. */
    private JsonObject opinion() {
        JsonArray node = new JsonArray();
        for (JsonObject a : authors.values()) {
            List<JsonObject> posts = postsOf(str(a, "id"));
            if (posts.isEmpty()) continue;
            JsonObject o = new JsonObject();
            o.addProperty("post_author", str(a, "id"));
            o.addProperty("firstname", str(a, "firstname"));
            o.addProperty("lastname", str(a, "lastname"));
            o.addProperty("photo", img(str(a, "color"), 200, 200));
            o.addProperty("photo_thumbnail", img(str(a, "color"), 64, 64));
            o.addProperty("category", "Opinion");
            o.addProperty("auth_url", base + "api/author?id=" + str(a, "id") + "&p=1");
            o.addProperty("opinion_url", base + "api/author?id=" + str(a, "id") + "&p=1");
            JsonArray list = new JsonArray();
            for (JsonObject p : posts.subList(0, Math.min(3, posts.size()))) list.add(post(p));
            o.add("posts", list);
            node.add(o);
        }
        JsonObject model = new JsonObject();
        model.addProperty("msg", node.size() > 0 ? "success" : "No result found");
        model.addProperty("odepoch", epoch());
        model.add("node", node);
        return model;
    }

    /** AuthorModel: the author's details and one page of posts. */
    private JsonObject authorPosts(Map<String, String> q) {
        JsonObject a = authors.get(q.get("id"));
        if (a == null) return null;
        JsonObject model = paged(postsOf(str(a, "id")), intParam(q, "p"), news.get("author_page_size").getAsInt(), false);
        JsonArray node = new JsonArray();
        for (JsonElement p : model.remove("items").getAsJsonArray()) node.add(post(p.getAsJsonObject()));
        JsonObject details = new JsonObject();
        details.addProperty("firstname", str(a, "firstname"));
        details.addProperty("lastname", str(a, "lastname"));
        details.addProperty("designation", str(a, "designation"));
        details.addProperty("photo", img(str(a, "color"), 200, 200));
        model.add("author_details", details);
        model.add("node", node);
        model.addProperty("epoch", String.valueOf(epoch()));
        model.addProperty("type", "author");
        return model;
    }

    private List<JsonObject> postsOf(String authorId) {
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject s : stories) {
            if (str(s, "cat").equals("opinion") && str(s, "author").equals(authorId)) posts.add(s);
        }
        return posts;
    }

    /** ESpeakPostModel keys. */
    private JsonObject post(JsonObject s) {
        JsonObject o = new JsonObject();
        o.addProperty("ID", str(s, "id"));
        o.addProperty("post_title", str(s, "title"));
        o.addProperty("post_author", str(s, "author"));
        o.addProperty("post_date", str(s, "date"));
        o.addProperty("post_modified", str(s, "date"));
        o.addProperty("post_excerpt", str(s, "excerpt"));
        o.addProperty("post_name", webUrl(s));
        o.addProperty("story_url", base + "api/story?id=" + str(s, "id"));
        o.addProperty("post_image", img(str(s, "color"), 640, 360));
        o.addProperty("post_thumbnail", img(str(s, "color"), 160, 90));
        return o;
    }

    // ---- images -----------------------------------------------------------------------------

    /** A solid-colour PNG: /img/<rrggbb>.png, size from w and h (default 320 x 180). */
    private byte[] image(String name, Map<String, String> q) throws IOException {
        if (!name.matches("[0-9a-fA-F]{6}\\.png")) return null;
        int w = Math.min(Math.max(intParam(q, "w", 320), 1), 1024);
        int h = Math.min(Math.max(intParam(q, "h", 180), 1), 1024);
        String key = name + w + "x" + h;
        synchronized (images) {
            byte[] png = images.get(key);
            if (png == null) {
                BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
                int rgb = new Color(Integer.parseInt(name.substring(0, 6), 16)).getRGB();
                for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) bi.setRGB(x, y, rgb);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(bi, "png", out);
                png = out.toByteArray();
                images.put(key, png);
            }
            return png;
        }
    }

    /** The URL of a solid-colour image of this server. */
    String img(String color, int w, int h) {
        return base + "img/" + color + ".png?w=" + w + "&h=" + h;
    }

    // ---- helpers ----------------------------------------------------------------------------

    /** The first item of the list with this "id", or null. */
    static JsonObject find(Iterable<? extends JsonElement> list, String id) {
        for (JsonElement e : list) if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    /** The request's values of these keys as a record ("" for a key not sent). */
    static JsonObject toJson(Map<String, String> q, String... keys) {
        JsonObject o = new JsonObject();
        for (String key : keys) o.addProperty(key, q.containsKey(key) ? q.get(key) : "");
        return o;
    }

    private String displayName(JsonObject s) {
        JsonObject a = authors.get(str(s, "author"));
        return a == null ? str(s, "author") : str(a, "firstname") + " " + str(a, "lastname");
    }

    private String webUrl(JsonObject s) {
        return base + "news/" + str(s, "id");
    }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static int intParam(Map<String, String> q, String key) {
        return intParam(q, key, 1);
    }

    static int intParam(Map<String, String> q, String key, int dflt) {
        try {
            return Integer.parseInt(q.get(key).trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    private static int epoch() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    private static long seconds(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }
}
