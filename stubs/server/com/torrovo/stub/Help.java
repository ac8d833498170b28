package com.torrovo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.torrovo.stub.Shop.fail;
import static com.torrovo.stub.Shop.n;
import static com.torrovo.stub.Shop.obj;
import static com.torrovo.stub.Shop.ok;
import static com.torrovo.stub.Shop.s;

/** Help centre, queries and call-backs, the chat bot, FAQ, contact, policies, notifications. */
final class Help {
    private Help() { }

    static void register(Map<String, StubServer.Handler> t, Shop shop) {
        List<Shop.Query> queries = shop.queries;
        Map<String, String> cleared = new HashMap<>(); // device token or customer → notifications cleared until

        t.put("helpcenter", req -> {
            Shop.Customer c = shop.customer(req.str("customerid"));
            if (c == null) return fail("Please log in");
            List<JsonObject> out = new ArrayList<>();
            List<JsonObject> mine = new ArrayList<>();
            int unread = 0;
            for (Shop.Query q : queries) {
                if (!q.customer.equals(c.id)) continue;
                boolean fresh = !q.answer.isEmpty() && !q.read;
                if (fresh) unread++;
                mine.add(qa(q.text, q.answer.isEmpty() ? "We have your query (ref " + q.id + ") and will reply soon." : q.answer, fresh));
            }
            if (!mine.isEmpty()) {
                out.add(obj("section_title", "Recent Queries", "query_count", unread, "entity_id", "recent", "qa_data", mine));
            }
            for (JsonElement sec : shop.seed.getAsJsonArray("help")) {
                out.add(obj("section_title", s(sec, "title"), "query_count", "0", "entity_id", s(sec, "entity"), "qa_data", section(shop, s(sec, "entity"))));
            }
            return ok(out);
        });
        t.put("Helpcenterloadmore", req -> {
            Shop.Customer c = shop.customer(req.str("customerid"));
            if (c == null) return fail("Please log in");
            int size = Shop.num(shop.store, "page_size"), page = Math.max(1, req.num("page", 1));
            List<JsonObject> rows = new ArrayList<>();
            if (req.str("type").equals("4")) {
                for (Shop.Rma r : shop.rmas.values()) {
                    if (!r.customer.equals(c.id)) continue;
                    for (String itemId : r.items.keySet()) {
                        Shop.OrderItem i = orderItem(shop, r.orderId, itemId);
                        rows.add(helpItem(shop, r.orderId, i, r.created, r.status, section(shop, "4")));
                    }
                }
            } else {
                for (Shop.Order o : Orders.mine(shop, c)) {
                    for (Shop.OrderItem i : o.items) rows.add(helpItem(shop, o.id, i, o.created, i.status, section(shop, "2")));
                }
            }
            List<JsonObject> paged = rows.stream().skip((long) (page - 1) * size).limit(size).toList();
            return ok(List.of(obj(req.str("type").equals("4") ? "returns" : "orders", paged)));
        });
        t.put("helpcentercallme", req -> {
            Shop.Customer c = shop.customer(req.str("customerid"));
            if (c == null) return fail("Please log in");
            if (c.mobile.isEmpty()) return fail("Add your mobile number so that we can call you");
            shop.note("callme", req);
            return obj("success", true, "data", "We will call you on " + c.mobile + " within 24 hours", "databind", "");
        });
        t.put("helpcenterreadanswer", req -> {
            int marked = 0;
            for (Shop.Query q : queries) {
                if (q.customer.equals(req.str("customerid")) && !q.answer.isEmpty() && !q.read
                        && (req.str("queryid").equals("recent") || req.str("queryid").equals(q.id) || req.str("queryid").equals(q.type))) {
                    q.read = true;
                    marked++;
                }
            }
            return ok(marked + " answers read");
        });
        t.put("helpcenterquery", req -> {
            Shop.Customer c = shop.customer(req.str("customerid"));
            if (c == null) return fail("Please log in");
            if (req.str("query").isBlank()) return fail("Write your query first");
            Shop.Query q = new Shop.Query();
            q.id = shop.newId(); q.customer = c.id; q.orderId = req.str("orderid"); q.sku = req.str("sku");
            q.text = req.str("query").trim(); q.type = req.str("type"); q.created = Shop.now();
            queries.add(q);
            return ok("Your query has been submitted (ref " + q.id + "). We will reply within 24 hours.");
        });
        t.put("luluchatbot", req -> chat(shop, req, queries));
        t.put("faqlist", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : shop.seed.getAsJsonArray("faq")) out.add(obj("question", s(e, "question"), "answer", s(e, "answer")));
            return ok(out);
        });
        t.put("docontact", req -> {
            if (req.str("name").isBlank() || req.str("comment").isBlank()) return fail("Enter your name and message");
            if (!req.str("email").contains("@")) return fail("Enter a valid e-mail address");
            if (!req.str("telephone").matches("\\d{10}")) return fail("Enter a 10-digit mobile number");
            shop.note("contact", req);
            return ok("Thank you, " + req.str("name").trim() + ". We will get back to you soon.");
        });
        for (String policy : List.of("returnpolicy", "shippingpolicy")) {
            t.put(policy, req -> ok(obj("content", s(shop.seed.getAsJsonObject("policies"), policy))));
        }
        t.put("apireuest=checkallnotifications", req -> {
            String error = keysError(shop, req);
            if (error != null) return fail(error);
            String since = cleared.getOrDefault(who(req), "");
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : shop.seed.getAsJsonArray("notifications")) {
                if (s(e, "date").compareTo(since) <= 0) continue;
                out.add(obj("title", s(e, "title"), "date", s(e, "date"), "text", s(e, "text"), "image_url", shop.image(s(e, "image")),
                        "video_url", s(e, "video"), "product_id", s(e, "product"), "category_id", s(e, "category"), "search", s(e, "search")));
            }
            return ok(out);
        });
        t.put("apireuest=disablenotification", req -> {
            String error = keysError(shop, req);
            if (error != null) return fail(error);
            cleared.put(who(req), Shop.now());
            return ok("Notifications cleared");
        });
    }

    private static String who(Req req) {
        return req.str("customerId").isEmpty() ? "device:" + req.str("devicetoken") : req.str("customerId");
    }

    /** The notification calls carry the app's secure key and the md5 of the key server's user and password. */
    private static String keysError(Shop shop, Req req) throws Exception {
        if (!req.header("LuluSecureKey").equals(s(shop.keys, "secure_key"))) return "Invalid secure key";
        if (!req.str("soapUsernameapi").equals(Start.md5(s(shop.keys, "user"))) || !req.str("soapPasswordapi").equals(Start.md5(s(shop.keys, "pass")))) {
            return "Invalid api credentials";
        }
        return null;
    }

    private static JsonObject qa(String question, String answer, boolean unread) {
        return obj("question", question, "answer", answer, "call_us", "1", "call_me_back", "1", "email_us", "1", "unread", unread ? "1" : "0");
    }

    private static List<JsonObject> section(Shop shop, String entity) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement sec : shop.seed.getAsJsonArray("help")) {
            if (!s(sec, "entity").equals(entity)) continue;
            for (JsonElement q : sec.getAsJsonObject().getAsJsonArray("qa")) out.add(qa(s(q, "question"), s(q, "answer"), false));
        }
        return out;
    }

    private static Shop.OrderItem orderItem(Shop shop, String orderId, String itemId) {
        for (Shop.OrderItem i : shop.orders.get(orderId).items) if (i.itemId.equals(itemId)) return i;
        return null;
    }

    private static JsonObject helpItem(Shop shop, String orderId, Shop.OrderItem i, String date, String status, List<JsonObject> qa) {
        Shop.Product p = shop.products.get(i.product);
        return obj("increment_id", orderId, "item_id", i.itemId, "sku", p.sku, "name", p.name, "image", shop.productImage(p, 1),
                "price", i.price * i.qty, "date", date, "status", status, "status_date", date, "qa_data", qa);
    }

    // ---- chat bot ------------------------------------------------------------------------------

    private static JsonObject reply(Shop shop, JsonObject first, JsonObject second) {
        JsonArray data = new JsonArray();
        data.add(first);
        if (second != null) data.add(second);
        return obj("success", true, "data", data, "databind", obj("is_busy", n(Integer.parseInt(s(shop.seed.getAsJsonObject("chatbot"), "busy")))));
    }

    /** The bot's "nothing to say": success false with data as the list ChatBotResponse reads, so the app polls on. */
    private static JsonObject noReply(String message) {
        return obj("success", false, "message", message, "data", new JsonArray());
    }

    private static JsonObject answer(String text, boolean callMe, List<JsonObject> suggestions) {
        return obj("qa", Shop.arr(List.of(obj("question", "", "answer", text, "call_me", n(callMe ? 1 : 0),
                "suggestion", Shop.arr(suggestions)))));
    }

    /** Every help question with its answer, for the bot's free chat. */
    private static Map<String, String> knowledge(Shop shop) {
        Map<String, String> all = new LinkedHashMap<>();
        for (JsonElement sec : shop.seed.getAsJsonArray("help")) {
            for (JsonElement q : sec.getAsJsonObject().getAsJsonArray("qa")) all.put(s(q, "question"), s(q, "answer"));
        }
        for (JsonElement q : shop.seed.getAsJsonArray("faq")) all.put(s(q, "question"), s(q, "answer"));
        return all;
    }

    /**
     * luluchatbot {customerid, var1 bot, var2 option, var3 action, var4 item, var5 detail}: the opening menu; an
     * option's order items; an item's questions; a question's answer for that item; free chat answered from the
     * help texts (else handed to the team, with a call-back offer); a closing note.
     */
    private static Object chat(Shop shop, Req req, List<Shop.Query> queries) {
        Shop.Customer c = shop.customer(req.str("customerid"));
        if (c == null) return fail("Please log in to chat");
        JsonObject bot = shop.seed.getAsJsonObject("chatbot");
        String option = req.str("var2"), action = req.str("var3"), item = req.str("var4"), detail = req.str("var5");
        Map<String, String> known = knowledge(shop);
        List<JsonObject> suggestions = new ArrayList<>();
        known.keySet().stream().limit(4).forEach(q -> suggestions.add(obj("id", q, "label", q)));
        if (option.isEmpty() && action.isEmpty()) {
            List<JsonObject> options = new ArrayList<>();
            for (JsonElement o : bot.getAsJsonArray("options")) {
                String label = o.getAsString();
                String id = label.startsWith("Track") ? "order" : label.startsWith("Return") ? "return" : "others";
                options.add(obj("id", id, "label", label));
            }
            return reply(shop, obj("message", Shop.arr(List.of(obj("label", s(bot, "greeting")), obj("label", "Choose an option")))),
                    obj("option", Shop.arr(options)));
        }
        if (option.equals("others")) {
            switch (action) {
                case "start":
                    return reply(shop, answer("Ask me anything about your orders, returns or payments.", false, suggestions), null);
                case "close":
                    shop.note("chat closed", req);
                    return reply(shop, answer("Thanks for chatting with us!", false, List.of()), null);
                case "reply":
                    for (Shop.Query q : queries) {
                        if (q.customer.equals(c.id) && q.type.equals("Chatbot") && !q.answer.isEmpty() && !q.read) {
                            q.read = true;
                            return reply(shop, answer(q.answer, false, List.of()), null);
                        }
                    }
                    return noReply("No new messages");
                default:
                    if (req.files.size() > 0) {
                        shop.note("chat picture", req);
                        return reply(shop, answer("Thanks, we have your picture. Our team will look at it.", false, List.of()), null);
                    }
                    String text = item.trim();
                    if (known.containsKey(text)) return reply(shop, answer(known.get(text), false, suggestions), null);
                    String best = null;
                    int score = 0;
                    List<String> words = Arrays.asList(text.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9 ]", " ").split("\\s+"));
                    for (String q : known.keySet()) {
                        int k = (int) Arrays.stream(q.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9 ]", " ").split("\\s+"))
                                .filter(w -> w.length() > 3 && words.contains(w)).count();
                        if (k > score) { score = k; best = q; }
                    }
                    if (best != null) return reply(shop, answer(known.get(best), false, suggestions), null);
                    Shop.Query q = new Shop.Query();
                    q.id = shop.newId(); q.customer = c.id; q.orderId = ""; q.sku = ""; q.text = text; q.type = "Chatbot"; q.created = Shop.now();
                    queries.add(q);
                    return reply(shop, answer("I have passed this on to our team. Would you like a call back?", true, List.of()), null);
            }
        }
        // an order option: list the items, then an item's questions, then one answer
        List<Shop.Order> orders = Orders.mine(shop, c);
        if (action.isEmpty()) {
            List<JsonObject> items = new ArrayList<>();
            for (Shop.Order o : orders) {
                for (Shop.OrderItem i : o.items) {
                    if (option.equals("return") && !i.status.equals("delivered")) continue;
                    Shop.Product p = shop.products.get(i.product);
                    items.add(obj("order_id", o.id, "increment_id", o.id, "item_id", i.itemId, "item_name", p.name,
                            "item_image", shop.productImage(p, 1), "item_size", shop.sizeName(i.size), "item_color", shop.colourName(p),
                            "item_qty", i.qty, "item_total", i.price * i.qty, "status", i.status, "status_msg", "Ordered on " + o.created.substring(0, 10),
                            "status_image", shop.image("status-" + i.status + ".png"), "customer_id", c.id));
                }
            }
            return reply(shop, obj("message", Shop.arr(List.of(obj("label", items.isEmpty() ? "You have no items here yet" : "Choose an item"))),
                    "orders", Shop.arr(items)), null);
        }
        Shop.Order order = shop.orders.get(action);
        Shop.OrderItem it = order == null ? null : orderItem(shop, order.id, item);
        if (it == null || !order.customer.equals(c.id)) return noReply("No such order item");
        List<JsonObject> qs = new ArrayList<>();
        for (JsonObject q : section(shop, "2")) qs.add(q);
        if (it.status.equals("delivered")) qs.addAll(section(shop, "4"));
        if (detail.isEmpty()) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject q : qs) list.add(obj("question", s(q, "question"), "answer", s(q, "answer"), "call_me", n(0),
                    "suggestion", Shop.arr(List.of())));
            return reply(shop, obj("qa", Shop.arr(list)), null);
        }
        String name = shop.products.get(it.product).name, text;
        String d = detail.toLowerCase(Locale.ROOT);
        if (d.startsWith("where")) {
            text = "Your " + name + " is " + it.status.replace('_', ' ') + (it.status.equals("cancelled") ? "." : " (tracking LS" + it.itemId + ").");
        } else if (d.contains("cancel")) {
            text = it.status.equals("processing") ? "Your " + name + " has not shipped yet: tap Cancel on it in My Orders."
                    : "Your " + name + " is " + it.status.replace('_', ' ') + ", so it can no longer be cancelled.";
        } else {
            text = known.getOrDefault(detail, "");
            if (text.isEmpty()) return noReply("No answer for this question");
        }
        return reply(shop, answer(text, false, List.of()), null);
    }
}
