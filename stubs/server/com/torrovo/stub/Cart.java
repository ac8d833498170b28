package com.torrovo.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.torrovo.stub.Shop.fail;
import static com.torrovo.stub.Shop.n;
import static com.torrovo.stub.Shop.obj;
import static com.torrovo.stub.Shop.ok;
import static com.torrovo.stub.Shop.s;

/** Bag, coupons, GST invoice, guest-bag merge, wishlist, addresses, wallet and points at checkout. */
final class Cart {
    private Cart() { }

    static void register(Map<String, StubServer.Handler> t, Shop shop) {
        t.put("doCart", req -> {
            Shop.Customer c = shop.customer(req.str("customerid"));
            if (c == null) return fail("Please log in to add to bag");
            String error = add(shop, shop.cart(c.id), req.str("productid"), req.str("sizevalue"), Math.max(1, req.num("qty", 1)));
            if (error != null) return fail(error);
            Shop.Cart cart = shop.cart(c.id);
            return obj("success", true, "data", "Added to bag", "databind", obj("count", n(count(cart)), "coupon", cart.coupon, "Quote Id", cart.quoteId));
        });
        t.put("domovetocart", req -> {
            Shop.Customer c = shop.customer(req.str("customerid"));
            if (c == null) return fail("Please log in");
            String error = add(shop, shop.cart(c.id), req.str("productid"), req.str("sizevalue"), Math.max(1, req.num("qty", 1)));
            if (error != null) return fail(error);
            shop.wishlist(c.id).remove(req.str("productid"));
            return ok("Moved to bag");
        });
        t.put("doCartDetailLogin", req -> detail(shop, req.str("customerid")));
        t.put("doCartDetailTicker", req -> obj("success", true, "data", obj("enable", "1", "bgcolor", "#000000", "textcolor", "#FFFFFF",
                "title1", "Free shipping above Rs " + Shop.num(shop.store, "free_shipping_from"), "title2", "Easy 15-day returns",
                "title3", "Cash on delivery available", "title4", "Earn Lulu points on every order")));
        t.put("doUpdateCart", req -> {
            Shop.Cart cart = shop.carts.get(req.str("customerid"));
            Shop.CartLine line = line(cart, req.str("itemid"));
            if (line == null) return fail("This item is no longer in your bag");
            int qty = req.num("qty", 0);
            if (qty < 1) return fail("Quantity must be at least 1");
            int stock = shop.stock(shop.products.get(line.product), line.size);
            if (qty > stock) return fail("Only " + stock + " left in stock");
            line.qty = qty;
            return ok("Quantity updated");
        });
        t.put("doUpdateItemDelete", req -> {
            Shop.Cart cart = shop.carts.get(req.str("customerid"));
            Shop.CartLine line = line(cart, req.str("itemid"));
            if (line == null) return fail("This item is no longer in your bag");
            cart.lines.remove(line);
            if (cart.lines.isEmpty()) cart.coupon = "";
            return ok("Item removed from bag");
        });
        t.put("doMoveWishlist", req -> {
            Shop.Cart cart = shop.carts.get(req.str("customerid"));
            Shop.CartLine line = line(cart, req.str("itemid"));
            if (line == null) return fail("This item is no longer in your bag");
            cart.lines.remove(line);
            shop.wishlist(req.str("customerid")).add(line.product);
            return ok("Moved to wishlist");
        });
        t.put("doApplyCoupon", req -> {
            Shop.Cart cart = shop.carts.get(req.str("customerid"));
            if (cart == null || cart.lines.isEmpty()) return fail("Your bag is empty");
            String code = req.str("couponcode").trim().toUpperCase(Locale.ROOT);
            String error = couponError(shop, req.str("customerid"), cart, code);
            if (error != null) return fail(error);
            cart.coupon = code;
            return ok("Coupon " + code + " applied: you save Rs " + discount(shop, cart));
        });
        t.put("doRemoveCoupon", req -> {
            Shop.Cart cart = shop.carts.get(req.str("customerid"));
            if (cart == null || cart.coupon.isEmpty()) return fail("No coupon applied");
            cart.coupon = "";
            return ok("Coupon removed");
        });
        t.put("cartGst", req -> {
            Shop.Cart cart = shop.cartByQuote(req.str("quoteid"));
            if (cart == null) return fail("No such bag");
            String gst = req.str("gst_in").trim().toUpperCase(Locale.ROOT);
            if (!gst.isEmpty() && !gst.matches("\\d{2}[A-Z]{5}\\d{4}[A-Z][A-Z\\d]Z[A-Z\\d]")) return fail("Enter a valid 15-character GSTIN");
            if (!gst.isEmpty() && req.str("gst_business_name").isBlank()) return fail("Enter the business name");
            cart.gstIn = gst;
            cart.gstName = gst.isEmpty() ? "" : req.str("gst_business_name").trim();
            return obj("success", true, "data", gst.isEmpty() ? "GST invoice removed" : "GST invoice details saved",
                    "databind", obj("gst_business_name", cart.gstName, "quoteid", cart.quoteId));
        });
        t.put("doaddarraytocart", req -> {
            Shop.Customer c = shop.customer(req.str("customerid"));
            if (c == null) return fail("Please log in");
            Shop.Cart quote = shop.cart("quote:" + shop.newId());
            List<String> errors = new ArrayList<>();
            for (JsonElement e : JsonParser.parseString(req.str("arrProducts")).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                String size = "";
                if (o.has("super_attribute")) size = s(o.getAsJsonObject("super_attribute"), "142");
                String error = add(shop, quote, s(o, "product_id"), size, Math.max(1, Integer.parseInt(s(o, "qty"))));
                if (error != null) errors.add(error);
            }
            return obj("success", true, "data", errors.isEmpty() ? "Bag saved" : String.join("; ", errors),
                    "databind", obj("quoteid", quote.quoteId));
        });
        t.put("doAssignQuote", req -> {
            Shop.Customer c = shop.customer(req.str("customerid"));
            Shop.Cart quote = shop.cartByQuote(req.str("quoteid"));
            if (c == null || quote == null) return fail("No such bag");
            Shop.Cart cart = shop.cart(c.id);
            if (quote != cart) {
                for (Shop.CartLine l : quote.lines) add(shop, cart, l.product, l.size, l.qty);
                shop.carts.values().remove(quote);
            }
            return obj("success", true, "data", "Bag updated", "databind", obj("Total Items", count(cart), "quoteid", cart.quoteId));
        });

        // wishlist
        t.put("doWishlist", req -> {
            Shop.Customer c = shop.customer(req.str("customerid"));
            if (c == null) return fail("Login to add items to wishlist");
            if (!shop.products.containsKey(req.str("productid"))) return fail("No such product");
            if (!shop.wishlist(c.id).add(req.str("productid"))) return fail("Already in your wishlist");
            return obj("success", true, "data", "Added to wishlist", "databind", String.valueOf(shop.wishlist(c.id).size()));
        });
        t.put("doWishlistRemove", req -> {
            Shop.Customer c = shop.customer(req.str("customerid"));
            if (c == null) return fail("Please log in");
            if (!shop.wishlist(c.id).remove(req.str("productid"))) return fail("Not in your wishlist");
            return ok("Removed from wishlist");
        });
        t.put("dowishlistproductids", req -> {
            if (shop.customer(req.str("customerid")) == null) return fail("Please log in");
            return ok(new ArrayList<>(shop.wishlist(req.str("customerid"))));
        });
        t.put("doWishlistDetail", req -> {
            Shop.Customer c = shop.customer(req.str("customerid"));
            if (c == null) return fail("Please log in");
            List<JsonObject> out = new ArrayList<>();
            for (String id : shop.wishlist(c.id)) {
                Shop.Product p = shop.products.get(id);
                if (p == null) continue;
                JsonObject card = shop.card(p, c.id);
                List<JsonObject> sizes = new ArrayList<>();
                p.sizes.forEach((sz, q) -> sizes.add(obj("sizeid", n(142), "name", shop.sizeName(sz), "id", sz, "qty", q)));
                card.add("availablesize", Shop.arr(sizes));
                card.add("availablecolor", Shop.arr(List.of(obj("colorid", n(92), "id", p.colour))));
                out.add(card);
            }
            return obj("success", true, "data", out, "databind", obj("Items", out.size()));
        });

        // addresses
        t.put("doGetAddress", req -> {
            Shop.Customer c = shop.customer(req.str("customerid"));
            if (c == null) return fail("Please log in");
            List<JsonObject> out = new ArrayList<>();
            for (Shop.Address a : c.addresses) out.add(address(a));
            Shop.Address ship = shop.addressOf(c, c.shippingId);
            Shop.Cart cart = shop.carts.get(c.id);
            return obj("success", true, "data", out, "databind", obj("biilingid", c.billingId, "shippingid", c.shippingId,
                    "cod", codError(shop, ship, cart == null ? 0 : totals(shop, cart)[3]) == null ? "Yes" : "No", "prepaid", "Yes"));
        });
        t.put("doSetShippingAddress", req -> {
            Shop.Customer c = shop.customer(req.str("customerid"));
            Shop.Address a = shop.addressOf(c, req.str("addressid"));
            if (a == null) return fail("No such address");
            c.shippingId = c.billingId = a.id;
            return ok("Delivery address set");
        });
        t.put("doaddressdelete", req -> {
            Shop.Address a = shop.anyAddress(req.str("addressid"));
            if (a == null) return fail("No such address");
            Shop.Customer c = shop.customer(a.customer);
            c.addresses.remove(a);
            String first = c.addresses.isEmpty() ? "" : c.addresses.get(0).id;
            if (c.shippingId.equals(a.id)) c.shippingId = first;
            if (c.billingId.equals(a.id)) c.billingId = first;
            return ok("Address deleted");
        });
        t.put("doaddressupdate", req -> {
            Shop.Customer c = shop.customer(req.str("customerid"));
            if (c == null) return fail("Please log in");
            String error = addressError(shop, req);
            if (error != null) return fail(error);
            Shop.Address a = shop.addressOf(c, req.str("addressid"));
            boolean added = a == null;
            if (added) {
                if (!req.str("addressid").isEmpty() && !req.str("addressid").equals("0")) return fail("No such address");
                a = new Shop.Address();
                a.id = shop.newId();
                a.customer = c.id;
                c.addresses.add(a);
                if (c.shippingId.isEmpty()) c.shippingId = c.billingId = a.id;
            }
            fill(a, req);
            return ok(added ? "Address added" : "Address updated");
        });
        // Add_New_Address posts a new address (no addressid) to doNewShipping.
        t.put("doNewShipping", t.get("doaddressupdate"));
        t.put("doStateCity", req -> {
            JsonObject pin = shop.pincodes.get(req.str("pincode"));
            if (pin == null) return fail("We do not deliver to this pincode yet");
            return obj("success", true, "data", "", "databind", obj("city", s(pin, "city"), "state", s(pin, "state")));
        });
        t.put("getwalletandlulupoints", req -> {
            Shop.Customer c = shop.customer(req.str("customerid"));
            if (c == null) return fail("Please log in");
            Shop.Cart cart = shop.carts.get(c.id);
            String cod = codError(shop, shop.addressOf(c, c.shippingId), cart == null ? 0 : totals(shop, cart)[3]);
            return ok(obj("wallet_amount", c.wallet, "lulupoints", c.points, "block_cod", cod == null ? "0" : "1",
                    "cod_charge", Shop.num(shop.store, "cod_charge")));
        });
    }

