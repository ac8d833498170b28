package com.torrovo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The replacement backend's state: catalogue, customers and everything they do, in memory,
 * seeded from stubs/catalogue.json. Handlers run one at a time (StubServer locks the shop).
 * Replies follow the app's reading of them: numbers as strings, "success" a JSON boolean.
 */
public final class Shop {

    public static final class Category {
        public String id, name, tagline, level;
        public Category parent;
        public final List<Category> children = new ArrayList<>();
    }

    public static final class Product {
        public String id, name, sku, style, category, colour, tag, buyTag, manufacturer, description, created, video;
        public int price, special, position;
        public boolean isNew, returnable;
        /** size id → stock, in the order of the size table; empty for one-size products */
        public final Map<String, Integer> sizes = new LinkedHashMap<>();
        public int qty;
        public final Map<String, String> info = new LinkedHashMap<>();
    }

    public static final class Address {
        public String id, customer, name, address1, address2, landmark, city, state, postcode, phone, type;
    }

    public static final class Customer {
        public String id, firstname, email, mobile, password, username, description, profileImage = "", deviceToken = "";
        public int wallet, points;
        public String shippingId = "", billingId = "";
        public final List<Address> addresses = new ArrayList<>();
        public final Set<String> following = new LinkedHashSet<>();
    }

    public static final class CartLine {
        public String itemId, product, size;
        public int qty;
    }

    public static final class Cart {
        public String quoteId, coupon = "", gstIn = "", gstName = "";
        public final List<CartLine> lines = new ArrayList<>();
    }

    public static final class OrderItem {
        public String itemId, product, size, status = "ordered";
        public int qty, price, original;
        public boolean reviewed;
        public String rmaId = "";
    }

    public static final class Order {
        public String id, customer, created, status, paymethod, addressId, coupon = "";
        public Address address;
        public int subtotal, discount, shipping, codFee, wallet, points, grandTotal;
        public String paymentId = "";
        public final List<OrderItem> items = new ArrayList<>();
    }

    public static final class Rma {
        public String id, orderId, customer, created, type, remarks, status = "pending";
        /** item id → [qty, reason id, size, comment] */
        public final Map<String, String[]> items = new LinkedHashMap<>();
        public int total;
    }

    public static final class Review {
        public String id, product, customer, detail, created, image = "", orderItem = "";
        public int rating;
    }

    public static final class Txn {
        public String id, customer, action, note, order, date, rma = "", kind = "wallet";
        public int amount;
        public boolean withdrawn;
    }

    public static final class Reel {
        public String id, author, caption, category, created;
        public final List<String> products = new ArrayList<>();
        public final Set<String> likes = new LinkedHashSet<>(), saves = new LinkedHashSet<>(), seenBy = new LinkedHashSet<>();
        public int shares;
        public final List<String[]> comments = new ArrayList<>(); // [comment id, customer, text, created]
    }

    /** A customer's question to the help desk (help centre or chat bot); the team's reply goes in answer. */
    public static final class Query {
        public String id, customer, orderId, sku, text, type, created, answer = "";
        public boolean read;
    }

    public final JsonObject seed, keys, store, home;
    public final Map<String, Category> categories = new LinkedHashMap<>();
    public final List<Category> roots = new ArrayList<>();
    public final Map<String, JsonObject> colours = new LinkedHashMap<>(), sizes = new LinkedHashMap<>(), pincodes = new HashMap<>();
    public final Map<String, Product> products = new LinkedHashMap<>();
    public final Map<String, Customer> customers = new LinkedHashMap<>();
    public final Map<String, Cart> carts = new HashMap<>();
    public final Map<String, Set<String>> wishlists = new HashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    public final Map<String, Rma> rmas = new LinkedHashMap<>();
    public final List<Review> reviews = new ArrayList<>();
    public final List<Txn> wallet = new ArrayList<>();
    public final Map<String, Reel> reels = new LinkedHashMap<>();
    /** username/mobile/email → the last OTP issued for it */
    public final Map<String, String> otps = new HashMap<>();
    public final Set<String> tokens = new LinkedHashSet<>();
    /** what the app reported: device tokens, help requests, contact messages, vendor forms … */
    public final List<JsonObject> inbox = new ArrayList<>();
    public final Map<String, String> uploads = new LinkedHashMap<>();
    public final List<Query> queries = new ArrayList<>();
    /** registered sellers (vendorsave), passwords left out */
    public final List<JsonObject> vendors = new ArrayList<>();

    private final SecureRandom random = new SecureRandom();
    private int nextId = 1;

