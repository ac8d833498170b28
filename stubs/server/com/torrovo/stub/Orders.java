package com.torrovo.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import static com.torrovo.stub.Shop.fail;
import static com.torrovo.stub.Shop.n;
import static com.torrovo.stub.Shop.obj;
import static com.torrovo.stub.Shop.ok;
import static com.torrovo.stub.Shop.s;

/** Placing orders (COD, wallet/points, PayU), my orders, cancel, change address, returns, reviews, wallet and points. */
final class Orders {
    private Orders() { }

    static void register(Map<String, StubServer.Handler> t, Shop shop) {
        t.put("doOrderNew", req -> place(shop, req));
        t.put("dogetmyhash", req -> {
            Order o = new Order(shop, req.str("orderid"));
            if (o.order == null) return fail("No such order");
            String key = s(shop.store, "payu_key"), salt = s(shop.store, "payu_salt"), creds = req.str("user_credentials");
            String payment = String.join("|", key, req.str("orderid"), req.str("amount"), req.str("productinfo"), req.str("firstname"),
                    req.str("email"), req.str("udf1"), req.str("udf2"), req.str("udf3"), req.str("udf4"), req.str("udf5"), "", "", "", "", "", salt);
            return ok(obj("payment_hash", sha512(payment),
                    "vas_for_mobile_sdk_hash", sha512(key + "|vas_for_mobile_sdk|default|" + salt),
                    "payment_related_details_for_mobile_sdk_hash", sha512(key + "|payment_related_details_for_mobile_sdk|" + creds + "|" + salt),
                    "getEmiAmountAccordingToInterest", sha512(key + "|getEmiAmountAccordingToInterest|" + req.str("amount") + "|" + salt),
                    "eligibleBinsForEMI", sha512(key + "|eligibleBinsForEMI|default|" + salt)));
        });
        t.put("dogetvpa", req -> {
            if (req.str("vpadata").isEmpty()) return fail("Nothing to sign");
            return ok(obj("validateVPA", sha512(req.str("vpadata") + s(shop.store, "payu_salt"))));
        });
        t.put("doOrderCommentPayusucess", req -> {
            Order o = new Order(shop, req.str("orderid"));
            if (o.order == null) return fail("No such order");
            if (!o.order.status.equals("pending_payment")) return fail("Order " + o.order.id + " is " + o.order.status);
            setStatus(o.order, "processing");
            earn(shop, o.order);
            return ok("Payment received for order " + o.order.id);
        });
        t.put("doOrderCommentPayufail", req -> {
            Order o = new Order(shop, req.str("orderid"));
            if (o.order == null) return fail("No such order");
            if (!o.order.status.equals("pending_payment")) return fail("Order " + o.order.id + " is " + o.order.status);
            Shop.Customer c = shop.customer(o.order.customer);
            Shop.Cart cart = shop.cart(c.id);
            for (Shop.OrderItem i : o.order.items) {
                shop.take(shop.products.get(i.product), i.size, -i.qty);
                Cart.add(shop, cart, i.product, i.size, i.qty);
            }
            cart.coupon = o.order.coupon;
            if (o.order.wallet > 0) shop.txn(c, "wallet", "credit", o.order.wallet, "Payment failed for order " + o.order.id, o.order.id);
            if (o.order.points > 0) shop.txn(c, "points", "credit", o.order.points, "Payment failed for order " + o.order.id, o.order.id);
            setStatus(o.order, "cancelled");
            return ok("Payment failed; your bag has been restored");
        });
        t.put("/customscript/Payu/success.php", req -> page("Payment successful", "Order " + req.str("txnid") + " is paid."));
        t.put("/customscript/Payu/failure.php", req -> page("Payment failed", "Order " + req.str("txnid") + " was not paid."));

        t.put("orderListwithpage", req -> {
            Shop.Customer c = shop.customer(req.str("customerid"));
            if (c == null) return fail("Please log in");
            // No orders at all: REST "not found" (404, a message, no data), which both callers take as no reply body
            if (mine(shop, c).isEmpty()) {
                return new StubServer.Raw(404, "application/json; charset=utf-8",
                        StubServer.GSON.toJson(obj("message", "No orders found")).getBytes(StandardCharsets.UTF_8));
            }
            int size = Shop.num(shop.store, "page_size"), page = Math.max(1, req.num("page", 1));
            List<JsonObject> out = mine(shop, c).stream().skip((long) (page - 1) * size).limit(size)
                    .map(o -> obj("order_id", o.id, "items", o.items.stream().map(i -> item(shop, o, i)).collect(Collectors.toList())))
                    .collect(Collectors.toList());
            return ok(out);
        });
        t.put("doMyorder", req -> {
            Shop.Customer c = shop.customer(req.str("customerid"));
            if (c == null) return fail("Please log in");
            List<JsonObject> out = new ArrayList<>();
            for (Shop.Order o : mine(shop, c)) {
                out.add(obj("id", o.id, "creation", o.created, "status", title(o.status), "payment_method", payTitle(o.paymethod),
                        "return_product", o.items.stream().anyMatch(i -> !i.rmaId.isEmpty()) ? "1" : "0",
                        "itemcounts", o.items.stream().mapToInt(i -> i.qty).sum(), "order_total_price", o.grandTotal,
                        "images", o.items.stream().map(i -> shop.productImage(shop.products.get(i.product), 1)).collect(Collectors.toList())));
            }
            return ok(out);
        });
        t.put("doMyorderDeatils", req -> details(shop, req.str("orderid"), ""));
        t.put("doMyorderDeatilsWithItem", req -> details(shop, req.str("orderid"), req.str("itemid")));
        // trackmyorder {orderid} (Tracking_Activity): the steps the order has reached, as {type, label, value}
        t.put("trackmyorder", req -> {
            Order o = new Order(shop, req.str("orderid"));
            if (o.order == null) return fail("No such order");
            List<JsonObject> steps = new ArrayList<>();
            for (JsonElement e : item(shop, o.order, o.order.items.get(0)).getAsJsonArray("track_item")) {
                steps.add(obj("type", s(e, "label"), "label", "on", "value", s(e, "time")));
            }
            return ok(steps);
        });
        t.put("doorderaddressupdate", req -> {
            Order o = new Order(shop, req.str("orderid"));
            if (o.order == null) return fail("No such order");
            if (!o.order.items.stream().allMatch(i -> i.status.equals("processing") || i.status.equals("cancelled"))) {
                return fail("The address cannot be changed once the order has shipped");
            }
            String error = Cart.addressError(shop, req);
            if (error != null) return fail(error);
            Shop.Address a = new Shop.Address();
            a.id = o.order.address == null ? shop.newId() : o.order.address.id;
            a.customer = o.order.customer;
            Cart.fill(a, req);
            o.order.address = a;
            return ok("Delivery address updated for order " + o.order.id);
        });
        t.put("doOrderCancelItem", req -> {
            Order o = new Order(shop, req.str("orderid"));
            Shop.OrderItem i = o.item(req.str("itemid"));
            if (i == null) return fail("No such item");
            if (!i.status.equals("processing")) return fail("This item can no longer be cancelled");
            cancel(shop, o.order, i);
            return obj("success", true, "data", i.qty + " x " + shop.products.get(i.product).name + " cancelled", "databind", "");
        });
        t.put("doOrderCancel", req -> {
            Shop.Rma rma = shop.rmas.get(req.str("orderid"));
            if (rma != null) {
                if (!rma.status.equals("pending")) return fail("This return can no longer be cancelled");
                rma.status = "cancelled";
                Shop.Order order = shop.orders.get(rma.orderId);
                for (String itemId : rma.items.keySet()) {
                    for (Shop.OrderItem i : order.items) if (i.itemId.equals(itemId)) { i.status = "delivered"; i.rmaId = ""; }
                }
                return ok("Return " + rma.id + " cancelled");
            }
            Order o = new Order(shop, req.str("orderid"));
            if (o.order == null) return fail("No such order");
            List<Shop.OrderItem> open = o.order.items.stream().filter(i -> i.status.equals("processing")).collect(Collectors.toList());
            if (open.isEmpty()) return fail("This order can no longer be cancelled");
            for (Shop.OrderItem i : open) cancel(shop, o.order, i);
            return ok("Order " + o.order.id + " cancelled");
        });

        // returns
        t.put("doRMAReason", req -> obj("success", true, "data", shop.seed.getAsJsonArray("rma_reasons")));
        t.put("doRMAexchangereason", req -> obj("success", true, "data", shop.seed.getAsJsonArray("exchange_reasons")));
        t.put("doCreateRMANew", req -> createReturn(shop, req));
        t.put("doRMAList", req -> {
            Shop.Customer c = shop.customer(req.str("customerid"));
            if (c == null) return fail("Please log in");
            List<JsonObject> out = new ArrayList<>();
            List<Shop.Rma> list = shop.rmas.values().stream().filter(r -> r.customer.equals(c.id))
                    .sorted(Comparator.comparing((Shop.Rma r) -> r.created).reversed()).collect(Collectors.toList());
            for (Shop.Rma r : list) {
                Shop.Order o = shop.orders.get(r.orderId);
                List<String> images = new ArrayList<>();
                int qty = 0;
                for (Map.Entry<String, String[]> e : r.items.entrySet()) {
                    Shop.OrderItem i = new Order(shop, o.id).item(e.getKey());
                    images.add(shop.productImage(shop.products.get(i.product), 1));
                    qty += Integer.parseInt(e.getValue()[0]);
                }
                out.add(obj("id", r.id, "orderid", r.orderId, "status", title(r.status), "created_at", r.created,
                        "orderCounts", qty, "orderTotalPrice", r.total, "imagesArray", images));
            }
            return ok(out);
        });
        t.put("doRMADetail", req -> {
            Shop.Rma r = shop.rmas.get(req.str("rmaid"));
            if (r == null) return fail("No such return");
            Shop.Order o = shop.orders.get(r.orderId);
            List<JsonObject> items = new ArrayList<>();
            List<JsonObject> reasons = new ArrayList<>();
            shop.seed.getAsJsonArray("rma_reasons").forEach(e -> reasons.add(e.getAsJsonObject()));
            shop.seed.getAsJsonArray("exchange_reasons").forEach(e -> reasons.add(e.getAsJsonObject()));
            for (Map.Entry<String, String[]> e : r.items.entrySet()) {
                Shop.OrderItem i = new Order(shop, o.id).item(e.getKey());
                Shop.Product p = shop.products.get(i.product);
                String reason = reasons.stream().filter(x -> s(x, "id").equals(e.getValue()[1])).map(x -> s(x, "label")).findFirst().orElse("");
                items.add(obj("name", p.name, "price", i.price, "qty", i.qty, "retqty", e.getValue()[0], "reason", reason,
                        "image", shop.productImage(p, 1), "size", shop.sizeName(e.getValue()[2].isEmpty() ? i.size : e.getValue()[2]),
                        "color", shop.colourName(p), "additional_info", e.getValue()[3], "sku", p.sku));
            }
            boolean needsForm = r.type.equals("0") && r.remarks.isEmpty() && r.status.equals("pending");
            return ok(List.of(obj("id", r.id, "status", title(r.status), "orderid", r.orderId, "created_at", r.created,
                    "allow_form", needsForm ? "1" : "0", "form_type", o.paymethod.equals("cashondelivery") ? "0" : "1",
                    "payment_method", payTitle(o.paymethod), "remarks", r.remarks, "items", items)));
        });
        t.put("dormaUpdate", req -> {
            Shop.Rma r = shop.rmas.get(req.str("rmaid"));
            if (r == null) return fail("No such return");
            if (req.str("remarks").isBlank()) return fail("Choose how you want your refund");
            r.remarks = req.str("remarks").trim();
            return ok("Refund details saved for return " + r.id);
        });

        // reviews
        t.put("createReview", req -> {
            Shop.Customer c = shop.customer(req.str("customerid"));
            Shop.Product p = shop.products.get(req.str("productid"));
            if (c == null || p == null) return fail("Please log in");
            // the app sends the rating bar's float as text, "4.0"
            int rating = req.str("rating").trim().matches("[1-5](\\.0)?") ? req.str("rating").trim().charAt(0) - '0' : 0;
            if (rating < 1 || rating > 5) return fail("Choose a rating from 1 to 5");
            if (req.str("description").isBlank()) return fail("Write a few words about the product");
            Shop.OrderItem bought = null;
            for (Shop.Order o : mine(shop, c)) for (Shop.OrderItem i : o.items) {
                if (i.itemId.equals(req.str("orderitemid")) && i.product.equals(p.id)) bought = i;
            }
            if (bought == null || !bought.status.equals("delivered")) return fail("You can review products delivered to you");
            if (bought.reviewed) return fail("You have already reviewed this item");
            Shop.Review r = new Shop.Review();
            r.id = shop.newId(); r.product = p.id; r.customer = c.id; r.detail = req.str("description").trim();
            r.rating = rating; r.created = Shop.now().substring(0, 10); r.orderItem = bought.itemId;
            if (req.files.containsKey("review_image")) r.image = shop.image("review/" + r.id + ".jpg");
            shop.reviews.add(r);
            bought.reviewed = true;
            return obj("success", true, "data", "Thank you for your review", "databind", "");
        });

        // wallet and points
        t.put("getmywalletamoount", req -> history(shop, req, "wallet"));
        t.put("lulupoints", req -> history(shop, req, "points"));
        t.put("withdrawpaymenttype", req -> {
            Shop.Order o = shop.orders.get(req.str("orderid"));
            if (o == null) return fail("No such order");
            return ok(obj("increment_id", o.id, "payment_method", o.paymethod));
        });
        t.put("walletwithdraw", req -> {
            List<String> done = new ArrayList<>();
            for (JsonElement e : JsonParser.parseString(req.str("arraydata")).getAsJsonArray()) {
                JsonObject w = e.getAsJsonObject();
                Shop.Txn credit = shop.wallet.stream().filter(x -> x.id.equals(s(w, "entity_id"))).findFirst().orElse(null);
                if (credit == null || !credit.action.equals("credit") || !credit.kind.equals("wallet")) return fail("No such wallet credit");
                if (credit.withdrawn) return fail("This credit has already been withdrawn");
                if (credit.note.equalsIgnoreCase("Promotional Offer")) return fail("Promotional credits cannot be withdrawn");
                Shop.Customer c = shop.customer(credit.customer);
                if (credit.amount > c.wallet) return fail("Your wallet balance is lower than this credit");
                Shop.Order o = shop.orders.get(credit.order);
                if (o != null && o.paymethod.equals("cashondelivery")) {
                    if (s(w, "account_number").isBlank() || s(w, "account_holder_name").isBlank() || s(w, "bank_name").isBlank()) {
                        return fail("Enter your bank details");
                    }
                    if (!s(w, "ifsc_code").matches("[A-Za-z]{4}0[A-Za-z0-9]{6}")) return fail("Enter a valid 11-character IFSC code");
                }
                credit.withdrawn = true;
                shop.txn(c, "wallet", "debit", credit.amount, o != null && o.paymethod.equals("cashondelivery")
                        ? "Withdrawn to bank account " + s(w, "account_number") : "Refunded to the original payment", credit.order);
                done.add("Rs " + credit.amount);
            }
            if (done.isEmpty()) return fail("Nothing to withdraw");
            return ok(String.join(", ", done) + " will reach you in 5-7 working days");
        });
    }