    // ---- bag -----------------------------------------------------------------------------------

    static int count(Shop.Cart cart) {
        return cart.lines.stream().mapToInt(l -> l.qty).sum();
    }

    static Shop.CartLine line(Shop.Cart cart, String itemId) {
        if (cart == null) return null;
        for (Shop.CartLine l : cart.lines) if (l.itemId.equals(itemId)) return l;
        return null;
    }

    /** Adds qty of a product (in a size, when it has sizes) to the bag; null, or what is wrong. */
    static String add(Shop shop, Shop.Cart cart, String productId, String size, int qty) {
        Shop.Product p = shop.products.get(productId);
        if (p == null) return "No such product";
        if (!p.sizes.isEmpty() && !p.sizes.containsKey(size)) return "Please select a size for " + p.name;
        if (p.sizes.isEmpty()) size = "";
        Shop.CartLine line = null;
        for (Shop.CartLine l : cart.lines) if (l.product.equals(p.id) && l.size.equals(size)) line = l;
        int want = qty + (line == null ? 0 : line.qty), stock = shop.stock(p, size);
        if (stock <= 0) return p.name + " is out of stock";
        if (want > stock) return "Only " + stock + " of " + p.name + " left";
        if (line == null) {
            line = new Shop.CartLine();
            line.itemId = shop.newId(); line.product = p.id; line.size = size;
            cart.lines.add(line);
        }
        line.qty = want;
        return null;
    }

