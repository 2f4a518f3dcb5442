/*
 * Part of the stand-in for the app's content server (see BackendServer): the car and bike catalogue,
 * computed from catalogue.json (makes -> models -> variants with specs, a base price that each city's
 * showroom factor and road tax turn into ex-showroom and on-road prices, dealers, body types, fuel
 * types and the price steps of the filter). Every route takes type=cars or type=bikes.
 *   api/vehicles/list?list=launched|popular  CarsBikesListModel (one item per model)
 *   api/vehicles/detail?id=<model or variant id>  CarBikeConsumptionModel (the vehicle page)
 *   api/vehicles/prices | bodytypes | fueltypes  PriceModel, BodyTypeModel, FuelTypeModel
 *   api/vehicles/makes (also the Brand filter)  SelectCarModel, each make with its model_list_url
 *   api/vehicles/models?make=<id>  SelectedCarModel, each model with its variant_list_url
 *   api/vehicles/variants?model=<id>  CarVariantModel, the model's variants
 *   api/vehicles/search?p=N  CarsBikesFilterResultModel; the filters come percent-encoded after the
 *       page ("&p=1%26price%3D100000%2C500000%26brand%3DHyundai%26alphabet%3DC")
 *   api/review/write  WRITE REVIEW (action=submitreview, user_id, token, type, id, rating 1-10, review)
 */