    /** An order looked up by its id, or by the id of one of its items (the app sends either). */
    private static final class Order {
        final Shop.Order order;

        Order(Shop shop, String id) {
            Shop.Order found = shop.orders.get(id);
            if (found == null) {
                for (Shop.Order o : shop.orders.values()) for (Shop.OrderItem i : o.items) if (i.itemId.equals(id)) found = o;
            }
            order = found;
        }

        Shop.OrderItem item(String itemId) {
            if (order == null) return null;
            for (Shop.OrderItem i : order.items) if (i.itemId.equals(itemId)) return i;
            return null;
        }
    }

    static List<Shop.Order> mine(Shop shop, Shop.Customer c) {
        return shop.orders.values().stream().filter(o -> o.customer.equals(c.id))
                .sorted(Comparator.comparing((Shop.Order o) -> o.created).reversed()).collect(Collectors.toList());
    }

    private static void setStatus(Shop.Order o, String status) {
        o.status = status;
        for (Shop.OrderItem i : o.items) if (!i.status.equals("cancelled")) i.status = status;
    }

    private static String title(String status) {
        return switch (status) {
            case "pending_payment" -> "Payment Pending";
            case "processing" -> "Processing";
            case "shipped" -> "Shipped";
            case "delivered" -> "Delivered";
            case "cancelled" -> "Cancelled";
            case "return_requested" -> "Return Requested";
            case "pending" -> "Pending";
            default -> status.substring(0, 1).toUpperCase(Locale.ROOT) + status.substring(1);
        };
    }

