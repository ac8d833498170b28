package com.torrovo.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import static com.torrovo.stub.Shop.fail;
import static com.torrovo.stub.Shop.n;
import static com.torrovo.stub.Shop.obj;
import static com.torrovo.stub.Shop.ok;
import static com.torrovo.stub.Shop.s;

/** Reels: feed, likes/saves, follows, views, comments, profiles, creator shops, upload, music. */
final class Reels {
    private Reels() { }

    static void register(Map<String, StubServer.Handler> t, Shop shop) {
        t.put("lulureels", req -> {
            String me = req.str("customerid");
            List<Shop.Reel> all = shop.reels.values().stream().sorted(Comparator.comparing((Shop.Reel r) -> r.created).reversed())
                    .collect(Collectors.toList());
            Shop.Customer c = shop.customer(me);
            return obj("success", true, "data", page(shop, all, me, req.num("page", 1)), "databind", c == null ? "" : picture(shop, c));
        });
        t.put("lulureelslikesave", req -> {
            Shop.Reel r = shop.reels.get(req.str("reelid"));
            String me = req.str("customerid");
            if (r == null) return fail("No such reel");
            if (shop.customer(me) == null) return fail("Please log in");
            switch (req.str("type")) {
                case "1" -> r.likes.add(me);
                case "0" -> r.likes.remove(me);
                case "3" -> r.saves.add(me);
                case "2" -> r.saves.remove(me);
                default -> { return fail("Unknown type"); }
            }
            return obj("success", true, "data", r.likes.size() + " likes", "databind", "");
        });
        t.put("lulureelsfollow", req -> {
            Shop.Customer me = shop.customer(req.str("customerid")), other = shop.customer(req.str("followid"));
            if (me == null || other == null) return fail("No such user");
            if (me == other) return fail("You cannot follow yourself");
            if (req.str("type").equals("1")) me.following.add(other.id); else me.following.remove(other.id);
            return obj("success", true, "data", req.str("type").equals("1") ? "Following " + other.firstname : "Unfollowed " + other.firstname, "databind", "");
        });
        t.put("lulureelseen", req -> {
            Shop.Reel r = shop.reels.get(req.str("reelid"));
            if (r == null) return fail("No such reel");
            r.seenBy.add(req.str("customerid"));
            return obj("success", true, "data", String.valueOf(r.seenBy.size()), "databind", "");
        });
        t.put("lulureelsgetcomment", req -> {
            Shop.Reel r = shop.reels.get(req.str("reelid"));
            if (r == null) return fail("No such reel");
            return obj("success", true, "data", comments(shop, r), "databind", "");
        });
        t.put("lulureelscomment", req -> {
            Shop.Reel r = shop.reels.get(req.str("reelid"));
            if (r == null || shop.customer(req.str("customerid")) == null) return fail("Please log in to comment");
            if (req.str("comment").isBlank()) return fail("Write a comment first");
            r.comments.add(new String[] {shop.newId(), req.str("customerid"), req.str("comment").trim(), Shop.now()});
            return obj("success", true, "data", "Comment posted", "databind", "");
        });
        t.put("lulureelscommentdelete", req -> {
            for (Shop.Reel r : shop.reels.values()) {
                for (String[] c : r.comments) {
                    if (c[0].equals(req.str("commentid"))) {
                        if (!c[1].equals(req.str("customerid")) && !r.author.equals(req.str("customerid"))) return fail("You can delete only your comments");
                        r.comments.remove(c);
                        return obj("success", true, "data", "Comment deleted", "databind", "");
                    }
                }
            }
            return fail("No such comment");
        });
        t.put("lulureelsdelete", req -> {
            Shop.Reel r = shop.reels.get(req.str("reelid"));
            if (r == null) return fail("No such reel");
            if (!r.author.equals(req.str("customerid"))) return fail("You can delete only your reels");
            shop.reels.remove(r.id);
            return obj("success", true, "data", "Reel deleted", "databind", "");
        });
        t.put("lulureelsprofile", req -> profile(shop, req));
        t.put("lulureelsprofileupdate", req -> {
            Shop.Customer c = shop.customer(req.str("customerid"));
            if (c == null) return fail("Please log in");
            String username = req.str("username").trim();
            for (Shop.Customer o : shop.customers.values()) {
                if (o != c && o.username.equalsIgnoreCase(username)) return fail("The username " + username + " is taken");
            }
            if (!req.str("name").isBlank()) c.firstname = req.str("name").trim();
            if (!username.isEmpty()) c.username = username;
            c.description = req.str("description");
            if (req.files.containsKey("profile_image")) {
                c.profileImage = shop.image("profile/" + c.id + "-" + shop.newId() + ".png");
                shop.uploads.put(c.profileImage, req.fields.get("profile_image.filename"));
            }
            return obj("success", true, "data", "Profile updated", "databind", "");
        });
        t.put("usershop", req -> {
            Shop.Customer c = shop.customer(req.str("customerid"));
            if (c == null) return fail("No such user");
            Set<String> ids = new LinkedHashSet<>();
            shop.reels.values().stream().filter(r -> r.author.equals(c.id)).forEach(r -> ids.addAll(r.products));
            int size = Shop.num(shop.store, "page_size"), page = Math.max(1, req.num("page", 1));
            List<JsonObject> out = ids.stream().skip((long) (page - 1) * size).limit(size)
                    .map(id -> shop.card(shop.products.get(id), null)).collect(Collectors.toList());
            return ok(out);
        });
        t.put("reelsmusic", req -> {
            JsonObject music = shop.seed.getAsJsonObject("music"), data = new JsonObject();
            List<String> languages = new ArrayList<>();
            for (JsonElement l : music.getAsJsonArray("languages")) {
                languages.add(l.getAsString());
                List<JsonObject> tracks = new ArrayList<>();
                for (JsonElement m : music.getAsJsonArray("tracks")) {
                    if (s(m, "language").equals(l.getAsString())) {
                        tracks.add(obj("music_title", s(m, "title"), "music_url", shop.image("music/" + s(m, "file")),
                                "music_singer", "Lulu Studio", "music_thumbnail", shop.image("music/" + s(m, "file") + ".png")));
                    }
                }
                data.add(l.getAsString(), Shop.arr(tracks));
            }
            return obj("success", true, "data", data, "databind", obj("language", languages));
        });
        t.put("reelsupload", req -> {
            Shop.Customer c = shop.customer(req.str("customerid"));
            if (c == null) return fail("Please log in");
            if (!req.files.containsKey("video_url")) return fail("Choose a video");
            Shop.Reel r = new Shop.Reel();
            r.id = shop.newId(); r.author = c.id; r.caption = req.str("reel_title"); r.category = ""; r.created = Shop.now();
            shop.reels.put(r.id, r);
            return obj("success", true, "data", "Your reel is live", "databind", "");
        });
    }

