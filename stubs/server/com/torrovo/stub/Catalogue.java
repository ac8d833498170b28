package com.torrovo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static com.torrovo.stub.Shop.fail;
import static com.torrovo.stub.Shop.n;
import static com.torrovo.stub.Shop.obj;
import static com.torrovo.stub.Shop.ok;
import static com.torrovo.stub.Shop.s;

/** Product lists (category, search, sort, filter), product detail, also-like, reviews list, delivery estimate. */
final class Catalogue {
    private Catalogue() { }

    /** Price bands of the price filter: [from, to) */
    private static final int[][] BANDS = {{0, 1000}, {1000, 2000}, {2000, 3000}, {3000, Integer.MAX_VALUE}};

    static void register(Map<String, StubServer.Handler> t, Shop shop) {
        t.put("productlist", req -> list(shop, req));
        t.put("dolistfilter", req -> obj("success", true, "data", Shop.arr(List.of(n(1), Shop.arr(List.of(
                obj("label", "Popularity", "order", "asc", "type", "position"),
                obj("label", "What's new", "order", "desc", "type", "created_at"),
                obj("label", "Price: low to high", "order", "asc", "type", "price"),
                obj("label", "Price: high to low", "order", "desc", "type", "price"),
                obj("label", "Discount", "order", "desc", "type", "discount")))))));
        t.put("categoryfilter", req -> filters(shop, req));
        t.put("timer", req -> timer(shop, req));
        t.put("productsimilarlist", req -> {
            Shop.Product p = shop.products.get(req.str("productid"));
            if (p == null) return fail("No such product");
            List<JsonObject> out = new ArrayList<>();
            for (Shop.Product o : shop.products.values()) {
                if (!o.id.equals(p.id) && o.category.equals(p.category)) out.add(shop.card(o, req.str("customerid")));
            }
            return ok(out);
        });
        t.put("doshopthelook", req -> {
            // {productid}: pieces from the product's other categories that finish the look; "0" (the bag) = best sellers and new in
            String id = req.str("productid");
            Shop.Product p = shop.products.get(id);
            if (p == null && !id.equals("0")) return fail("No such product");
            List<JsonObject> out = new ArrayList<>();
            for (Shop.Product o : shop.products.values()) {
                boolean pick = p == null ? (!o.tag.isEmpty() || o.isNew) : !o.category.equals(p.category) && !o.style.equals(p.style);
                if (pick && shop.stock(o) > 0) out.add(shop.card(o, req.str("customerid")));
            }
            return ok(out.subList(0, Math.min(out.size(), Shop.num(shop.store, "page_size"))));
        });
        t.put("dosearchterms", req -> {
            // {searchkey}: the products the words find (the search screen's suggestions), best placed first, and their count
            String search = req.str("searchkey");
            if (search.isBlank()) return fail("Type something to search for");
            List<Shop.Product> found = matching(shop, "", search);
            found.sort(Comparator.comparingInt(p -> p.position));
            List<JsonObject> out = new ArrayList<>();
            found.stream().limit(Shop.num(shop.store, "page_size")).forEach(p -> out.add(obj("product_id", p.id, "name", p.name,
                    "image", shop.productImage(p, 1), "price", p.price, "special", p.special, "stock", shop.stock(p) > 0 ? "1" : "0")));
            return obj("success", "true", "counts", found.size(), "data", out);
        });
        t.put("luluproductdetail", req -> detail(shop, req));
        t.put("productdetail", req -> detail(shop, req));
        t.put("youmaylike", req -> alsoLike(shop, req));
        t.put("productReview", req -> reviews(shop, req));
        t.put("doestimatedaysproduct", req -> estimate(shop, req));
    }

    // ---- lists ---------------------------------------------------------------------------------