    static String payTitle(String method) {
        return switch (method) {
            case "cashondelivery" -> "Cash On Delivery";
            case "payu" -> "Online";
            case "walletsystem" -> "Wallet";
            default -> method;
        };
    }

    /** doOrderNew: the bag becomes an order; stock, wallet and points are taken; COD and wallet orders are placed at once. */
    private static Object place(Shop shop, Req req) {
        Shop.Customer c = shop.customer(req.str("customerid"));
        if (c == null) return fail("Please log in");
        Shop.Cart cart = shop.carts.get(c.id);
        if (cart == null || cart.lines.isEmpty()) return fail("Your bag is empty");
        Shop.Address ship = shop.addressOf(c, req.str("shippingid"));
        if (ship == null) return fail("Choose a delivery address");
        for (Shop.CartLine l : cart.lines) {
            Shop.Product p = shop.products.get(l.product);
            if (l.qty > shop.stock(p, l.size)) return fail("Only " + shop.stock(p, l.size) + " of " + p.name + " left; update your bag");
        }
        if (!cart.coupon.isEmpty() && Cart.couponError(shop, c.id, cart, cart.coupon) != null) {
            return fail(Cart.couponError(shop, c.id, cart, cart.coupon));
        }
        int[] t = Cart.totals(shop, cart);
        String method = req.str("paymethod");
        int cod = method.equals("cashondelivery") ? Shop.num(shop.store, "cod_charge") : 0;
        int wallet = Math.max(0, req.num("walletamount", 0)), points = Math.max(0, req.num("lulupoints", 0));
        if (wallet > c.wallet) return fail("Your wallet has only Rs " + c.wallet);
        if (points > c.points) return fail("You have only " + c.points + " Lulu points");
        int due = t[3] + cod - wallet - points * Shop.num(shop.store, "point_value");
        if (due < 0) return fail("Wallet and points exceed the order total");
        switch (method) {
            case "cashondelivery" -> {
                String error = Cart.codError(shop, ship, t[3]);
                if (error != null) return fail(error);
            }
            case "walletsystem" -> {
                if (due > 0) return fail("Wallet and points do not cover Rs " + due);
            }
            case "payu" -> {
                if (due == 0) return fail("Nothing to pay online; choose wallet");
            }
            default -> { return fail("Choose a payment method"); }
        }
        Shop.Order o = new Shop.Order();
        o.id = String.valueOf(100000101 + shop.orders.size());
        while (shop.orders.containsKey(o.id)) o.id = String.valueOf(Long.parseLong(o.id) + 1);
        o.customer = c.id; o.created = Shop.now(); o.paymethod = method; o.addressId = ship.id; o.address = ship;
        o.coupon = cart.coupon; o.subtotal = t[0]; o.discount = t[1]; o.shipping = t[2]; o.codFee = cod;
        o.wallet = wallet; o.points = points; o.grandTotal = due;
        o.status = method.equals("payu") ? "pending_payment" : "processing";
        o.paymentId = method.equals("payu") ? o.id : "";
        for (Shop.CartLine l : cart.lines) {
            Shop.Product p = shop.products.get(l.product);
            Shop.OrderItem i = new Shop.OrderItem();
            i.itemId = shop.newId(); i.product = p.id; i.size = l.size; i.qty = l.qty; i.price = p.special; i.original = p.price;
            i.status = o.status;
            o.items.add(i);
            shop.take(p, l.size, l.qty);
        }
        shop.orders.put(o.id, o);
        if (wallet > 0) shop.txn(c, "wallet", "debit", wallet, "Paid for order " + o.id, o.id);
        if (points > 0) shop.txn(c, "points", "debit", points, "Redeemed on order " + o.id, o.id);
        if (!method.equals("payu")) earn(shop, o);
        Shop.Customer referrer = shop.customers.values().stream().filter(x -> Account.shareCode(x).equals(o.coupon)).findFirst().orElse(null);
        if (referrer != null) shop.txn(referrer, "wallet", "credit", 100, "Referral: order " + o.id, "");
        cart.lines.clear();
        cart.coupon = "";
        return obj("success", true, "data", "Order " + o.id + " placed",
                "databind", obj("Order Id", o.id, "Grand Total", due, "payment_order_id", o.paymentId));
    }

