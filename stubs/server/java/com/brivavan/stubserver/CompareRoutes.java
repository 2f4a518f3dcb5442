/*
 * Stand-in routes of the app's content server for Compare, computed from the catalogue
 * (CatalogueRoutes, catalogue.json: makes, models, variants with their specs) and from
 * compare.json (the popular pairs by variant id, the spec sections of a comparison):
 *   api/compare/popular?type=cars|bikes  ComparePopularModel, each pair's two variants in short_details
 *   api/compare/result?type=..&ids=a,b  CompareResultModel, the two variants side by side with
 *       related articles from the news stories (BackendServer, news.json)
 * The make, model and variant pickers (CAR MAKE, BIKE MAKE) are the catalogue's own routes
 * (CatalogueRoutes: api/vehicles/makes, models, variants). JSON keys are those of the app's model classes.
 */
package com.brivavan.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

final class CompareRoutes {

    private final BackendServer s;
    private final CatalogueRoutes catalogue;
    private final JsonObject data;
    /** Every variant by id, as the flat field set of its model, make and type plus its own fields. */
    private final Map<String, JsonObject> variants = new LinkedHashMap<>();

    private CompareRoutes(BackendServer s) throws IOException {
        this.s = s;
        catalogue = s.catalogue;
        data = BackendServer.load("compare.json").getAsJsonObject();
        for (String type : new String[]{"cars", "bikes"}) {
            for (JsonObject m : catalogue.models(type)) {
                JsonObject make = catalogue.makeOf.get(m);
                for (JsonElement v : m.getAsJsonArray("variants")) {
                    JsonObject flat = new JsonObject();
                    for (Map.Entry<String, JsonElement> e : m.entrySet()) flat.add(e.getKey(), e.getValue());
                    for (Map.Entry<String, JsonElement> e : v.getAsJsonObject().entrySet()) flat.add(e.getKey(), e.getValue());
                    flat.addProperty("type", type);
                    flat.addProperty("make_id", BackendServer.str(make, "id"));
                    flat.addProperty("make_name", BackendServer.str(make, "name"));
                    flat.addProperty("model_id", BackendServer.str(m, "id"));
                    flat.addProperty("model_name", BackendServer.str(m, "name"));
                    flat.addProperty("variant_name", BackendServer.str(v.getAsJsonObject(), "name"));
                    variants.put(BackendServer.str(v.getAsJsonObject(), "id"), flat);
                }
            }
        }
    }

    static void register(BackendServer s) throws IOException {
        CompareRoutes r = new CompareRoutes(s);
        s.route("/api/compare/popular", (q, ex) -> r.popular(q.get("type")));
        s.route("/api/compare/result", (q, ex) -> r.result(q.get("ids")));
    }