    /** The filters the list screen sends in arraydata: [{key: group label, values: "a,b", id: group code}] (URL-encoded). */
    static Map<String, Set<String>> chosen(String arraydata) {
        Map<String, Set<String>> out = new HashMap<>();
        String text = URLDecoder.decode(arraydata, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return out;
        for (JsonElement e : JsonParser.parseString(text).getAsJsonArray()) {
            String code = s(e, "id").isEmpty() ? s(e, "key").toLowerCase(Locale.ROOT) : s(e, "id");
            out.put(code, new LinkedHashSet<>(Arrays.asList(s(e, "values").split(","))));
        }
        return out;
    }

    /** Products of the category (and those under it) or matching the search words. */
    static List<Shop.Product> matching(Shop shop, String category, String search) {
        Set<String> cats = category.isEmpty() ? null : shop.within(category);
        String[] words = search.trim().toLowerCase(Locale.ROOT).split("\\s+");
        return shop.products.values().stream()
                .filter(p -> cats == null || cats.contains(p.category))
                .filter(p -> {
                    if (search.isBlank()) return true;
                    String text = (p.name + " " + p.description + " " + shop.colourName(p) + " " + p.sku + " "
                            + shop.categories.get(p.category).name + " " + String.join(" ", p.info.values())).toLowerCase(Locale.ROOT);
                    return Arrays.stream(words).allMatch(text::contains);
                })
                .collect(Collectors.toList());
    }

    private static Predicate<Shop.Product> filter(Shop shop, Map<String, Set<String>> chosen) {
        return p -> {
            Set<String> colours = chosen.get("color"), sizes = chosen.get("size"), prices = chosen.get("price");
            if (colours != null && !colours.contains(p.colour)) return false;
            if (sizes != null && sizes.stream().noneMatch(sz -> p.sizes.getOrDefault(sz, 0) > 0)) return false;
            return prices == null || prices.stream().anyMatch(band -> inBand(p.special, band));
        };
    }

    private static boolean inBand(int price, String band) {
        String[] b = band.split("-", -1);
        int from = Integer.parseInt(b[0]), to = b.length < 2 || b[1].isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(b[1]);
        return price >= from && price < to;
    }

    private static String band(int[] b) {
        return b[0] + "-" + (b[1] == Integer.MAX_VALUE ? "" : String.valueOf(b[1]));
    }

    /** productlist: one page of the category or search, filtered and sorted. */
    private static Object list(Shop shop, Req req) {
        String category = req.str("categoryid"), search = req.str("searchkey");
        if (category.isEmpty() && search.isBlank()) return fail("Choose a category or search for something");
        if (!category.isEmpty() && !shop.categories.containsKey(category)) return fail("No such category");
        List<Shop.Product> found = matching(shop, category, search).stream()
                .filter(filter(shop, chosen(req.str("arraydata")))).collect(Collectors.toList());
        Comparator<Shop.Product> order = switch (req.str("type")) {
            case "price" -> Comparator.comparingInt(p -> p.special);
            case "name" -> Comparator.comparing(p -> p.name);
            case "created_at" -> Comparator.comparing(p -> p.created);
            case "discount" -> Comparator.comparingInt(Shop::off);
            default -> Comparator.comparingInt(p -> p.position);
        };
        if (req.str("order").equalsIgnoreCase("desc")) order = order.reversed();
        found.sort(order);
        int size = Shop.num(shop.store, "page_size"), page = Math.max(1, req.num("page", 1));
        List<JsonObject> out = new ArrayList<>();
        found.stream().skip((long) (page - 1) * size).limit(size).forEach(p -> out.add(shop.card(p, req.str("customerid"))));
        return obj("success", true, "data", out, "databind", obj("counts", found.size()));
    }

    /** categoryfilter: the filter groups of the category/search with counts; chosen values marked. */
    private static Object filters(Shop shop, Req req) {
        String category = req.str("categoryid"), search = req.str("searchkey");
        List<Shop.Product> found = matching(shop, category, search);
        Map<String, Set<String>> chosen = chosen(req.str("arraydata"));
        List<JsonObject> groups = new ArrayList<>();
        Shop.Category cat = shop.categories.get(category);
        List<Shop.Category> subs = cat == null ? shop.roots : cat.children;
        if (!subs.isEmpty()) {
            List<JsonObject> count = new ArrayList<>();
            for (Shop.Category c : subs) {
                long k = found.stream().filter(p -> shop.within(c.id).contains(p.category)).count();
                if (k > 0) count.add(obj("attribute_name", c.name + " (" + k + ")", "attribute_value", c.id, "is_selected", "0", "color_code", ""));
            }
            if (!count.isEmpty()) groups.add(obj("name", "Category", "label", "Category", "value", "category", "count", count));
        }
        Map<String, Integer> byColour = new LinkedHashMap<>(), bySize = new LinkedHashMap<>();
        for (Shop.Product p : found) {
            byColour.merge(p.colour, 1, Integer::sum);
            p.sizes.forEach((sz, q) -> { if (q > 0) bySize.merge(sz, 1, Integer::sum); });
        }
        List<JsonObject> colours = new ArrayList<>();
        shop.colours.forEach((id, c) -> {
            if (byColour.containsKey(id)) colours.add(obj("attribute_name", s(c, "name") + " (" + byColour.get(id) + ")",
                    "attribute_value", id, "is_selected", selected(chosen, "color", id), "color_code", s(c, "code")));
        });
        if (!colours.isEmpty()) groups.add(obj("name", "Colour", "label", "Colour", "value", "color", "count", colours));
        List<JsonObject> sizes = new ArrayList<>();
        shop.sizes.forEach((id, sz) -> {
            if (bySize.containsKey(id)) sizes.add(obj("attribute_name", s(sz, "name") + " (" + bySize.get(id) + ")",
                    "attribute_value", id, "is_selected", selected(chosen, "size", id), "color_code", ""));
        });
        if (!sizes.isEmpty()) groups.add(obj("name", "Size", "label", "Size", "value", "size", "count", sizes));
        List<JsonObject> prices = new ArrayList<>();
        for (int[] b : BANDS) {
            long k = found.stream().filter(p -> inBand(p.special, band(b))).count();
            String name = b[1] == Integer.MAX_VALUE ? "Rs " + b[0] + " and above" : "Rs " + b[0] + " - " + (b[1] - 1);
            if (k > 0) prices.add(obj("attribute_name", name + " (" + k + ")", "attribute_value", band(b),
                    "is_selected", selected(chosen, "price", band(b)), "color_code", ""));
        }
        if (!prices.isEmpty()) groups.add(obj("name", "Price", "label", "Price", "value", "price", "count", prices));
        return ok(groups);
    }

    private static String selected(Map<String, Set<String>> chosen, String code, String value) {
        return chosen.getOrDefault(code, Set.of()).contains(value) ? "1" : "0";
    }

    /** timer {categoryid}: the category's sale countdown or banner (from the data file), else nothing enabled. */
    private static Object timer(Shop shop, Req req) throws Exception {
        String category = req.str("categoryid");
        Shop.Category c = shop.categories.get(category);
        if (c == null) return fail("No such category");
        for (JsonElement e : shop.seed.getAsJsonArray("timers")) {
            if (!shop.within(s(e, "category")).contains(category)) continue;
            if (!s(e, "banner").isEmpty()) {
                return ok(obj("category_id", s(e, "category"), "category_name", c.name, "has_banner", "1",
                        "banner_data", Shop.arr(List.of(obj("title", s(e, "banner"), "image", shop.image(s(e, "image")))))));
            }
            Calendar end = Calendar.getInstance();
            end.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(s(e, "ends")));
            JsonObject o = obj("category_id", s(e, "category"), "category_name", c.name, "has_banner", "0",
                    "year", end.get(Calendar.YEAR), "month", String.format("%02d", end.get(Calendar.MONTH) + 1),
                    "date", String.format("%02d", end.get(Calendar.DAY_OF_MONTH)), "hour", String.format("%02d", end.get(Calendar.HOUR_OF_DAY)),
                    "minute", String.format("%02d", end.get(Calendar.MINUTE)), "currentdate", Shop.now(),
                    "enable", end.getTimeInMillis() > System.currentTimeMillis() ? "1" : "0", "layout", "1",
                    "timerbgcolor", "#000000", "timerbordercolor", "#FFFFFF", "timertextcolor", "#FFFFFF", "textcolor", "#000000",
                    "bgcolor", "#FFF3E0", "coloncolor", "#000000", "bottomCol", "#000000", "headertitleCol", "#C0392B",
                    "lefttitlecol", "#000000", "righttitlecol", "#000000", "image", "");
            for (String k : List.of("headertitle", "lefttitle", "righttitle", "timerHeader1", "timerHeader2", "bottomtitle", "bottomtitle2")) {
                o.addProperty(k, s(e, k));
            }
            return ok(o);
        }
        return ok(obj("category_id", c.id, "category_name", c.name, "has_banner", "0", "enable", "0",
                "year", "2000", "month", "01", "date", "01", "hour", "00", "minute", "00", "currentdate", Shop.now()));
    }