    /** Lulu points for a placed (or paid) order. */
    private static void earn(Shop shop, Shop.Order o) {
        int points = o.subtotal / 100 * Shop.num(shop.store, "points_per_100");
        if (points > 0) shop.txn(shop.customer(o.customer), "points", "credit", points, "Earned on order " + o.id, o.id);
    }

    private static void cancel(Shop shop, Shop.Order o, Shop.OrderItem i) {
        Shop.Customer c = shop.customer(o.customer);
        boolean earned = shop.wallet.stream().anyMatch(x -> x.kind.equals("points") && x.order.equals(o.id) && x.note.startsWith("Earned"));
        int points = earned ? Math.min(c.points, i.price * i.qty / 100 * Shop.num(shop.store, "points_per_100")) : 0;
        if (points > 0) shop.txn(c, "points", "debit", points, "Cancelled item of order " + o.id, o.id);
        i.status = "cancelled";
        shop.take(shop.products.get(i.product), i.size, -i.qty);
        int amount = i.price * i.qty;
        if (!o.paymethod.equals("cashondelivery") && amount > 0) {
            shop.txn(c, "wallet", "credit", amount, "Refund for cancelled item of order " + o.id, o.id);
        }
        if (o.items.stream().allMatch(x -> x.status.equals("cancelled"))) o.status = "cancelled";
    }