    /** A coupon from the data file, or another customer's share code; null when it may be used. */
    static String couponError(Shop shop, String customer, Shop.Cart cart, String code) {
        JsonObject coupon = coupon(shop, code);
        if (coupon == null) {
            Shop.Customer owner = shop.customers.values().stream().filter(c -> Account.shareCode(c).equals(code)).findFirst().orElse(null);
            if (owner == null) return "Invalid coupon code " + code;
            if (owner.id.equals(customer)) return "You cannot use your own share code";
            return null;
        }
        int subtotal = totals(shop, cart)[0];
        if (subtotal < Shop.num(coupon, "min_total")) return "Add items worth Rs " + (Shop.num(coupon, "min_total") - subtotal) + " more to use " + code;
        if (eligible(shop, cart, coupon) == 0) return code + " does not apply to the items in your bag";
        return null;
    }

    static JsonObject coupon(Shop shop, String code) {
        for (JsonElement e : shop.seed.getAsJsonArray("coupons")) if (s(e, "code").equalsIgnoreCase(code)) return e.getAsJsonObject();
        return null;
    }

    private static int eligible(Shop shop, Shop.Cart cart, JsonObject coupon) {
        String cat = s(coupon, "category");
        return cart.lines.stream().filter(l -> cat.isEmpty() || shop.within(cat).contains(shop.products.get(l.product).category))
                .mapToInt(l -> shop.products.get(l.product).special * l.qty).sum();
    }

