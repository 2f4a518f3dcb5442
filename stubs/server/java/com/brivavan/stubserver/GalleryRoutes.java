/*
 * The Gallery part of the backend stand-in (see BackendServer): photo galleries and videos from
 * gallery.json. Lists (PhotoModel, VideoModel) by cat ("latest" newest first, "popular" most viewed
 * first, "all") with paging (&p=N) and search (the query appended after &q=); one gallery
 * (PhotoConsumptionModel) or one video (VideoConsumptionModel) by id; and the link shortener that
 * the share buttons call (R.string.short_url_api: the long URL in, a short link as plain text out).
 */
package com.brivavan.stubserver;

import static com.brivavan.stubserver.BackendServer.intParam;
import static com.brivavan.stubserver.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class GalleryRoutes {

    private final BackendServer s;
    private final JsonObject data;
    private final List<String> shortened = new ArrayList<>();

    private GalleryRoutes(BackendServer s) throws IOException {
        this.s = s;
        this.data = BackendServer.load("gallery.json").getAsJsonObject();
    }

    static void register(BackendServer s) throws IOException {
        final GalleryRoutes g = new GalleryRoutes(s);
        s.route("/api/photos", (q, ex) -> g.list("photos", q));
        s.route("/api/videos", (q, ex) -> g.list("videos", q));
        s.route("/api/photo", (q, ex) -> g.photo(q.get("id")));
        s.route("/api/video", (q, ex) -> g.video(q.get("id")));
        s.route("/api-create.php", (q, ex) -> g.shorten(q.get("url")));
        s.route("/s/", (q, ex) -> g.expand(ex.getRequestURI().getPath().substring(3)));
    }

    /** One page of photo galleries or videos of a cat, searched by q, with the paging keys. */
    private JsonObject list(String kind, Map<String, String> q) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(kind)) {
            if (BackendServer.matches(e.getAsJsonObject(), q.get("q"), "title", "desc", "content", "tags")) found.add(e.getAsJsonObject());
        }
        final boolean popular = "popular".equals(q.get("cat"));
        Collections.sort(found, (a, b) -> popular ? b.get("views").getAsInt() - a.get("views").getAsInt()
                : str(b, "date").compareTo(str(a, "date")));
        JsonObject model = BackendServer.paged(found, intParam(q, "p"), data.get("page_size").getAsInt(), true);
        JsonArray node = new JsonArray();
        for (JsonElement e : model.remove("items").getAsJsonArray()) {
            node.add(kind.equals("photos") ? photoItem(e.getAsJsonObject()) : videoNode(e.getAsJsonObject(), true));
        }
        model.add("node", node);
        return model;
    }

    /** PhotoItemModel keys (the list row). */
    private JsonObject photoItem(JsonObject g) {
        JsonObject o = galleryKeys(g);
        String cover = g.getAsJsonArray("pictures").get(0).getAsJsonArray().get(0).getAsString();
        o.addProperty("image", s.img(cover, 640, 360));
        o.addProperty("thumbnail", s.img(cover, 160, 90));
        o.addProperty("story_url", s.base + "api/photo?id=" + str(g, "id"));
        return o;
    }

    /** The keys that PhotoItemModel and GalleryItemModel share. */
    private JsonObject galleryKeys(JsonObject g) {
        JsonObject o = new JsonObject();
        o.addProperty("gallery_id", str(g, "id"));
        o.addProperty("gallery_title", str(g, "title"));
        o.addProperty("gallery_desc", str(g, "desc"));
        o.addProperty("gallery_photo_count", String.valueOf(g.getAsJsonArray("pictures").size()));
        o.addProperty("gallery_tag", str(g, "tags"));
        o.addProperty("gallery_insertdatetime", str(g, "date"));
        o.addProperty("vch_type", str(g, "type"));
        o.addProperty("post_name", s.base + "gallery/" + str(g, "id"));
        return o;
    }

    /** PhotoConsumptionModel: the gallery (GalleryItemModel) with its pictures. */
    private JsonObject photo(String id) {
        JsonObject g = BackendServer.find(data.getAsJsonArray("photos"), id);
        if (g == null) return null;
        JsonObject node = galleryKeys(g);
        JsonArray images = new JsonArray();
        for (JsonElement p : g.getAsJsonArray("pictures")) {
            JsonObject image = new JsonObject();
            image.addProperty("image", s.img(p.getAsJsonArray().get(0).getAsString(), 640, 360));
            image.addProperty("title", str(g, "title"));
            image.addProperty("caption", p.getAsJsonArray().get(1).getAsString());
            images.add(image);
        }
        node.add("gallery_image", images);
        return BackendServer.consumption(node);
    }

    /** VideoConsumptionModel: the video (VideoConsumptionNode). */
    private JsonObject video(String id) {
        JsonObject v = BackendServer.find(data.getAsJsonArray("videos"), id);
        return v == null ? null : BackendServer.consumption(videoNode(v, false));
    }

    /** VideoItemModel keys (the list row, with consumption_url) or VideoConsumptionNode keys. */
    private JsonObject videoNode(JsonObject v, boolean row) {
        JsonObject o = new JsonObject();
        o.addProperty("video_id", str(v, "youtube"));
        o.addProperty("video_title", str(v, "title"));
        o.addProperty("video_content", str(v, "content"));
        JsonObject image = new JsonObject();
        image.addProperty("high", s.img(str(v, "color"), 640, 360));
        o.add("video_image", image);
        o.addProperty("video_published", str(v, "date"));
        o.addProperty("video_author", str(v, "author"));
        o.addProperty("video_url", "https://www.youtube.com/watch?v=" + str(v, "youtube"));
        if (row) {
            o.addProperty("consumption_url", s.base + "api/video?id=" + str(v, "id"));
        } else {
            o.addProperty("video_keywords", str(v, "tags"));
            o.addProperty("video_views", String.valueOf(v.get("views").getAsInt()));
        }
        return o;
    }

    /** The short link of a URL ({base}s/N, the same N for the same URL); no URL: not found. */
    private String shorten(String url) {
        if (url == null || url.isEmpty()) return null;
        synchronized (shortened) {
            if (!shortened.contains(url)) shortened.add(url);
            return s.base + "s/" + (shortened.indexOf(url) + 1);
        }
    }

    /** A short link's page: it sends the browser on to the long URL. */
    private String expand(String n) {
        synchronized (shortened) {
            int i = intParam(Collections.singletonMap("n", n), "n", 0) - 1;
            if (i < 0 || i >= shortened.size()) return null;
            String url = shortened.get(i);
            return "<html><head><meta http-equiv=\"refresh\" content=\"0; url=" + url + "\"></head><body><a href=\""
                    + url + "\">" + url + "</a></body></html>";
        }
    }
}