    /** One ordered item as the order list reads it; 0 in allow_* means the action is offered. */
    private static JsonObject item(Shop shop, Shop.Order o, Shop.OrderItem i) {
        Shop.Product p = shop.products.get(i.product);
        // the steps reached so far, named as the app's six-step sequence (the home strip adds the ones still to come)
        String[] steps = {"Ordered", "Confirmed", "Shipped", "Near You", "Out for delivery", "Delivered"};
        int reached = switch (i.status) {
            case "processing" -> 2;
            case "shipped" -> 3;
            case "delivered", "return_requested" -> 6;
            default -> 1;
        };
        List<JsonObject> track = new ArrayList<>();
        for (int k = 0; k < reached; k++) {
            track.add(obj("label", steps[k], "time", o.created, "color", "#27AE60",
                    "image_url", shop.image("track-" + steps[k].toLowerCase(Locale.ROOT).replace(' ', '-') + ".png")));
        }
        String colour = switch (i.status) {
            case "cancelled" -> "#C0392B";
            case "delivered" -> "#27AE60";
            default -> "#F39C12";
        };
        boolean cancelled = i.status.equals("cancelled");
        return obj("order_id", o.id, "item_id", i.itemId, "item_name", p.name, "item_image", shop.productImage(p, 1),
                "item_size", shop.sizeName(i.size), "item_color", shop.colourName(p), "item_qty", n(i.qty), "item_total", n((long) i.price * i.qty),
                "status", title(i.status), "status_msg", (cancelled ? "Cancelled" : "Ordered") + " on " + o.created.substring(0, 10),
                "status_image", shop.image("status-" + i.status + ".png"), "status_color", colour, "order_date", o.created,
                "allow_cancel", n(i.status.equals("processing") ? 0 : 1),
                "allow_return", n(i.status.equals("delivered") && p.returnable && i.rmaId.isEmpty() ? 0 : 1),
                // the list shows one button and Track wins: only a shipped item is tracked, so cancel and return stay reachable
                "allow_track", n(i.status.equals("shipped") ? 0 : 1),
                "track_no", cancelled ? "" : "LS" + i.itemId, "track_courier", cancelled ? "" : "Blue Courier", "track_item", track);
    }

