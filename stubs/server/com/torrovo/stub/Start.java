/*
 * Fills the route table with the start-up endpoints, each a lambda that reads the request and
 * builds a JSON reply from the captured Shop. The routes cover the seed, the home layout, the
 * keys, the products and the categories. StubServer.reset calls register with a freshly loaded
 * Shop, so the handlers stay bound to that instance until the next reset. The keys endpoint checks
 * the secure-key header and request name, then either keeps a known token or issues and records a
 * new one. The promotion endpoint compares MD5 hex digests of the stored user and pass with the
 * request's fields before serving that promotion's banners. The menu for id "2" adds seed menu
 * links with generated "link-n" ids after the root categories.
 */
package com.torrovo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.torrovo.stub.Shop.arr;
import static com.torrovo.stub.Shop.fail;
import static com.torrovo.stub.Shop.obj;
import static com.torrovo.stub.Shop.ok;
import static com.torrovo.stub.Shop.s;

/** The start chain: keys, home page, category menu, deep links, device token, crash reports, home side lists. */
final class Start {
    private Start() { }

    static void register(Map<String, StubServer.Handler> t, Shop shop) {
        t.put("/appkeys.php", req -> keys(shop, req));
        t.put("dashboard/collection", req -> dashboard(shop));
        t.put("lulucategorymenu", req -> menu(shop, req));
        t.put("deeplinkcategory", req -> deeplink(shop, req));
        t.put("dotoken", req -> {
            Shop.Customer c = shop.customer(req.str("customerid"));
            if (c != null) c.deviceToken = req.str("devicetoken");
            shop.note("dotoken", req);
            return ok("Device registered");
        });
        t.put("docrashreport", req -> {
            // {error}: the crash text the app caught (Exception_Class), kept with the rest of what the app reported
            shop.note("docrashreport", req);
            return ok("Crash report received");
        });
        t.put("getcelebe", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : shop.seed.getAsJsonArray("celebs")) {
                List<JsonObject> products = new ArrayList<>();
                for (JsonElement p : e.getAsJsonObject().getAsJsonArray("products")) {
                    products.add(shop.card(shop.products.get(p.getAsString()), null));
                }
                out.add(obj("name", s(e, "name"), "username", s(e, "username"), "image", shop.image(s(e, "image")), "products", products));
            }
            return ok(out);
        });
        t.put("geteditors", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : shop.seed.getAsJsonArray("editors")) {
                out.add(obj("title", s(e, "title"), "tagline", s(e, "tagline"), "image", shop.image(s(e, "image")),
                        "category_id", s(e, "category"), "description", s(e, "description"), "subtitle", s(e, "subtitle")));
            }
            return ok(out);
        });
        t.put("apireuest=*", req -> promotion(shop, req));
        t.put("homeproductlist", req -> {
            // ?categoryid=&page=: one page of the category's products, under the category
            Shop.Category c = shop.categories.get(req.str("categoryid"));
            if (c == null) return fail("No such category");
            int page = Math.max(1, req.num("page", 1)), size = Shop.num(shop.store, "page_size");
            List<JsonObject> out = new ArrayList<>();
            shop.products.values().stream().filter(p -> shop.within(c.id).contains(p.category))
                    .skip((long) (page - 1) * size).limit(size).forEach(p -> out.add(shop.card(p, null)));
            return ok(List.of(obj("category_id", c.id, "category_name", c.name, "category_products", out)));
        });
    }

    static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }

    /** appkeys.php: the app's secure key and request name must match; a known token is kept, else a new one issued. */
    private static Object keys(Shop shop, Req req) {
        JsonObject k = shop.keys;
        if (!req.header("LuluSecureKey").equals(s(k, "secure_key"))) return fail("Invalid secure key");
        if (!req.str("apireuest").equals("dosecurekeys")) return fail("Unknown request");
        String token = req.str("token");
        if (!shop.tokens.contains(token)) {
            token = shop.token();
            shop.tokens.add(token);
        }
        return obj("success", "true",
                "login_keys", obj("user", s(k, "user"), "pass", s(k, "pass"), "key", s(k, "key"), "cache_url", token),
                "version", obj("androidVersionCode", s(k, "android_version_code")),
                "is_category_changed", s(k, "category_changed"), "akamai_debug", s(k, "akamai_debug"), "akamai_url", s(k, "akamai_url"));
    }

    /** A home banner: its category id and name come from the catalogue. */
    private static JsonObject banner(Shop shop, JsonElement e) {
        Shop.Category c = shop.categories.get(s(e, "category"));
        return obj("img", shop.image(s(e, "image")), "heading", s(e, "heading"), "video", "", "text", s(e, "text"),
                "id", c == null ? "" : c.id, "name", c == null ? "" : c.name, "promotion", s(e, "promotion"));
    }

    private static JsonObject tile(Shop shop, JsonElement e) {
        return obj("title", s(e, "title"), "tagline", s(e, "tagline"), "image", shop.image(s(e, "image")),
                "category_id", s(e, "category"), "description", s(e, "description"));
    }

    private static JsonArray list(Shop shop, String key, boolean banner) {
        JsonArray out = new JsonArray();
        for (JsonElement e : shop.home.getAsJsonArray(key)) out.add(banner ? banner(shop, e) : tile(shop, e));
        return out;
    }

    /** dashboard/collection: the home page; product rows come from the catalogue as it stands. */
    private static Object dashboard(Shop shop) {
        JsonObject h = shop.home, heads = h.getAsJsonObject("headings");
        List<JsonObject> fresh = new ArrayList<>(), special = new ArrayList<>(), deals = new ArrayList<>(), cats = new ArrayList<>();
        shop.products.values().stream().filter(p -> p.isNew).sorted(Comparator.comparing((Shop.Product p) -> p.created).reversed())
                .forEach(p -> fresh.add(shop.card(p, null)));
        shop.products.values().stream().filter(p -> p.special < p.price && shop.stock(p) > 0)
                .sorted(Comparator.comparingInt(Shop::off).reversed()).forEach(p -> special.add(shop.card(p, null)));
        shop.products.values().stream().filter(p -> p.special < p.price && shop.stock(p) > 0)
                .sorted(Comparator.comparingInt(Shop::off).reversed()).limit(4)
                .forEach(p -> deals.add(obj("title", p.name, "tagline", Shop.off(p) + "% off", "image", shop.productImage(p, 1),
                        "product_id", p.id, "description", "Now Rs " + p.special)));
        for (Shop.Category c : shop.roots) {
            cats.add(obj("title", c.name, "tagline", c.tagline, "image", shop.image("category-" + c.id + ".jpg"),
                    "category_id", c.id, "description", c.tagline));
        }
        List<JsonObject> insta = new ArrayList<>(), tags = new ArrayList<>(), styles = new ArrayList<>(), coupons = new ArrayList<>();
        for (JsonElement e : h.getAsJsonArray("instagram")) {
            insta.add(obj("name", s(e, "name"), "username", s(e, "username"), "image", shop.image(s(e, "image")),
                    "category_id", s(e, "category"), "product_id", s(e, "product")));
        }
        for (JsonElement e : h.getAsJsonArray("instagram_tag")) {
            tags.add(obj("title", s(e, "title"), "image", shop.image(s(e, "image")), "tagline", s(e, "tagline"),
                    "product_id", s(e, "product"), "description", s(e, "tagline")));
        }
        for (JsonElement e : h.getAsJsonArray("stylehighlight")) {
            styles.add(obj("title", s(e, "title"), "image", shop.image(s(e, "image")), "category_id", s(e, "category"),
                    "description", s(e, "description")));
        }
        for (JsonElement e : h.getAsJsonArray("coupon_deals")) coupons.add(e.getAsJsonObject());
        JsonObject today = h.getAsJsonObject("todaydeals"), video = h.getAsJsonObject("homepagevideo");
        JsonObject data = obj(
                "mainimages", list(shop, "mainimages", true), "coupon_deals", coupons, "shopbycategory", cats,
                "dealproducts", deals, "dailydrops", list(shop, "dailydrops", true), "lulustory", list(shop, "lulustory", false),
                "instagram_tag", tags, "newarrival", fresh, "instagram", insta, "sliceurl", list(shop, "sliceurl", true),
                "sliceurltwo", list(shop, "sliceurltwo", true), "sliceurlthree", list(shop, "sliceurlthree", true),
                "secondbanner", list(shop, "secondbanner", true),
                "todaydeals", obj("text_1", s(today, "text_1"), "text_2", s(today, "text_2"), "text_3", s(today, "text_3"),
                        "category_id", s(today, "category")),
                "specialprice", special, "editorwishlist", list(shop, "editorwishlist", false), "stylehighlight", styles,
                "homepagevideo", obj("title", s(video, "title"), "youtube_url", s(video, "youtube_url"),
                        "thumbnail", shop.image(s(video, "thumbnail"))));
        JsonObject databind = obj("contact_number", s(shop.store, "contact_number"),
                "sharesell_image", shop.image(s(shop.store, "sharesell_image")),
                "newarrivalheading", s(heads, "newarrival"), "instagramheading", s(heads, "instagram"),
                "specialpriceheading", s(heads, "specialprice"), "editorwishlistheading", s(heads, "editorwishlist"),
                "stylehighlightheading", s(heads, "stylehighlight"), "styletagline", s(heads, "styletagline"),
                "dealproducts_categoryid", s(h, "deals_category"), "dealproducts_text", s(h, "deals_text"));
        return obj("success", true, "data", data, "databind", databind);
    }

    /** lulucategorymenu?categoryid=&level=: the children of that category (the root "2" = the top level) and theirs, then the menu links. */
    private static Object menu(Shop shop, Req req) {
        String id = req.str("categoryid");
        List<Shop.Category> top;
        if (id.equals("2")) top = shop.roots;
        else if (shop.categories.containsKey(id)) top = shop.categories.get(id).children;
        else return fail("No such category");
        List<JsonObject> out = new ArrayList<>();
        for (Shop.Category c : top) {
            List<JsonObject> kids = new ArrayList<>();
            for (Shop.Category k : c.children) kids.add(obj("sub_category_id", k.id, "sub_category_name", k.name, "level", k.level));
            out.add(obj("sub_category_id", c.id, "sub_category_name", c.name, "level", c.level, "children", kids));
        }
        if (id.equals("2")) {
            int n = 0;
            for (JsonElement e : shop.seed.getAsJsonArray("menu_links")) {
                List<JsonObject> kids = new ArrayList<>();
                if (e.getAsJsonObject().has("children")) {
                    for (JsonElement k : e.getAsJsonObject().getAsJsonArray("children")) {
                        kids.add(obj("sub_category_id", "link-" + n++, "sub_category_name", k.getAsString(), "level", "3"));
                    }
                }
                out.add(obj("sub_category_id", "link-" + n++, "sub_category_name", s(e, "name"), "level", "2", "children", kids));
            }
        }
        return obj("success", true, "data", out);
    }

    /** deeplinkcategory {url}: a product page or a category page of the web shop. */
    private static Object deeplink(Shop shop, Req req) {
        String url = req.str("url");
        for (Shop.Product p : shop.products.values()) {
            if (url.startsWith(shop.productUrl(p))) return ok(obj("id", p.id, "title", "product"));
        }
        for (Shop.Category c : shop.categories.values()) {
            String slug = c.name.toLowerCase().replaceAll("[^a-z0-9]+", "-");
            if (url.contains("/" + slug + ".html")) return ok(obj("id", c.id, "title", "category"));
        }
        return fail("No page for " + url);
    }

    /** apireuest=<promotion id>: the promotion's banners, for an app holding the keys. */
    private static Object promotion(Shop shop, Req req) throws Exception {
        if (!req.str("soapUsernameapi").equals(md5(s(shop.keys, "user"))) || !req.str("soapPasswordapi").equals(md5(s(shop.keys, "pass")))) {
            return fail("Invalid api credentials");
        }
        String id = req.path.substring(req.path.indexOf('=') + 1);
        for (JsonElement e : shop.seed.getAsJsonArray("promotions")) {
            if (s(e, "id").equals(id)) {
                JsonArray banners = new JsonArray();
                for (JsonElement b : e.getAsJsonObject().getAsJsonArray("banners")) banners.add(banner(shop, b));
                return ok(obj("mainimages", banners));
            }
        }
        return fail("No such promotion");
    }

    static JsonArray none() {
        return arr(List.of());
    }
}