    static int discount(Shop shop, Shop.Cart cart) {
        if (cart.coupon.isEmpty()) return 0;
        JsonObject coupon = coupon(shop, cart.coupon);
        if (coupon == null) return totals(shop, cart, false)[0] / 10; // share code: 10%
        int base = eligible(shop, cart, coupon);
        return coupon.has("percent") ? base * Shop.num(coupon, "percent") / 100 : Math.min(base, Shop.num(coupon, "amount"));
    }

    static int[] totals(Shop shop, Shop.Cart cart) {
        return totals(shop, cart, true);
    }

    /** [subtotal, discount, shipping, grand total] */
    private static int[] totals(Shop shop, Shop.Cart cart, boolean withDiscount) {
        int subtotal = cart.lines.stream().mapToInt(l -> shop.products.get(l.product).special * l.qty).sum();
        int discount = withDiscount ? discount(shop, cart) : 0;
        int shipping = shop.shippingFor(subtotal - discount);
        return new int[] {subtotal, discount, shipping, subtotal - discount + shipping};
    }

    /** null when cash on delivery is possible for this address and amount. */
    static String codError(Shop shop, Shop.Address a, int total) {
        if (a == null) return "Choose a delivery address";
        JsonObject pin = shop.pincodes.get(a.postcode);
        if (pin == null || !pin.get("cod").getAsBoolean()) return "Cash on delivery is not available for " + a.postcode;
        if (total > Shop.num(shop.store, "cod_limit")) return "Cash on delivery is available up to Rs " + Shop.num(shop.store, "cod_limit");
        return null;
    }