    /** doMyorderDeatils(WithItem) {orderid, itemid?}: the items (or the one item) with the order's address and amounts. */
    private static Object details(Shop shop, String orderId, String itemId) {
        Order found = new Order(shop, orderId);
        Shop.Order o = found.order;
        if (o == null) return fail("No such order");
        List<JsonObject> children = new ArrayList<>();
        for (Shop.OrderItem i : o.items) {
            if (!itemId.isEmpty() && !i.itemId.equals(itemId)) continue;
            Shop.Product p = shop.products.get(i.product);
            Shop.Review review = shop.reviews.stream().filter(r -> r.orderItem.equals(i.itemId)).findFirst().orElse(null);
            Shop.Rma rma = shop.rmas.get(i.rmaId);
            children.add(obj("id", p.id, "item_id", i.itemId, "name", p.name, "image", shop.productImage(p, 1), "price", i.price,
                    "qty", i.qty, "size", shop.sizeName(i.size), "color", shop.colourName(p),
                    "colorpatch", shop.image("swatch-" + p.colour + ".png"), "has_review", i.reviewed ? "1" : "0",
                    "rating_value", review == null ? "0" : String.valueOf(review.rating), "additional_info", p.sku,
                    "rmaid", i.rmaId, "inrma", i.rmaId.isEmpty() ? "No" : "Yes",
                    "rmaavilreason", rma != null ? "Return requested" : p.returnable ? "" : "This product cannot be returned",
                    "retqty", rma == null ? "0" : rma.items.get(i.itemId)[0]));
        }
        if (children.isEmpty()) return fail("No such item");
        Shop.Address a = o.address;
        JsonObject address = a == null ? new JsonObject() : obj("id", a.id, "name", a.name, "address1", a.address1, "address2", a.address2,
                "city", a.city, "state", a.state, "postcode", a.postcode, "phone", a.phone, "landmark", a.landmark,
                "street", a.address1 + ", " + a.address2, "region", a.state, "pincode", a.postcode, "telephone", a.phone);
        boolean editable = o.items.stream().allMatch(i -> i.status.equals("processing") || i.status.equals("cancelled"));
        JsonObject databind = obj("addressdetails", address, "download_invoice", "https://api.shop.example/invoice/" + o.id + ".pdf",
                "paymentmethod", payTitle(o.paymethod), "subtotal", o.subtotal, "discount", o.discount, "walletam", o.wallet,
                "lulupoints", o.points, "shipping", o.shipping, "cash_on_delivery_fee", o.codFee, "grandtotal", o.grandTotal,
                "allow_edit", n(editable ? 0 : 1), "has_card", n(0), "couponCode", o.coupon);
        return obj("success", true, "data", obj("children", children), "databind", databind);
    }

