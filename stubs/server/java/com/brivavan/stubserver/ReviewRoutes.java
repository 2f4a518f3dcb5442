/*
 * Stand-in routes of the app's content server for the Reviews section, computed from the made-up
 * data in stubs/server/resources/stubserver/reviews.json: the newest road tests, first drives and
 * comparos of cars or bikes (ReviewModel), one kind's paged list (NewsModel, "See all") and a
 * review as an article (NewsDetailModel).
 */
package com.brivavan.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class ReviewRoutes {

    private final BackendServer s;
    private final JsonObject data;
    private final List<JsonObject> reviews = new ArrayList<>();

    private ReviewRoutes(BackendServer s) throws IOException {
        this.s = s;
        data = BackendServer.load("reviews.json").getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("reviews")) reviews.add(e.getAsJsonObject());
        // newest first, as the lists show them
        Collections.sort(reviews, (a, b) -> BackendServer.str(b, "date").compareTo(BackendServer.str(a, "date")));
    }

    static void register(BackendServer s) throws IOException {
        ReviewRoutes r = new ReviewRoutes(s);
        s.route("/api/reviews", (q, ex) -> r.home(q.get("type")));
        s.route("/api/reviews/list", (q, ex) -> r.list(q));
        s.route("/api/reviews/story", (q, ex) -> r.story(q.get("id")));
    }

    /** ReviewModel: per kind (node keys "ROAD TEST", "FIRST DRIVE", "COMPARO") the newest reviews of a type. */
    private JsonObject home(String type) {
        JsonObject node = new JsonObject();
        int total = 0;
        JsonObject kinds = data.getAsJsonObject("kinds");
        for (Map.Entry<String, JsonElement> kind : kinds.entrySet()) {
            String key = kind.getValue().getAsString();
            List<JsonObject> found = of(type, kind.getKey());
            JsonArray list = new JsonArray();
            for (JsonObject r : found.subList(0, Math.min(found.size(), data.getAsJsonObject("home").get(key).getAsInt()))) {
                list.add(item(r));
            }
            total += list.size();
            node.add(key, list);
        }
        JsonObject model = new JsonObject();
        model.addProperty("msg", total > 0 ? "success" : "No result found");
        model.add("node", node);
        return model;
    }

    /** NewsModel: one page (&p=N) of a type's reviews of one kind (kind=road_test, first_drive or comparo). */
    private JsonObject list(Map<String, String> q) {
        JsonObject model = BackendServer.paged(of(q.get("type"), q.get("kind")), BackendServer.intParam(q, "p"),
                data.get("page_size").getAsInt(), true);
        JsonArray node = new JsonArray();
        for (JsonElement r : model.remove("items").getAsJsonArray()) node.add(item(r.getAsJsonObject()));
        model.add("node", node);
        return model;
    }

    private List<JsonObject> of(String type, String kind) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject r : reviews) {
            if (BackendServer.str(r, "type").equals(type) && BackendServer.str(r, "kind").equals(kind)) found.add(r);
        }
        return found;
    }

    /** NewsItemModel keys (the list rows and the article pager read them). */
    private JsonObject item(JsonObject r) {
        JsonObject cat = data.getAsJsonObject("categories").getAsJsonObject(BackendServer.str(r, "type"));
        JsonObject o = new JsonObject();
        o.addProperty("ID", BackendServer.str(r, "id"));
        o.addProperty("post_content_type", "post");
        o.addProperty("NS_NewsType", "review");
        o.addProperty("post_title", BackendServer.str(r, "title"));
        o.addProperty("post_excerpt", BackendServer.str(r, "excerpt"));
        o.addProperty("category_id", BackendServer.str(cat, "id"));
        o.addProperty("category", BackendServer.str(cat, "name"));
        o.addProperty("post_date", BackendServer.str(r, "date"));
        o.addProperty("publish_date", BackendServer.str(r, "date"));
        o.addProperty("post_image", s.img(BackendServer.str(r, "color"), 640, 360));
        o.addProperty("post_thumbnail", s.img(BackendServer.str(r, "color"), 160, 90));
        o.addProperty("priority", 0);
        o.addProperty("story_url", s.base + "api/reviews/story?id=" + BackendServer.str(r, "id"));
        o.addProperty("post_author", BackendServer.str(r, "author"));
        o.addProperty("display_name", BackendServer.str(r, "author"));
        return o;
    }

    /** NewsDetailModel: the review (NewsDetailNode) and up to three others of its type and kind. */
    private JsonObject story(String id) {
        JsonObject r = null;
        for (JsonObject o : reviews) if (BackendServer.str(o, "id").equals(id)) r = o;
        if (r == null) return null;
        JsonObject node = new JsonObject();
        node.addProperty("ID", BackendServer.str(r, "id"));
        node.addProperty("post_title", BackendServer.str(r, "title"));
        node.addProperty("post_excerpt", BackendServer.str(r, "excerpt"));
        node.addProperty("post_content", BackendServer.str(r, "content"));
        node.addProperty("post_name", s.base + "api/reviews/story?id=" + BackendServer.str(r, "id"));
        node.addProperty("post_tag", BackendServer.str(r, "kind"));
        node.addProperty("post_date", BackendServer.str(r, "date"));
        node.addProperty("post_modified", BackendServer.str(r, "date"));
        node.addProperty("post_image", s.img(BackendServer.str(r, "color"), 640, 360));
        node.addProperty("post_thumbnail", s.img(BackendServer.str(r, "color"), 160, 90));
        node.addProperty("display_name", BackendServer.str(r, "author"));
        node.addProperty("category", BackendServer.str(data.getAsJsonObject("categories").getAsJsonObject(BackendServer.str(r, "type")), "name"));
        node.add("gallery_details", new JsonArray());
        JsonArray related = new JsonArray();
        for (JsonObject o : of(BackendServer.str(r, "type"), BackendServer.str(r, "kind"))) {
            if (related.size() < 3 && o != r) related.add(item(o));
        }
        JsonObject model = BackendServer.consumption(node);
        model.add("related_article", related);
        return model;
    }
}