    static String picture(Shop shop, Shop.Customer c) {
        return c.profileImage.isEmpty() ? shop.image("profile/" + c.id + ".png") : c.profileImage;
    }

    private static List<JsonObject> page(Shop shop, List<Shop.Reel> all, String me, int page) {
        int size = Shop.num(shop.store, "page_size");
        return all.stream().skip((long) (Math.max(1, page) - 1) * size).limit(size).map(r -> {
            JsonObject o = json(shop, r, me);
            o.add("comment_data", Shop.arr(comments(shop, r)));
            return o;
        }).collect(Collectors.toList());
    }

    private static List<JsonObject> comments(Shop shop, Shop.Reel r) {
        List<JsonObject> out = new ArrayList<>();
        for (String[] c : r.comments) {
            Shop.Customer who = shop.customer(c[1]);
            out.add(obj("comment_id", c[0], "customer_id", c[1], "customer_name", who.firstname, "customer_profile", picture(shop, who),
                    "comment", c[2], "created_at", c[3]));
        }
        return out;
    }

    /** One reel as the feeds read it (comment_data is added by the feeds that read it as a list). */
    static JsonObject json(Shop shop, Shop.Reel r, String me) {
        Shop.Customer author = shop.customer(r.author);
        Shop.Category cat = shop.categories.get(r.category);
        List<JsonObject> products = new ArrayList<>();
        for (String id : r.products) {
            Shop.Product p = shop.products.get(id);
            products.add(obj("id", p.id, "name", p.name, "image", shop.productImage(p, 1), "price", p.price,
                    "special_price", p.special, "special", p.special, "off", Shop.off(p)));
        }
        Shop.Customer viewer = shop.customer(me);
        JsonObject o = obj("id", r.id, "reel_id", r.id, "video_url", shop.image("reels/" + r.id + ".mp4"),
                "thumbnail_url", shop.image("reels/" + r.id + ".jpg"), "caption", r.caption, "auther_id", author.id,
                "auther_name", author.firstname, "profile_image", picture(shop, author), "profile_description", author.description,
                "like_count", r.likes.size(), "comment_count", r.comments.size(), "share_count", r.shares, "total_views", r.seenBy.size(),
                "is_liked", r.likes.contains(me) ? "1" : "0", "is_saved", r.saves.contains(me) ? "1" : "0",
                "is_followed", viewer != null && viewer.following.contains(author.id) ? "1" : "0", "product_list", products);
        // the app reads both objects on every reel: a reel without products or category sends them with empty values
        JsonObject first = products.isEmpty() ? new JsonObject() : products.get(0);
        o.add("product_data", obj("id", s(first, "id"), "name", s(first, "name"), "image", s(first, "image"),
                "price", s(first, "price"), "special_price", s(first, "special_price")));
        o.add("banner_data", cat == null ? obj("category_id", "", "category_name", "", "category_image", "")
                : obj("category_id", cat.id, "category_name", cat.name, "category_image", shop.image("category-" + cat.id + ".jpg")));
        return o;
    }