    /** doCartDetailLogin {customerid}: the bag with its totals. */
    private static Object detail(Shop shop, String customer) {
        Shop.Customer c = shop.customer(customer);
        if (c == null) return fail("Please log in");
        Shop.Cart cart = shop.cart(c.id);
        if (cart.lines.isEmpty()) return obj("success", false, "data", "Your bag is empty", "message", "Your bag is empty",
                "databind", obj("Total Items", "0", "Quote Id", cart.quoteId));
        List<JsonObject> items = new ArrayList<>();
        boolean outOfStock = false;
        int points = 0;
        for (Shop.CartLine l : cart.lines) {
            Shop.Product p = shop.products.get(l.product);
            int stock = shop.stock(p, l.size);
            outOfStock |= l.qty > stock;
            points += p.special * l.qty / 100 * Shop.num(shop.store, "points_per_100");
            List<JsonObject> attrs = new ArrayList<>();
            attrs.add(obj("label", "Color", "value", shop.colourName(p)));
            if (!l.size.isEmpty()) attrs.add(obj("label", "Size", "value", shop.sizeName(l.size)));
            items.add(obj("itemid", l.itemId, "productname", p.name, "category_id", p.category, "productqty", l.qty,
                    "productprice", p.special, "Image", shop.productImage(p, 1), "Stock", stock, "productid", p.id,
                    "originalprice", p.price, "peroff", Shop.off(p), "lulupoints", p.special / 100 * Shop.num(shop.store, "points_per_100"),
                    "wishlist", shop.wishlist(c.id).contains(p.id) ? "1" : "0", "returnable", p.returnable ? "1" : "0",
                    "Options", obj("attributes_info", attrs)));
        }
        int[] t = totals(shop, cart);
        int gap = Shop.num(shop.store, "free_shipping_from") - (t[0] - t[1]);
        Calendar when = Calendar.getInstance();
        when.add(Calendar.DAY_OF_MONTH, 5);
        JsonObject databind = obj("Sub Total", t[0], "Quote Id", cart.quoteId, "shipping_charges", t[2] == 0 ? "free" : String.valueOf(t[2]),
                "Grand Total", t[3], "coupon", cart.coupon.isEmpty() ? com.google.gson.JsonNull.INSTANCE : cart.coupon, "Total Items", count(cart),
                "shipping_heading", gap > 0 ? "Add Rs " + gap + " more for free shipping" : "You get free shipping",
                "is_outofstock", outOfStock ? "1" : "0", "deliverydate", new SimpleDateFormat("d MMM yyyy", Locale.ENGLISH).format(when.getTime()),
                "earned_lulupoints", points, "discount_amount", t[1], "gst_in", cart.gstIn, "gst_business_name", cart.gstName,
                "show_gst_checkbox", "1");
        return obj("success", true, "data", items, "databind", databind);
    }

    // ---- addresses -----------------------------------------------------------------------------

    static JsonObject address(Shop.Address a) {
        return obj("id", a.id, "name", a.name, "address1", a.address1, "address2", a.address2, "phone", a.phone,
                "city", a.city, "state", a.state, "postcode", a.postcode, "landmark", a.landmark, "addresstype", a.type);
    }

    static String addressError(Shop shop, Req req) {
        if (req.str("name").isBlank()) return "Enter the name";
        if (req.str("street").isBlank()) return "Enter the address";
        if (!req.str("telephone").matches("\\d{10}")) return "Enter a 10-digit mobile number";
        if (!shop.pincodes.containsKey(req.str("pincode"))) return "We do not deliver to pincode " + req.str("pincode") + " yet";
        return null;
    }

    /** The address form: street = line 1, street1 = line 2, street2 = landmark. City and state follow the pincode. */
    static void fill(Shop.Address a, Req req) {
        a.name = req.str("name").trim(); a.address1 = req.str("street").trim(); a.address2 = req.str("street1").trim();
        a.landmark = req.str("street2").trim(); a.phone = req.str("telephone"); a.postcode = req.str("pincode");
        a.city = req.str("city"); a.state = req.str("state"); a.type = req.str("addresstype");
    }
}