    // ---- detail --------------------------------------------------------------------------------

    static JsonObject reviewJson(Shop shop, Shop.Review r) {
        Shop.Customer c = shop.customer(r.customer);
        return obj("review_id", r.id, "product_id", r.product, "created_at", r.created, "rating_summary", r.rating,
                "detail", r.detail, "nickname", c == null ? "" : c.firstname.split(" ")[0], "customer_id", r.customer,
                "order_item_id", r.orderItem, "review_image", r.image);
    }

    static String ratingText(double r) {
        return r == 0 ? "0" : String.format(Locale.ROOT, "%.1f", r);
    }

    /** luluproductdetail / productdetail {productid, customerid, width, dpr}. */
    private static Object detail(Shop shop, Req req) {
        Shop.Product p = shop.products.get(req.str("productid"));
        if (p == null) return fail("No such product");
        String customer = req.str("customerid");
        List<JsonObject> info = new ArrayList<>(), images = new ArrayList<>(), others = new ArrayList<>(), sizes = new ArrayList<>(), b2b = new ArrayList<>();
        p.info.forEach((k, v) -> info.add(obj("text", k, "value", v)));
        for (int i = 1; i <= 3; i++) images.add(obj("url", shop.productImage(p, i)));
        for (Shop.Product o : shop.products.values()) {
            if (!o.id.equals(p.id) && o.style.equals(p.style)) others.add(obj("id", o.id, "image", shop.productImage(o, 1)));
        }
        p.sizes.forEach((id, q) -> sizes.add(obj("id", id, "name", shop.sizeName(id), "qty", q, "sizetext", s(shop.sizes.get(id), "text"))));
        int stock = shop.stock(p);
        int[][] tiers = {{1, 100}, {5, 95}, {10, 90}};
        for (int[] tier : tiers) {
            b2b.add(obj("range", tier[0] == 10 ? "10+" : tier[0] + "-" + (tier[0] == 1 ? 4 : 9), "price", p.special * tier[1] / 100,
                    "isavailable", stock >= tier[0] ? "1" : "0"));
        }
        List<JsonObject> offers = new ArrayList<>();
        for (JsonElement e : shop.seed.getAsJsonArray("coupons")) {
            String cat = s(e, "category");
            if (cat.isEmpty() || shop.within(cat).contains(p.category)) {
                offers.add(obj("main_title", "Offers", "offer_title", s(e, "title"), "offer_code", s(e, "code"),
                        "category_id", cat.isEmpty() ? p.category : cat, "left_text", "Use code"));
            }
        }
        List<JsonObject> reviews = new ArrayList<>();
        shop.reviews.stream().filter(r -> r.product.equals(p.id)).forEach(r -> reviews.add(reviewJson(shop, r)));
        JsonObject colour = shop.colours.get(p.colour);
        JsonObject colourValue = obj("id", p.colour, "name", s(colour, "name"), "qty", stock, "sizetext", "",
                "patchimageurl", shop.image("swatch-" + p.colour + ".png"));
        List<JsonObject> options = List.of(obj("id", n(92), "name", "Color", "values", Shop.arr(List.of(colourValue))),
                obj("id", n(142), "name", "Size", "values", sizes));
        String measurement = p.sizes.isEmpty() ? "" : p.sizes.keySet().stream().map(id -> shop.sizeName(id) + ": " + s(shop.sizes.get(id), "text"))
                .collect(Collectors.joining("\n"));
        int points = p.special / 100 * Shop.num(shop.store, "points_per_100");
        JsonObject data = obj("name", p.name, "url", shop.productUrl(p), "special", p.special, "price", p.price, "off", Shop.off(p),
                "lulupoints", points, "measurement", measurement, "measurementwithoutchart", measurement,
                "product_description", Shop.arr(List.of(obj("text", "Description", "value", p.description))), "product_info", info);
        double rating = shop.rating(p.id);
        int days = 5;
        JsonObject databind = obj("product_tag", p.tag, "buy_tag", p.buyTag, "category_id", p.category,
                "wish", !customer.isEmpty() && shop.wishlist(customer).contains(p.id) ? "Yes" : "No",
                "videopath", p.video, "rating_summary", ratingText(rating),
                "show_percentage_off_top", Shop.off(p) > 0 ? "1" : "0", "show_percentage_off_bottom", Shop.off(p) > 0 ? "1" : "0",
                "main_price_color", "#888888", "special_price_color", "#000000", "share_earn", s(shop.store, "share_earn"),
                "share_text", "Look what I found: " + p.name, "delivery_text", stock > 0 ? "Usually delivered in " + days + " days" : "Out of stock",
                "product_code", p.sku, "manufacturer", p.manufacturer, "sizeimage", p.sizes.isEmpty() ? "" : shop.image("size-chart.png"),
                "supplierinfo", p.manufacturer + ", India", "images", images, "productB2Bprice", b2b, "product_offers", offers,
                "othercolors", others, "reviews", obj("review_data", reviews, "review_count", n(reviews.size()), "rating_summary", ratingText(rating)),
                "options", options);
        return obj("success", true, "data", data, "databind", databind);
    }