package com.brivavan.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class CatalogueRoutes {

    private final BackendServer s;
    final JsonObject data;
    /** Reviews sent with WRITE REVIEW, by vehicle id. */
    final Map<String, List<JsonObject>> reviews = new HashMap<>();
    /** The make of each model. */
    final Map<JsonObject, JsonObject> makeOf = new IdentityHashMap<>();

    private CatalogueRoutes(BackendServer s) throws IOException {
        this.s = s;
        data = BackendServer.load("catalogue.json").getAsJsonObject();
    }

    static void register(BackendServer s) throws IOException {
        CatalogueRoutes r = new CatalogueRoutes(s);
        s.catalogue = r;
        s.route("/api/vehicles/list", (q, ex) -> r.list(q));
        s.route("/api/vehicles/detail", (q, ex) -> r.detail(q));
        s.route("/api/vehicles/prices", (q, ex) -> r.model(q, "prices", null));
        s.route("/api/vehicles/bodytypes", (q, ex) -> r.model(q, "body_types", null));
        s.route("/api/vehicles/fueltypes", (q, ex) -> r.model(q, "fuel_types", "fuel_type"));
        s.route("/api/vehicles/makes", (q, ex) -> r.makes(q));
        s.route("/api/vehicles/brands", (q, ex) -> r.makes(q));
        s.route("/api/vehicles/models", (q, ex) -> r.models(q));
        s.route("/api/vehicles/variants", (q, ex) -> r.variants(q));
        s.route("/api/vehicles/search", (q, ex) -> r.search(q));
        s.route("/api/review/write", (q, ex) -> r.writeReview(q));
    }

    // ---- the catalogue ----------------------------------------------------------------------

    static String type(Map<String, String> q) {
        return "bikes".equalsIgnoreCase(q.get("type")) || "bike".equalsIgnoreCase(q.get("type")) ? "bikes" : "cars";
    }

    JsonObject section(String type) {
        return data.getAsJsonObject(type);
    }

    /** Every model of a type (its make in makeOf). */
    List<JsonObject> models(String type) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement m : section(type).getAsJsonArray("makes")) {
            for (JsonElement e : m.getAsJsonObject().getAsJsonArray("models")) {
                JsonObject model = e.getAsJsonObject();
                makeOf.put(model, m.getAsJsonObject());
                all.add(model);
            }
        }
        return all;
    }

    /** The model with this id, or the model of the variant with this id; null when none. */
    JsonObject findModel(String type, String id) {
        for (JsonObject m : models(type)) {
            if (BackendServer.str(m, "id").equals(id) || findVariant(m, id) != null) return m;
        }
        return null;
    }

    static JsonObject findVariant(JsonObject model, String id) {
        for (JsonElement v : model.getAsJsonArray("variants")) {
            if (BackendServer.str(v.getAsJsonObject(), "id").equals(id)) return v.getAsJsonObject();
        }
        return null;
    }

    /** Ex-showroom price of a variant in a city: the base price times the city's showroom factor, to 100. */
    long exShowroom(JsonObject variant, JsonObject city) {
        return Math.round(variant.get("price").getAsLong() * city.get("showroom").getAsDouble() / 100) * 100;
    }

    long onRoad(JsonObject variant, JsonObject city) {
        return Math.round(exShowroom(variant, city) * (1 + city.get("road_tax").getAsDouble()) / 100) * 100;
    }

    /** "Rs. 6,49,000": Indian digit grouping. */
    static String rupees(long amount) {
        String d = String.valueOf(amount);
        if (d.length() <= 3) return "Rs. " + d;
        String head = d.substring(0, d.length() - 3);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < head.length(); i++) {
            if (i > 0 && (head.length() - i) % 2 == 0) b.append(',');
            b.append(head.charAt(i));
        }
        return "Rs. " + b + "," + d.substring(d.length() - 3);
    }

    private String detailUrl(String type) {
        return s.base + "api/vehicles/detail?type=" + type + "&id=";
    }

    /** CompareItemDetailModel keys for one variant of a model. */
    JsonObject variantItem(String type, JsonObject model, JsonObject variant) {
        JsonObject make = makeOf.get(model);
        JsonObject o = new JsonObject();
        o.addProperty("ID", BackendServer.str(variant, "id"));
        o.addProperty("name", BackendServer.str(make, "name") + " " + BackendServer.str(model, "name"));
        o.addProperty("make_id", BackendServer.str(make, "id"));
        o.addProperty("make_name", BackendServer.str(make, "name"));
        o.addProperty("model_id", BackendServer.str(model, "id"));
        o.addProperty("model_name", BackendServer.str(model, "name"));
        o.addProperty("variant_name", BackendServer.str(variant, "name"));
        for (JsonElement c : data.getAsJsonArray("cities")) {
            String city = BackendServer.str(c.getAsJsonObject(), "name").toLowerCase(Locale.ROOT);
            o.addProperty(city + "_ex_showroom_price", rupees(exShowroom(variant, c.getAsJsonObject())));
            o.addProperty(city + "_on_road_price", rupees(onRoad(variant, c.getAsJsonObject())));
        }
        o.addProperty("image", s.img(BackendServer.str(model, "color"), 640, 360));
        o.addProperty("image_thumb", s.img(BackendServer.str(model, "color"), 160, 90));
        o.addProperty("model_year", BackendServer.str(model, "year"));
        o.addProperty("expert_rating", BackendServer.str(model, "expert_rating"));
        o.addProperty("user_rating", userRating(model));
        o.addProperty("vehicle_category", type);
        o.addProperty("launchDate", BackendServer.str(model, "launch_date"));
        o.addProperty("fuel_type", BackendServer.str(variant, "fuel_type"));
        o.addProperty("engine", BackendServer.str(variant, "engine"));
        o.addProperty("variant_url", detailUrl(type));
        o.addProperty("compare_url", s.base + "api/compare/result?type=" + type + "&ids=");
        return o;
    }

    /** The data's user rating, averaged with the ratings sent through WRITE REVIEW. */
    private String userRating(JsonObject model) {
        List<JsonObject> sent = new ArrayList<>();
        for (JsonElement v : model.getAsJsonArray("variants")) {
            List<JsonObject> r = reviews.get(BackendServer.str(v.getAsJsonObject(), "id"));
            if (r != null) sent.addAll(r);
        }
        List<JsonObject> own = reviews.get(BackendServer.str(model, "id"));
        if (own != null) sent.addAll(own);
        if (sent.isEmpty()) return BackendServer.str(model, "user_rating");
        double sum = model.get("user_rating").getAsDouble();
        for (JsonObject r : sent) sum += r.get("rating").getAsInt();
        return String.format(Locale.US, "%.1f", sum / (sent.size() + 1));
    }

    // ---- routes -----------------------------------------------------------------------------

    /** Just launched (newest launch first) or popular models, one item each (its first variant). */
    private JsonObject list(Map<String, String> q) {
        String type = type(q);
        boolean popular = "popular".equals(q.get("list"));
        List<JsonObject> models = models(type);
        models.sort((a, b) -> BackendServer.str(b, "launch_date").compareTo(BackendServer.str(a, "launch_date")));
        JsonArray node = new JsonArray();
        for (JsonObject m : models) {
            if (popular ? m.get("popular").getAsBoolean() : node.size() < 4) {
                node.add(variantItem(type, m, m.getAsJsonArray("variants").get(0).getAsJsonObject()));
            }
        }
        return listModel(node, type);
    }

    private static JsonObject listModel(JsonArray node, String type) {
        JsonObject o = new JsonObject();
        o.add("node", node);
        o.addProperty("msg", node.size() > 0 ? "success" : "No result found");
        o.addProperty("odepoch", (int) (System.currentTimeMillis() / 1000));
        o.addProperty("type", type);
        return o;
    }

    /** PriceModel, BodyTypeModel or FuelTypeModel: the section's list under "node". */
    private JsonObject model(Map<String, String> q, String key, String stringKey) {
        String type = type(q);
        JsonArray node = new JsonArray();
        for (JsonElement e : section(type).getAsJsonArray(key)) {
            if (stringKey != null) {
                JsonObject o = new JsonObject();
                o.addProperty(stringKey, e.getAsString());
                node.add(o);
            } else if (e.getAsJsonObject().has("color")) {
                JsonObject o = new JsonObject();
                o.addProperty("type_name", BackendServer.str(e.getAsJsonObject(), "type_name"));
                o.addProperty("logo", s.img(BackendServer.str(e.getAsJsonObject(), "color"), 96, 64));
                o.addProperty("selected_logo", s.img("c0392b", 96, 64));
                node.add(o);
            } else {
                node.add(e);
            }
        }
        return listModel(node, type);
    }

    /** SelectCarModel: the makes of a type. */
    private JsonObject makes(Map<String, String> q) {
        String type = type(q);
        JsonArray node = new JsonArray();
        for (JsonElement e : section(type).getAsJsonArray("makes")) {
            JsonObject make = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("make_name", BackendServer.str(make, "name"));
            o.addProperty("logo", s.img(BackendServer.str(make, "color"), 96, 64));
            o.addProperty("model_list_url", s.base + "api/vehicles/models?type=" + type + "&make=" + BackendServer.str(make, "id"));
            node.add(o);
        }
        return listModel(node, type);
    }

    /** SelectedCarModel: one make's models. */
    private JsonObject models(Map<String, String> q) {
        String type = type(q);
        JsonObject o = null;
        JsonArray node = new JsonArray();
        for (JsonObject m : models(type)) {
            JsonObject make = makeOf.get(m);
            if (!BackendServer.str(make, "id").equals(q.get("make"))) continue;
            if (o == null) {
                o = new JsonObject();
                o.addProperty("make_name", BackendServer.str(make, "name"));
                o.addProperty("logo", s.img(BackendServer.str(make, "color"), 96, 64));
            }
            JsonObject item = new JsonObject();
            item.addProperty("model_name", BackendServer.str(m, "name"));
            item.addProperty("image", s.img(BackendServer.str(m, "color"), 320, 180));
            item.addProperty("variant_list_url", s.base + "api/vehicles/variants?type=" + type + "&model=" + BackendServer.str(m, "id"));
            node.add(item);
        }
        if (o == null) return null;
        o.add("node", node);
        o.addProperty("odepoch", (int) (System.currentTimeMillis() / 1000));
        o.addProperty("type", type);
        return o;
    }

    /** CarVariantModel: one model's variants. */
    private JsonObject variants(Map<String, String> q) {
        String type = type(q);
        JsonObject m = findModel(type, q.get("model"));
        if (m == null || !BackendServer.str(m, "id").equals(q.get("model"))) return null;
        JsonObject o = new JsonObject();
        o.addProperty("model_name", BackendServer.str(makeOf.get(m), "name") + " " + BackendServer.str(m, "name"));
        o.addProperty("logo", s.img(BackendServer.str(makeOf.get(m), "color"), 96, 64));
        JsonArray node = new JsonArray();
        for (JsonElement v : m.getAsJsonArray("variants")) node.add(variantItem(type, m, v.getAsJsonObject()));
        o.add("node", node);
        return o;
    }

    /** Spec sections of a variant (CompareDetail): General, Dimensions, Features. */
    JsonArray specs(JsonObject model, JsonObject v) {
        JsonArray sections = new JsonArray();
        sections.add(section("General", new String[][]{{"Engine", BackendServer.str(v, "engine")},
                {"Power", BackendServer.str(v, "power")}, {"Fuel type", BackendServer.str(v, "fuel_type")},
                {"Transmission", BackendServer.str(v, "transmission")}, {"Mileage", BackendServer.str(v, "kmpl")}}));
        sections.add(section("Dimensions", new String[][]{{"Length", BackendServer.str(model, "length")},
                {"Seats", BackendServer.str(model, "seats")}, {"Body type", BackendServer.str(model, "body_type")}}));
        List<String> has = new ArrayList<>();
        for (JsonElement f : v.getAsJsonArray("features")) has.add(f.getAsString());
        String[][] features = new String[has.size()][];
        for (int i = 0; i < has.size(); i++) features[i] = new String[]{has.get(i), "Yes"};
        sections.add(section("Features", features));
        return sections;
    }

    private JsonObject section(String name, String[][] rows) {
        JsonObject o = new JsonObject();
        o.addProperty("spec_type", name);
        o.addProperty("logo", s.img("7f8c8d", 48, 48));
        o.addProperty("selected_logo", s.img("c0392b", 48, 48));
        JsonArray details = new JsonArray();
        for (String[] r : rows) {
            JsonObject d = new JsonObject();
            d.addProperty("name", r[0]);
            d.addProperty("value", r[1]);
            d.addProperty("logo", s.img("2980b9", 32, 32));
            details.add(d);
        }
        o.add("details", details);
        return o;
    }

    /**
     * CarBikeConsumptionModel: the model of the id (a model id, or a variant id, which puts that
     * variant first), its variants, the first variant's specs and prices per city, gallery, dealers.
     */
    private JsonObject detail(Map<String, String> q) {
        String type = type(q);
        JsonObject m = findModel(type, q.get("id"));
        if (m == null) {
            JsonObject err = new JsonObject();
            err.addProperty("error", "No vehicle found");
            return err;
        }
        List<JsonObject> variants = new ArrayList<>();
        for (JsonElement v : m.getAsJsonArray("variants")) {
            if (BackendServer.str(v.getAsJsonObject(), "id").equals(q.get("id"))) variants.add(0, v.getAsJsonObject());
            else variants.add(v.getAsJsonObject());
        }
        JsonObject first = variants.get(0);
        JsonObject make = makeOf.get(m);
        JsonObject o = new JsonObject();
        o.addProperty("ID", BackendServer.str(first, "id"));
        o.addProperty("name", BackendServer.str(make, "name") + " " + BackendServer.str(m, "name"));
        o.addProperty("image", s.img(BackendServer.str(m, "color"), 640, 360));
        o.addProperty("image_thumb", s.img(BackendServer.str(m, "color"), 160, 90));
        o.add("make_id", make.get("id"));
        o.addProperty("make_name", BackendServer.str(make, "name"));
        o.add("model_id", m.get("id"));
        o.addProperty("model_name", BackendServer.str(m, "name"));
        o.addProperty("variant_name", BackendServer.str(first, "name"));
        o.addProperty("vehicle_category", type);
        o.add("model_year", m.get("year"));
        o.addProperty("expert_rating", BackendServer.str(m, "expert_rating"));
        o.addProperty("user_rating", userRating(m));
        o.addProperty("gallery_photo_count", m.getAsJsonArray("gallery").size());
        o.addProperty("fuel_efficiency_kmpl", BackendServer.str(first, "kmpl"));
        o.addProperty("pros", BackendServer.str(m, "pros"));
        o.addProperty("cons", BackendServer.str(m, "cons"));
        JsonObject item = variantItem(type, m, first);
        JsonArray onRoad = new JsonArray(), exShowroom = new JsonArray();
        for (JsonElement c : data.getAsJsonArray("cities")) {
            String city = BackendServer.str(c.getAsJsonObject(), "name");
            String key = city.toLowerCase(Locale.ROOT);
            o.add(key + "_on_road_price", item.get(key + "_on_road_price"));
            o.add(key + "_ex_showroom_price", item.get(key + "_ex_showroom_price"));
            onRoad.add(cityPrice(city, item.get(key + "_on_road_price").getAsString()));
            exShowroom.add(cityPrice(city, item.get(key + "_ex_showroom_price").getAsString()));
        }
        JsonObject price = new JsonObject();
        price.add("on_road", onRoad);
        price.add("ex_showroom", exShowroom);
        o.add("price", price);
        JsonArray variantDetails = new JsonArray();
        for (JsonObject v : variants) variantDetails.add(variantItem(type, m, v));
        o.add("variant_details", variantDetails);
        JsonArray gallery = new JsonArray();
        int n = 0;
        for (JsonElement c : m.getAsJsonArray("gallery")) {
            JsonObject g = new JsonObject();
            g.addProperty("image", s.img(c.getAsString(), 640, 360));
            g.addProperty("title", BackendServer.str(o, "name"));
            g.addProperty("caption", "Picture " + (++n) + " of " + m.getAsJsonArray("gallery").size());
            gallery.add(g);
        }
        o.add("gallery_details", gallery);
        o.add("compare_details", specs(m, first));
        o.add("dealers", make.getAsJsonArray("dealers"));
        JsonArray node = new JsonArray();
        node.add(o);
        return listModel(node, type);
    }

    private static JsonObject cityPrice(String city, String price) {
        JsonObject o = new JsonObject();
        o.addProperty("city", city);
        o.addProperty("price", price);
        return o;
    }

    /**
     * CarsBikesFilterResultModel: the models that pass every filter sent (price "min,max" on any
     * variant's Delhi ex-showroom price, brand, body_type and fuel_type lists, and the first letter),
     * sorted by name, one page; "All" and the first letters of all matches and the popular models as the footer.
     */
    private JsonObject search(Map<String, String> q) {
        String type = type(q);
        Map<String, String> f = new HashMap<>(q);
        // The app appends the filters percent-encoded after the page number: they arrive inside "p".
        String p = q.get("p") == null ? "1" : q.get("p");
        if (p.contains("&")) {
            for (String pair : p.substring(p.indexOf('&') + 1).split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) f.put(pair.substring(0, i), pair.substring(i + 1));
            }
            f.put("p", p.substring(0, p.indexOf('&')));
        }
        List<String> brands = values(f.get("brand")), bodies = values(f.get("body_type")), fuels = values(f.get("fuel_type"));
        List<String> price = values(f.get("price"));
        long min = price.isEmpty() ? 0 : Long.parseLong(price.get(0));
        long max = price.size() < 2 ? Long.MAX_VALUE : Long.parseLong(price.get(price.size() - 1));
        JsonObject delhi = data.getAsJsonArray("cities").get(0).getAsJsonObject();
        List<JsonObject> found = new ArrayList<>();
        List<String> letters = new ArrayList<>();
        letters.add("All");
        List<JsonObject> models = models(type);
        models.sort((a, b) -> name(a).compareToIgnoreCase(name(b)));
        for (JsonObject m : models) {
            if (!brands.isEmpty() && !containsIgnoreCase(brands, BackendServer.str(makeOf.get(m), "name"))) continue;
            if (!bodies.isEmpty() && !containsIgnoreCase(bodies, BackendServer.str(m, "body_type"))) continue;
            boolean variantFits = false;
            for (JsonElement e : m.getAsJsonArray("variants")) {
                JsonObject v = e.getAsJsonObject();
                long ex = exShowroom(v, delhi);
                if ((fuels.isEmpty() || containsIgnoreCase(fuels, BackendServer.str(v, "fuel_type"))) && ex >= min && ex <= max) variantFits = true;
            }
            if (!variantFits) continue;
            String letter = name(m).substring(0, 1).toUpperCase(Locale.ROOT);
            if (!letters.contains(letter)) letters.add(letter);
            String wanted = f.get("alphabet");
            if (wanted == null || wanted.isEmpty() || wanted.equalsIgnoreCase("all") || wanted.equalsIgnoreCase(letter)) found.add(m);
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject m : found) items.add(resultItem(type, m));
        JsonObject o = BackendServer.paged(items, BackendServer.intParam(f, "p"), data.get("page_size").getAsInt(), true);
        o.addProperty("length", items.size());
        o.add("node", o.remove("items"));
        JsonArray alphabets = new JsonArray();
        for (String l : letters) alphabets.add(l);
        o.add("aplhabets", alphabets);
        JsonArray popular = new JsonArray();
        for (JsonObject m : models) {
            if (m.get("popular").getAsBoolean()) popular.add(variantItem(type, m, m.getAsJsonArray("variants").get(0).getAsJsonObject()));
        }
        o.add("popular_vehicles", popular);
        o.addProperty("type", type);
        return o;
    }

    private String name(JsonObject model) {
        return BackendServer.str(makeOf.get(model), "name") + " " + BackendServer.str(model, "name");
    }

    private static List<String> values(String list) {
        List<String> out = new ArrayList<>();
        if (list != null) for (String v : list.split(",")) if (!v.trim().isEmpty()) out.add(v.trim());
        return out;
    }

    private static boolean containsIgnoreCase(List<String> list, String value) {
        for (String v : list) if (v.equalsIgnoreCase(value)) return true;
        return false;
    }

    /** CompareResultItemModel: a model as its first variant, with all its variants. */
    private JsonObject resultItem(String type, JsonObject m) {
        JsonObject o = variantItem(type, m, m.getAsJsonArray("variants").get(0).getAsJsonObject());
        o.remove("launchDate");
        o.remove("fuel_type");
        o.remove("engine");
        o.remove("variant_url");
        o.remove("compare_url");
        JsonArray variants = new JsonArray();
        for (JsonElement v : m.getAsJsonArray("variants")) variants.add(variantItem(type, m, v.getAsJsonObject()));
        o.add("variant_details", variants);
        o.addProperty("gallery_listing", String.valueOf(m.getAsJsonArray("gallery").size()));
        return o;
    }

    /**
     * WRITE REVIEW: a signed-in user's rating (1 to 10) and text for a vehicle id. ReviewDialogFragment
     * reads only answers that hold "msg", so a refusal carries msg "failure" beside its error.
     */
    private JsonObject writeReview(Map<String, String> q) {
        JsonObject o = new JsonObject();
        int rating = BackendServer.intParam(q, "rating", 0);
        String id = q.get("id") == null ? "" : q.get("id");
        String error = s.user(q) == null ? BackendServer.LOGIN_AGAIN
                : findModel(type(q), id) == null ? "No vehicle found"
                : rating < 1 || rating > 10 ? "Please give a rating from 1 to 10" : null;
        if (error != null) {
            o.addProperty("msg", "failure");
            o.addProperty("error", error);
            return o;
        }
        JsonObject r = new JsonObject();
        r.addProperty("user_id", s.user(q).id);
        r.addProperty("rating", rating);
        r.addProperty("review", q.get("review") == null ? "" : q.get("review"));
        reviews.computeIfAbsent(id, k -> new ArrayList<>()).add(r);
        o.addProperty("msg", "success");
        return o;
    }
}