    /** ComparePopularModel: compare.json's pairs of the type, each pair's two variants in short_details. */
    private JsonObject popular(String type) {
        JsonArray node = new JsonArray();
        JsonArray pairs = data.getAsJsonObject("popular").getAsJsonArray(type == null ? "" : type);
        for (int i = 0; pairs != null && i < pairs.size(); i++) {
            JsonArray ids = pairs.get(i).getAsJsonArray();
            JsonObject a = variants.get(ids.get(0).getAsString()), b = variants.get(ids.get(1).getAsString());
            if (a == null || b == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("ID", String.valueOf(i + 1));
            o.addProperty("compare_title", title(a) + " vs " + title(b));
            o.addProperty("compare_url", s.base + "api/compare/result?type=" + type + "&ids=" + ids.get(0) + "," + ids.get(1));
            JsonArray details = new JsonArray();
            details.add(item(a));
            details.add(item(b));
            o.add("short_details", details);
            node.add(o);
        }
        JsonObject model = new JsonObject();
        model.addProperty("type", type);
        model.add("node", node);
        return model;
    }

    /**
     * CompareResultModel for ids "a,b": per variant its details, the variants of its model (the
     * compared one first) and the spec sections of compare.json, the Features section holding every
     * feature of either variant ("1" has it, "0" not); then the newest news stories of the type that
     * are tagged with either body type. Anything but two known variants of one type gets an error.
     */
    private JsonObject result(String ids) {
        String[] pair = ids == null ? new String[0] : ids.split(",");
        if (pair.length != 2 || variants.get(pair[0].trim()) == null || variants.get(pair[1].trim()) == null
                || !BackendServer.str(variants.get(pair[0].trim()), "type").equals(BackendServer.str(variants.get(pair[1].trim()), "type"))) {
            JsonObject err = new JsonObject();
            err.addProperty("error", "Please pick two vehicles to compare");
            return err;
        }
        JsonObject a = variants.get(pair[0].trim()), b = variants.get(pair[1].trim());
        TreeSet<String> features = new TreeSet<>();
        for (JsonObject v : new JsonObject[]{a, b}) {
            if (v.has("features")) for (JsonElement f : v.getAsJsonArray("features")) features.add(f.getAsString());
        }
        JsonArray compareData = new JsonArray();
        for (JsonObject v : new JsonObject[]{a, b}) {
            JsonObject o = item(v);
            JsonArray others = new JsonArray();
            others.add(item(v));
            for (JsonObject w : variants.values()) {
                if (w != v && BackendServer.str(w, "model_id").equals(BackendServer.str(v, "model_id"))) others.add(item(w));
            }
            o.add("variant_details", others);
            o.add("compare_details", sections(v, o, features));
            compareData.add(o);
        }
        JsonObject node = new JsonObject();
        node.add("compare_data", compareData);
        node.add("compare_news_list", related(BackendServer.str(a, "type"),
                BackendServer.str(a, "body_type"), BackendServer.str(b, "body_type")));
        JsonObject model = new JsonObject();
        model.addProperty("msg", "success");
        model.add("node", node);
        return model;
    }

    /** CompareDetail list: each section's rows (Detail: name, value), values from the variant's fields and prices. */
    private JsonArray sections(JsonObject v, JsonObject item, TreeSet<String> features) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("sections")) {
            JsonObject sec = e.getAsJsonObject();
            JsonArray details = new JsonArray();
            if (sec.has("rows")) {
                for (JsonElement r : sec.getAsJsonArray("rows")) {
                    String key = r.getAsJsonArray().get(1).getAsString();
                    details.add(detail(r.getAsJsonArray().get(0).getAsString(),
                            item.has(key) ? BackendServer.str(item, key) : BackendServer.str(v, key)));
                }
            } else {
                List<String> has = new ArrayList<>();
                if (v.has("features")) for (JsonElement f : v.getAsJsonArray("features")) has.add(f.getAsString());
                for (String f : features) details.add(detail(f, has.contains(f) ? "1" : "0"));
            }
            JsonObject o = new JsonObject();
            o.addProperty("spec_type", BackendServer.str(sec, "spec_type"));
            o.addProperty("logo", img(BackendServer.str(sec, "color")));
            o.addProperty("selected_logo", img(BackendServer.str(sec, "color")));
            o.add("details", details);
            list.add(o);
        }
        return list;
    }

    private static JsonObject detail(String name, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("value", value);
        return o;
    }

    /** NewsItemModel keys: the type's news stories tagged with one of the body types, newest first. */
    private JsonArray related(String type, String bodyA, String bodyB) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject st : s.stories) {
            List<String> tags = java.util.Arrays.asList(BackendServer.str(st, "tags").toLowerCase().split(","));
            if (BackendServer.str(st, "cat").equals(type)
                    && (tags.contains(bodyA.toLowerCase()) || tags.contains(bodyB.toLowerCase()))) found.add(st);
        }
        JsonArray list = new JsonArray();
        for (JsonObject st : found.subList(0, Math.min(found.size(), data.get("related_articles").getAsInt()))) {
            JsonObject cat = s.news.getAsJsonObject("categories").getAsJsonObject(type);
            JsonObject o = new JsonObject();
            o.addProperty("ID", BackendServer.str(st, "id"));
            o.addProperty("post_content_type", "post");
            o.addProperty("post_title", BackendServer.str(st, "title"));
            o.addProperty("post_excerpt", BackendServer.str(st, "excerpt"));
            o.addProperty("category_id", BackendServer.str(cat, "id"));
            o.addProperty("category", BackendServer.str(cat, "name"));
            o.addProperty("post_date", BackendServer.str(st, "date"));
            o.addProperty("publish_date", BackendServer.str(st, "date"));
            o.addProperty("post_image", img(BackendServer.str(st, "color")));
            o.addProperty("post_thumbnail", img(BackendServer.str(st, "color")));
            o.addProperty("story_url", s.base + "api/story?id=" + BackendServer.str(st, "id"));
            o.addProperty("post_author", BackendServer.str(st, "author"));
            list.add(o);
        }
        return list;
    }

    /**
     * CompareItemDetailModel keys of a variant, with its prices by city and the URL that compares it:
     * the catalogue's item, named with the variant and rated as in the data (not with sent reviews).
     */
    private JsonObject item(JsonObject v) {
        JsonObject model = catalogue.findModel(BackendServer.str(v, "type"), BackendServer.str(v, "id"));
        JsonObject o = catalogue.variantItem(BackendServer.str(v, "type"), model,
                CatalogueRoutes.findVariant(model, BackendServer.str(v, "id")));
        o.addProperty("name", title(v));
        o.addProperty("user_rating", BackendServer.str(v, "user_rating"));
        return o;
    }

    private static String title(JsonObject v) {
        return BackendServer.str(v, "make_name") + " " + BackendServer.str(v, "model_name") + " " + BackendServer.str(v, "variant_name");
    }

    private String img(String color) {
        return s.base + "img/" + color + ".png";
    }
}