    /** youmaylike {productid, page}: same-category products, then the reels showing it, then other categories. */
    private static Object alsoLike(Shop shop, Req req) {
        Shop.Product p = shop.products.get(req.str("productid"));
        if (p == null) return fail("No such product");
        String customer = req.str("customerid");
        List<JsonObject> all = new ArrayList<>();
        Shop.Category own = shop.categories.get(p.category);
        Set<String> near = shop.within(own.parent == null ? own.id : own.parent.id);
        for (Shop.Product o : shop.products.values()) {
            if (!o.id.equals(p.id) && near.contains(o.category)) {
                JsonObject card = shop.card(o, customer);
                card.addProperty("view_type", "product");
                card.add("stock", n(shop.stock(o)));
                all.add(card);
            }
        }
        for (Shop.Reel r : shop.reels.values()) {
            if (r.products.contains(p.id)) {
                JsonObject reel = Reels.json(shop, r, customer);
                reel.addProperty("view_type", "reel");
                all.add(reel);
            }
        }
        for (Shop.Category c : shop.roots) {
            if (!shop.within(c.id).contains(p.category)) {
                all.add(obj("view_type", "category", "category_id", c.id, "category_name", c.name,
                        "category_image", shop.image("category-" + c.id + ".jpg"), "stock", n(0)));
            }
        }
        int size = Shop.num(shop.store, "page_size"), page = Math.max(1, req.num("page", 1));
        List<JsonObject> out = all.stream().skip((long) (page - 1) * size).limit(size).collect(Collectors.toList());
        return obj("success", true, "data", out, "databind", obj("counts", n(all.size())));
    }