    private Shop(JsonObject seed) {
        this.seed = seed;
        keys = seed.getAsJsonObject("keys");
        store = seed.getAsJsonObject("store");
        home = seed.getAsJsonObject("home");
        for (JsonElement e : seed.getAsJsonArray("categories")) addCategory(e.getAsJsonObject(), null);
        for (JsonElement e : seed.getAsJsonArray("colours")) colours.put(s(e, "id"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("sizes")) sizes.put(s(e, "id"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("pincodes")) pincodes.put(s(e, "pincode"), e.getAsJsonObject());
        int pos = 0;
        for (JsonElement e : seed.getAsJsonArray("products")) {
            JsonObject o = e.getAsJsonObject();
            Product p = new Product();
            p.id = s(o, "id"); p.name = s(o, "name"); p.sku = s(o, "sku"); p.style = s(o, "style");
            p.category = s(o, "category"); p.colour = s(o, "colour"); p.tag = s(o, "tag"); p.buyTag = s(o, "buy_tag");
            p.manufacturer = s(o, "manufacturer"); p.description = s(o, "description"); p.created = s(o, "created");
            p.video = s(o, "video");
            p.price = o.get("price").getAsInt(); p.special = o.get("special").getAsInt();
            p.isNew = o.has("new") && o.get("new").getAsBoolean();
            p.returnable = !o.has("returnable") || o.get("returnable").getAsBoolean();
            p.position = pos++;
            if (o.has("sizes")) o.getAsJsonObject("sizes").entrySet().forEach(en -> p.sizes.put(en.getKey(), en.getValue().getAsInt()));
            if (o.has("qty")) p.qty = o.get("qty").getAsInt();
            if (o.has("info")) o.getAsJsonObject("info").entrySet().forEach(en -> p.info.put(en.getKey(), en.getValue().getAsString()));
            products.put(p.id, p);
        }
        for (JsonElement e : seed.getAsJsonArray("customers")) {
            JsonObject o = e.getAsJsonObject();
            Customer c = new Customer();
            c.id = s(o, "id"); c.firstname = s(o, "firstname"); c.email = s(o, "email"); c.mobile = s(o, "mobile");
            c.password = s(o, "password"); c.username = s(o, "username"); c.description = s(o, "description");
            c.wallet = o.get("wallet").getAsInt(); c.points = o.get("points").getAsInt();
            for (JsonElement a : o.getAsJsonArray("addresses")) c.addresses.add(address(a.getAsJsonObject(), c.id));
            if (!c.addresses.isEmpty()) c.shippingId = c.billingId = c.addresses.get(0).id;
            customers.put(c.id, c);
        }
        for (JsonElement e : seed.getAsJsonArray("follows")) customer(s(e, "customer")).following.add(s(e, "follows"));
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            Order order = new Order();
            order.id = s(o, "id"); order.customer = s(o, "customer"); order.created = s(o, "created");
            order.status = s(o, "status"); order.paymethod = s(o, "paymethod"); order.addressId = s(o, "address");
            order.address = addressOf(customer(order.customer), order.addressId);
            for (JsonElement i : o.getAsJsonArray("items")) {
                Product p = products.get(s(i, "product"));
                OrderItem item = new OrderItem();
                item.itemId = newId(); item.product = p.id; item.size = s(i, "size");
                item.qty = i.getAsJsonObject().get("qty").getAsInt(); item.price = p.special; item.original = p.price;
                item.status = order.status;
                order.items.add(item);
            }
            order.subtotal = order.items.stream().mapToInt(i -> i.price * i.qty).sum();
            order.shipping = shippingFor(order.subtotal);
            order.codFee = order.paymethod.equals("cashondelivery") ? num(store, "cod_charge") : 0;
            order.grandTotal = order.subtotal + order.shipping + order.codFee;
            orders.put(order.id, order);
        }
        for (JsonElement e : seed.getAsJsonArray("reviews")) {
            Review r = new Review();
            r.id = newId(); r.product = s(e, "product"); r.customer = s(e, "customer"); r.detail = s(e, "detail");
            r.created = s(e, "created"); r.rating = e.getAsJsonObject().get("rating").getAsInt();
            reviews.add(r);
        }
        for (JsonElement e : seed.getAsJsonArray("wallet")) {
            Txn t = new Txn();
            t.id = newId(); t.customer = s(e, "customer"); t.amount = e.getAsJsonObject().get("amount").getAsInt();
            t.action = s(e, "action"); t.note = s(e, "note"); t.order = s(e, "order"); t.date = s(e, "date");
            if (!s(e, "kind").isEmpty()) t.kind = s(e, "kind");
            wallet.add(t);
        }
        for (JsonElement e : seed.getAsJsonArray("reels")) {
            Reel r = new Reel();
            r.id = s(e, "id"); r.author = s(e, "author"); r.caption = s(e, "caption"); r.category = s(e, "category");
            r.created = s(e, "created");
            for (JsonElement p : e.getAsJsonObject().getAsJsonArray("products")) r.products.add(p.getAsString());
            reels.put(r.id, r);
        }
    }

    public static Shop load(Path data) throws IOException {
        return new Shop(StubServer.json(Files.readString(data, StandardCharsets.UTF_8)));
    }

    private void addCategory(JsonObject o, Category parent) {
        Category c = new Category();
        c.id = s(o, "id"); c.name = s(o, "name"); c.tagline = s(o, "tagline");
        c.parent = parent;
        c.level = parent == null ? "2" : String.valueOf(Integer.parseInt(parent.level) + 1);
        categories.put(c.id, c);
        if (parent == null) roots.add(c); else parent.children.add(c);
        if (o.has("children")) for (JsonElement e : o.getAsJsonArray("children")) addCategory(e.getAsJsonObject(), c);
    }

    Address address(JsonObject o, String customer) {
        Address a = new Address();
        a.id = s(o, "id"); a.customer = customer; a.name = s(o, "name"); a.address1 = s(o, "address1");
        a.address2 = s(o, "address2"); a.landmark = s(o, "landmark"); a.city = s(o, "city"); a.state = s(o, "state");
        a.postcode = s(o, "postcode"); a.phone = s(o, "phone"); a.type = s(o, "type");
        return a;
    }

    // ---- lookups -------------------------------------------------------------------------------

    public Customer customer(String id) {
        return id == null ? null : customers.get(id);
    }

    /** By e-mail or mobile number, as the login screens send it. */
    public Customer customerByLogin(String login) {
        String l = login.trim();
        if (l.isEmpty()) return null;
        for (Customer c : customers.values()) {
            if (c.email.equalsIgnoreCase(l) || c.mobile.equals(l)) return c;
        }
        return null;
    }

    public Address addressOf(Customer c, String id) {
        if (c == null) return null;
        for (Address a : c.addresses) if (a.id.equals(id)) return a;
        return null;
    }

    public Address anyAddress(String id) {
        for (Customer c : customers.values()) {
            Address a = addressOf(c, id);
            if (a != null) return a;
        }
        return null;
    }

    /** The category and every category under it. */
    public Set<String> within(String categoryId) {
        Set<String> ids = new LinkedHashSet<>();
        Category c = categories.get(categoryId);
        if (c != null) collect(c, ids);
        return ids;
    }

    private void collect(Category c, Set<String> ids) {
        ids.add(c.id);
        for (Category k : c.children) collect(k, ids);
    }

    public int stock(Product p) {
        return p.sizes.isEmpty() ? p.qty : p.sizes.values().stream().mapToInt(Integer::intValue).sum();
    }

    public int stock(Product p, String size) {
        if (p.sizes.isEmpty() || size == null || size.isEmpty()) return p.sizes.isEmpty() ? p.qty : stock(p);
        return p.sizes.getOrDefault(size, 0);
    }

    public void take(Product p, String size, int qty) {
        if (p.sizes.isEmpty()) p.qty -= qty; else p.sizes.merge(size, -qty, Integer::sum);
    }

    public static int off(Product p) {
        return p.price <= 0 ? 0 : Math.round((p.price - p.special) * 100f / p.price);
    }

    public int shippingFor(int subtotal) {
        return subtotal == 0 || subtotal >= num(store, "free_shipping_from") ? 0 : num(store, "shipping_charge");
    }

    public String colourName(Product p) {
        JsonObject c = colours.get(p.colour);
        return c == null ? "" : s(c, "name");
    }

    public String sizeName(String id) {
        JsonObject s = sizes.get(id);
        return s == null ? "" : s(s, "name");
    }

    public Set<String> wishlist(String customer) {
        return wishlists.computeIfAbsent(customer, k -> new LinkedHashSet<>());
    }

    public Cart cart(String customer) {
        return carts.computeIfAbsent(customer, k -> {
            Cart c = new Cart();
            c.quoteId = newId();
            return c;
        });
    }

    public Cart cartByQuote(String quoteId) {
        for (Cart c : carts.values()) if (c.quoteId.equals(quoteId)) return c;
        return null;
    }

    /** Records a wallet or points movement and applies it to the balance. */
    public Txn txn(Customer c, String kind, String action, int amount, String note, String order) {
        Txn t = new Txn();
        t.id = newId(); t.customer = c.id; t.kind = kind; t.action = action; t.amount = amount; t.note = note;
        t.order = order; t.date = now();
        wallet.add(t);
        int signed = action.equals("credit") ? amount : -amount;
        if (kind.equals("points")) c.points += signed; else c.wallet += signed;
        return t;
    }

    public double rating(String product) {
        return reviews.stream().filter(r -> r.product.equals(product)).mapToInt(r -> r.rating).average().orElse(0);
    }

    // ---- shapes the app reads ------------------------------------------------------------------

    public String image(String name) {
        return name == null || name.isEmpty() ? "" : s(store, "images") + name;
    }

    public String productImage(Product p, int n) {
        return image("product/" + p.id + "-" + n + ".jpg");
    }

    public String productUrl(Product p) {
        return s(store, "site") + p.name.toLowerCase().replaceAll("[^a-z0-9]+", "-") + "-" + p.id + ".html";
    }

    /** A product as the grids read it (productlist, similar, home rows, wishlist, user shop). */
    public JsonObject card(Product p, String customer) {
        int stock = stock(p);
        return obj("id", p.id, "name", p.name, "image", productImage(p, 1),
                "wishlist", customer != null && wishlist(customer).contains(p.id) ? "1" : "0",
                "special", p.special, "price", p.price, "off", off(p), "typename", "configurable",
                "stock", stock > 0 ? "1" : "0", "newtag", p.isNew ? "1" : "0", "product_tag", p.tag,
                "buy_tag", stock > 0 && stock <= 3 ? "Only " + stock + " left" : p.buyTag == null ? "" : p.buyTag,
                "show_percentage_off_top", off(p) > 0 ? "1" : "0", "show_percentage_off_bottom", off(p) > 0 ? "1" : "0",
                "main_price_color", "#888888", "special_price_color", "#000000", "category_id", p.category);
    }

    // ---- ids, codes, time ----------------------------------------------------------------------

    public synchronized String newId() {
        return String.valueOf(200000 + nextId++);
    }

    public String code(int digits) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < digits; i++) b.append(random.nextInt(10));
        return b.toString();
    }

    public String token() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    /** Issues a new OTP for the login/number and prints it to the server log, where a tester reads it. */
    public String issueOtp(String to) {
        String otp = code(num(store, "otp_length"));
        otps.put(to.trim().toLowerCase(), otp);
        System.out.println("[stub] OTP for " + to + ": " + otp);
        return otp;
    }

    /** The last OTP issued for this login or number (tests read it here). */
    public String otp(String to) {
        return otps.get(to.trim().toLowerCase());
    }

    public boolean checkOtp(String to, String otp) {
        String want = otp(to);
        if (want == null || !want.equals(otp.trim())) return false;
        otps.remove(to.trim().toLowerCase());
        return true;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public void note(String what, Req req) {
        JsonObject o = req.json.deepCopy();
        req.fields.forEach(o::addProperty);
        o.addProperty("_what", what);
        o.addProperty("_at", now());
        inbox.add(o);
    }

    // ---- JSON helpers --------------------------------------------------------------------------

    /** {"success": true, "data": data} */
    public static JsonObject ok(Object data) {
        return obj("success", true, "data", data);
    }

    /** The failure shape the app reads: success false, the text in message and in data. */
    public static JsonObject fail(String message) {
        return obj("success", false, "message", message, "data", message);
    }

    /** Key/value pairs; numbers become strings (the app parses them from strings). */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    public static JsonArray arr(Iterable<?> items) {
        JsonArray a = new JsonArray();
        for (Object o : items) a.add(el(o));
        return a;
    }

    public static JsonElement el(Object v) {
        if (v == null) return new JsonPrimitive("");
        if (v instanceof JsonElement e) return e;
        if (v instanceof Boolean b) return new JsonPrimitive(b);
        if (v instanceof Number || v instanceof String) return new JsonPrimitive(String.valueOf(v));
        if (v instanceof Iterable<?> it) return arr(it);
        throw new IllegalArgumentException("not JSON: " + v.getClass());
    }

    /** A JSON number rather than a string, where the app's POJO holds an int and Gson needs one. */
    public static JsonPrimitive n(long v) {
        return new JsonPrimitive(v);
    }

    public static String s(JsonElement o, String key) {
        JsonElement e = o.getAsJsonObject().get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static int num(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsInt() : 0;
    }

    public static String money(int v) {
        return String.valueOf(v);
    }
}