    /** doCreateRMANew (multipart): a return or exchange of delivered items of one order. */
    private static Object createReturn(Shop shop, Req req) {
        Shop.Customer c = shop.customer(req.str("customerid"));
        Order found = new Order(shop, req.str("orderid"));
        if (c == null || found.order == null || !found.order.customer.equals(c.id)) return fail("No such order");
        JsonElement parsed = JsonParser.parseString(req.str("arraydata").isEmpty() ? "[]" : req.str("arraydata"));
        if (!parsed.isJsonArray() || parsed.getAsJsonArray().isEmpty()) return fail("Choose the items to return");
        Shop.Rma r = new Shop.Rma();
        r.id = shop.newId(); r.orderId = found.order.id; r.customer = c.id; r.created = Shop.now();
        r.type = req.str("rmareasontype"); r.remarks = req.str("remarks");
        for (JsonElement e : parsed.getAsJsonArray()) {
            Shop.OrderItem i = found.item(s(e, "key"));
            if (i == null) return fail("No such item in order " + found.order.id);
            if (!i.status.equals("delivered") || !i.rmaId.isEmpty()) return fail("Only delivered items can be returned");
            if (!shop.products.get(i.product).returnable) return fail(shop.products.get(i.product).name + " cannot be returned");
            int qty = s(e, "qty").isEmpty() ? i.qty : Integer.parseInt(s(e, "qty"));
            if (qty < 1 || qty > i.qty) return fail("Return between 1 and " + i.qty);
            if (s(e, "reason").isEmpty()) return fail("Choose a reason");
            r.items.put(i.itemId, new String[] {String.valueOf(qty), s(e, "reason"), s(e, "size"), s(e, "comment")});
            r.total += i.price * qty;
        }
        for (String itemId : r.items.keySet()) {
            Shop.OrderItem i = found.item(itemId);
            i.status = "return_requested";
            i.rmaId = r.id;
        }
        shop.rmas.put(r.id, r);
        req.files.keySet().forEach(k -> shop.uploads.put(shop.image("rma/" + r.id + "-" + k + ".jpg"), req.fields.get(k + ".filename")));
        return obj("success", true, "data", (r.type.equals("1") ? "Exchange" : "Return") + " request " + r.id + " created", "databind", "");
    }