    /** productReview {productid}: rating spread, photos and every review. */
    private static Object reviews(Shop shop, Req req) {
        String id = req.str("productid");
        if (!shop.products.containsKey(id)) return fail("No such product");
        List<Shop.Review> list = shop.reviews.stream().filter(r -> r.product.equals(id)).collect(Collectors.toList());
        JsonObject ratings = obj("total_review", list.size());
        for (int star = 1; star <= 5; star++) {
            final int st = star;
            long k = list.stream().filter(r -> r.rating == st).count();
            ratings.addProperty("rating_" + star, String.valueOf(k));
            ratings.addProperty("rating_per_" + star, String.valueOf(list.isEmpty() ? 0 : k * 100 / list.size()));
        }
        JsonArray images = new JsonArray(), all = new JsonArray();
        for (Shop.Review r : list) {
            if (!r.image.isEmpty()) images.add(obj("review_image", r.image));
            all.add(reviewJson(shop, r));
        }
        return obj("success", true, "data", list.size() + " reviews",
                "databind", obj("rating_summary", ratingText(shop.rating(id)), "ratings_data", ratings, "review_images", images, "reviews_data", all));
    }

    /** doestimatedaysproduct {pincode, productid}: the delivery date for that pincode. */
    private static Object estimate(Shop shop, Req req) {
        Shop.Product p = shop.products.get(req.str("productid"));
        if (p == null) return fail("No such product");
        JsonObject pin = shop.pincodes.get(req.str("pincode"));
        if (pin == null) return fail("Sorry, we do not deliver to " + req.str("pincode") + " yet");
        if (shop.stock(p) <= 0) return fail("This product is out of stock");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, Shop.num(pin, "days"));
        String when = new SimpleDateFormat("EEE, d MMM", Locale.ENGLISH).format(c.getTime());
        return obj("success", true, "data", "Delivery by " + when + " to " + s(pin, "city")
                + (pin.get("cod").getAsBoolean() ? " (cash on delivery available)" : ""), "databind", "");
    }
}
