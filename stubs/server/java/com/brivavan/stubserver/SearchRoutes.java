/*
 * Stand-in routes of the app's content server for Search, computed from the made-up data in
 * stubs/server/resources/stubserver/search.json: the popular search terms (PopularSearchModel),
 * the most searched first, and the vehicle search (CarsBikesFilterResultModel) over the car and
 * bike catalogue (CatalogueRoutes, catalogue.json): every model whose make, name, body type or
 * fuel types hold all the query's words, both types for type=all, paged. Stories are searched by the news route (the
 * query appended to api/news?...&q=), photos and videos by the Gallery routes.
 */
package com.brivavan.stubserver;

import static com.brivavan.stubserver.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class SearchRoutes {

    private final BackendServer s;
    private final JsonObject data;
    private final CatalogueRoutes catalogue;

    private SearchRoutes(BackendServer s) throws IOException {
        this.s = s;
        data = BackendServer.load("search.json").getAsJsonObject();
        catalogue = s.catalogue;
    }

    static void register(BackendServer s) throws IOException {
        SearchRoutes r = new SearchRoutes(s);
        s.route("/api/search/popular", (q, ex) -> r.popular());
        s.route("/api/search/vehicles", (q, ex) -> r.vehicles(q));
    }

    /** PopularSearchModel: the popular_limit most searched terms, most searched first. */
    private JsonObject popular() {
        List<JsonObject> searches = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("searches")) searches.add(e.getAsJsonObject());
        searches.sort((a, b) -> Integer.compare(b.get("count").getAsInt(), a.get("count").getAsInt()));
        JsonArray node = new JsonArray();
        for (JsonObject o : searches.subList(0, Math.min(searches.size(), data.get("popular_limit").getAsInt()))) {
            node.add(BackendServer.str(o, "term"));
        }
        JsonObject model = new JsonObject();
        model.add("node", node);
        model.addProperty("odepoch", (int) (System.currentTimeMillis() / 1000));
        model.addProperty("type", "popular_search");
        return model;
    }

    /** CarsBikesFilterResultModel: the models found, each with its variants and their Delhi prices, one page. */
    private JsonObject vehicles(Map<String, String> q) {
        String type = q.get("type") == null ? "all" : q.get("type");
        String[] words = (q.get("q") == null ? "" : q.get("q")).toLowerCase(Locale.ROOT).trim().split("\\s+");
        JsonObject delhi = catalogue.data.getAsJsonArray("cities").get(0).getAsJsonObject();
        List<JsonObject> found = new ArrayList<>();
        for (String t : new String[] {"cars", "bikes"}) {
            if (!type.equals("all") && !type.equals(t)) continue;
            for (JsonObject model : catalogue.models(t)) {
                JsonObject make = catalogue.makeOf.get(model);
                StringBuilder text = new StringBuilder(str(make, "name") + " " + str(model, "name") + " " + str(model, "body_type"));
                for (JsonElement v : model.getAsJsonArray("variants")) text.append(' ').append(str(v.getAsJsonObject(), "fuel_type"));
                boolean all = true;
                for (String w : words) all &= text.toString().toLowerCase(Locale.ROOT).contains(w);
                if (all) found.add(vehicle(t, make, model, delhi));
            }
        }
        JsonObject o = BackendServer.paged(found, BackendServer.intParam(q, "p"), catalogue.data.get("page_size").getAsInt(), true);
        o.addProperty("length", found.size());
        o.add("node", o.remove("items"));
        o.add("aplhabets", new JsonArray());
        o.addProperty("type", type);
        return o;
    }

    /** CompareResultItemModel keys: the model as its first variant, with all its variants (CompareItemDetailModel). */
    private JsonObject vehicle(String type, JsonObject make, JsonObject model, JsonObject delhi) {
        JsonArray variants = new JsonArray();
        for (JsonElement e : model.getAsJsonArray("variants")) {
            JsonObject v = e.getAsJsonObject(), o = new JsonObject();
            o.addProperty("ID", str(v, "id"));
            o.addProperty("make_name", str(make, "name"));
            o.addProperty("model_name", str(model, "name"));
            o.addProperty("variant_name", str(v, "name"));
            o.addProperty("delhi_ex_showroom_price", CatalogueRoutes.rupees(catalogue.exShowroom(v, delhi)));
            o.addProperty("image", s.img(str(model, "color"), 640, 360));
            o.addProperty("vehicle_category", type);
            o.addProperty("variant_url", s.base + "api/vehicles/detail?type=" + type + "&id=");
            variants.add(o);
        }
        JsonObject item = variants.get(0).getAsJsonObject().deepCopy();
        item.remove("variant_url");
        item.add("variant_details", variants);
        return item;
    }
}