    /** getmywalletamoount / lulupoints {customerid}: the movements, newest first (a credit expires a year on), and the balance. */
    private static Object history(Shop shop, Req req, String kind) {
        Shop.Customer c = shop.customer(req.str("customerid"));
        if (c == null) return fail("Please log in");
        List<JsonObject> out = new ArrayList<>();
        List<Shop.Txn> list = shop.wallet.stream().filter(x -> x.customer.equals(c.id) && x.kind.equals(kind))
                .sorted(Comparator.comparing((Shop.Txn x) -> x.date).reversed()).collect(Collectors.toList());
        int balance = kind.equals("points") ? c.points : c.wallet;
        for (Shop.Txn x : list) {
            boolean cod = shop.orders.containsKey(x.order) && shop.orders.get(x.order).paymethod.equals("cashondelivery");
            out.add(obj("id", x.id, "customer_id", c.id, "amount", x.amount, "status", "1",
                    "action", x.action, "order_id", x.order, "transaction_at", x.date, "currency_code", "INR", "curr_amount", x.amount,
                    "transaction_note", x.note, "expiry", (Integer.parseInt(x.date.substring(0, 4)) + 1) + x.date.substring(4, 10), "rma_id", x.rma, "customerName", c.firstname, "customer_email", c.email,
                    "is_withdraw", x.withdrawn ? "1" : "0", "wallet_amount", n(balance),
                    "can_wallet", x.action.equals("credit") && !x.order.isEmpty() && !cod ? "1" : "0"));
        }
        return obj("success", true, "data", out, "databind", obj("wallet_amount", c.wallet, "lulupoints", c.points));
    }

    private static StubServer.Raw page(String title, String text) {
        String html = "<html><body><h1>" + title + "</h1><p>" + text + "</p></body></html>";
        return new StubServer.Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    static String sha512(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("SHA-512").digest(s.getBytes(StandardCharsets.UTF_8));
        StringBuilder b = new StringBuilder();
        for (byte x : d) b.append(String.format("%02x", x));
        return b.toString();
    }
}