    private static JsonObject person(Shop shop, Shop.Customer c, Shop.Customer viewer) {
        return obj("customer_id", c.id, "customer_name", c.firstname, "username", c.username, "profile_image", picture(shop, c),
                "is_active", n(viewer != null && viewer.following.contains(c.id) ? 1 : 0));
    }

    /** lulureelsprofile {customerid: viewer, userid: whose ("0" = the viewer's own), page}. */
    private static Object profile(Shop shop, Req req) {
        Shop.Customer viewer = shop.customer(req.str("customerid"));
        String whose = req.str("userid").isEmpty() || req.str("userid").equals("0") ? req.str("customerid") : req.str("userid");
        Shop.Customer c = shop.customer(whose);
        if (c == null) return fail("No such user");
        List<Shop.Reel> own = shop.reels.values().stream().filter(r -> r.author.equals(c.id))
                .sorted(Comparator.comparing((Shop.Reel r) -> r.created).reversed()).collect(Collectors.toList());
        List<Shop.Reel> saved = shop.reels.values().stream().filter(r -> r.saves.contains(c.id)).collect(Collectors.toList());
        List<JsonObject> followers = new ArrayList<>(), following = new ArrayList<>();
        for (Shop.Customer o : shop.customers.values()) if (o.following.contains(c.id)) followers.add(person(shop, o, viewer));
        for (String id : c.following) following.add(person(shop, shop.customer(id), viewer));
        String me = viewer == null ? "0" : viewer.id;
        JsonObject data = obj("customer_name", c.firstname, "username", c.username, "profile_image", picture(shop, c),
                "profile_description", c.description, "followers", followers.size(), "following", following.size(),
                "followers_data", followers, "following_data", following,
                "reels", page(shop, own, me, req.num("page", 1)), "saved_reels", page(shop, saved, me, req.num("page", 1)),
                "isFollowed", n(viewer != null && viewer.following.contains(c.id) ? 1 : 0),
                "earncredit", Account.earned(shop, c), "couponcode", Account.shareCode(c), "coupontext", Account.shareText(shop),
                "shareprofile", s(shop.store, "site") + "reels/" + c.username);
        return obj("success", true, "data", data, "databind", "");
    }
}
