/*
 * Registers the account actions in the handler table, each as a lambda that reads request fields
 * and returns a reply built with Shop's ok, fail and obj helpers. All state lives in the Shop
 * passed in: customers, carts, wishlists, wallet entries and issued OTPs. The one exception is a
 * map local to register, from lower-cased e-mail to the OTP last accepted by accountverify, which
 * mobileupdate takes in place of the password. The password, OTP, mobile-update and social logins
 * that succeed all end in login, which adds the bag and wishlist counts.
 */
package com.torrovo.stub;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import static com.torrovo.stub.Shop.fail;
import static com.torrovo.stub.Shop.obj;
import static com.torrovo.stub.Shop.ok;
import static com.torrovo.stub.Shop.s;

/** Login (password, OTP, social), registration, password, profile, account deletion. */
final class Account {
    private Account() { }

    static void register(Map<String, StubServer.Handler> t, Shop shop) {
        Map<String, String> verified = new HashMap<>(); // e-mail → the OTP it last logged in with
        t.put("accountlogin", req -> {
            Shop.Customer c = shop.customerByLogin(req.str("username"));
            if (c == null || !c.password.equals(req.str("password"))) return fail("Invalid login or password");
            return login(shop, c);
        });
        t.put("mobilelogin", req -> {
            Shop.Customer c = shop.customerByLogin(req.str("mobile"));
            if (c == null || c.mobile.isEmpty() || !c.password.equals(req.str("password"))) return fail("Invalid mobile number or password");
            return login(shop, c);
        });
        t.put("accountotp", req -> sendOtp(shop, req.str("username"), false));
        t.put("otpsend", req -> sendOtp(shop, req.str("mobile"), true));
        t.put("newotp", req -> sendOtp(shop, req.str("username"), true));
        t.put("accountverify", req -> {
            String username = req.str("username");
            if (!shop.checkOtp(username, req.str("otp"))) return obj("success", false, "data", obj("message", "Invalid OTP, please try again"));
            Shop.Customer c = shop.customerByLogin(username);
            if (c == null) return ok(obj("customerID", "0", "message", "Please register to continue"));
            verified.put(c.email.toLowerCase(), req.str("otp"));
            return login(shop, c);
        });
        t.put("otpverify", req -> {
            String mobile = req.str("mobile");
            if (!shop.checkOtp(mobile, req.str("otp"))) return obj("success", false, "data", obj("message", "Invalid OTP, please try again"));
            Shop.Customer c = shop.customerByLogin(mobile);
            if (c == null) return ok(obj("customerID", "0", "message", "Please register to continue"));
            return login(shop, c);
        });
        t.put("mobileupdate", req -> {
            String mobile = req.str("mobile");
            Shop.Customer c = shop.customerByLogin(req.str("email"));
            if (c == null) return fail("No account for " + req.str("email"));
            boolean known = c.password.equals(req.str("password")) || req.str("emailotp").equals(verified.get(c.email.toLowerCase()));
            if (!known) return fail("Please log in again");
            Shop.Customer other = shop.customerByLogin(mobile);
            if (other != null && other != c) return fail("This mobile number is linked to another account");
            if (!mobile.matches("\\d{10}")) return fail("Enter a 10-digit mobile number");
            if (!shop.checkOtp(mobile, req.str("otp"))) return fail("Invalid OTP, please try again");
            c.mobile = mobile;
            return login(shop, c);
        });
        t.put("dosocialsignup", req -> {
            String email = req.str("email").trim();
            if (!email.contains("@")) return fail("A valid e-mail is needed");
            Shop.Customer c = shop.customerByLogin(email);
            if (c == null) {
                String mobile = req.str("mobilenumber");
                if (shop.customerByLogin(mobile) != null) mobile = "";
                c = create(shop, req.str("firstname"), email, mobile, req.str("password"));
            }
            return login(shop, c);
        });
        t.put("checkemail", req -> {
            String email = req.str("email").trim();
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail("Enter a valid e-mail address");
            if (shop.customerByLogin(email) != null) return fail("An account with this e-mail already exists. Please sign in.");
            return ok("E-mail is available");
        });
        t.put("doregister", req -> {
            String email = req.str("email").trim(), mobile = req.str("mobile_no").trim();
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail("Enter a valid e-mail address");
            if (shop.customerByLogin(email) != null) return fail("An account with this e-mail already exists");
            if (!mobile.isEmpty() && shop.customerByLogin(mobile) != null) return fail("This mobile number is linked to another account");
            if (req.str("password").length() < 6) return fail("The password needs at least 6 characters");
            if (req.str("firstname").isBlank()) return fail("Enter your name");
            Shop.Customer c = create(shop, req.str("firstname").trim(), email, mobile, req.str("password"));
            return obj("success", true, "data", "Welcome, " + c.firstname + "! Your account is ready.",
                    "databind", obj("customerId", c.id, "user", c.firstname, "user email", c.email));
        });
        t.put("forgotPass", req -> {
            Shop.Customer c = shop.customerByLogin(req.str("email"));
            if (c == null || !req.str("email").contains("@")) return fail("No account for " + req.str("email"));
            String token = shop.token();
            System.out.println("[stub] password reset link for " + c.email + ": " + s(shop.store, "site") + "reset/" + token);
            shop.note("forgotPass", req);
            return ok("We have sent a password reset link to " + c.email);
        });
        t.put("dopassupdate", req -> {
            Shop.Customer c = shop.customerByLogin(req.str("email"));
            if (c == null) return fail("No account for " + req.str("email"));
            if (!c.password.equals(req.str("oldpassword"))) return fail("The current password is wrong");
            if (req.str("newpassword").length() < 6) return fail("The new password needs at least 6 characters");
            c.password = req.str("newpassword");
            return ok("Your password has been changed");
        });
        t.put("doGetProfile", req -> {
            Shop.Customer c = shop.customer(req.str("customerid"));
            if (c == null) return fail("No such customer");
            return obj("success", true, "data", "", "databind", obj("firstname", c.firstname, "email", c.email, "mobile", c.mobile));
        });
        t.put("doProfileupdate", req -> {
            Shop.Customer c = shop.customer(req.str("customerid"));
            if (c == null) return fail("No such customer");
            String email = req.str("email").trim();
            Shop.Customer other = shop.customerByLogin(email);
            if (other != null && other != c) return fail("An account with this e-mail already exists");
            if (!email.contains("@") || req.str("firstname").isBlank()) return fail("Enter your name and a valid e-mail");
            c.firstname = req.str("firstname").trim();
            c.email = email;
            return ok("Profile updated");
        });
        t.put("lulucstrprofileinfo", req -> {
            Shop.Customer c = shop.customer(req.str("customerid"));
            if (c == null) return fail("Please log in");
            long followers = shop.customers.values().stream().filter(o -> o.following.contains(c.id)).count();
            return obj("success", true, "data", obj("profile_pic", Reels.picture(shop, c), "followers", followers,
                    "following", c.following.size(), "profile_description", c.description, "coupontext", shareText(shop),
                    "couponcode", shareCode(c), "earncredit", earned(shop, c), "profile_banner", shop.image("profile/banner-" + c.id + ".jpg")),
                    "databind", "");
        });
        t.put("deleteaccount", req -> {
            JsonObject d = shop.seed.getAsJsonObject("delete_account");
            return obj("success", true, "data", obj("title", s(d, "title"), "content", s(d, "content")), "databind", "");
        });
        t.put("deletemyaccount", req -> {
            Shop.Customer c = shop.customer(req.str("customerid"));
            if (c == null || !c.email.equalsIgnoreCase(req.str("email"))) return fail("No such account");
            shop.customers.remove(c.id);
            shop.carts.remove(c.id);
            shop.wishlists.remove(c.id);
            return obj("success", true, "data", "Your account has been deleted", "databind", "");
        });
    }

    static Shop.Customer create(Shop shop, String name, String email, String mobile, String password) {
        Shop.Customer c = new Shop.Customer();
        c.id = shop.newId(); c.firstname = name; c.email = email; c.mobile = mobile; c.password = password;
        c.username = email.split("@")[0]; c.description = "";
        shop.customers.put(c.id, c);
        return c;
    }

    /** The reply of every login: who, whether a mobile number and an address are on file, bag and wishlist counts. */
    static JsonObject login(Shop shop, Shop.Customer c) {
        int items = shop.carts.containsKey(c.id) ? Cart.count(shop.cart(c.id)) : 0;
        return ok(obj("customerID", c.id, "email", c.email, "is_mobile", c.mobile.isEmpty() ? "0" : "1",
                "adressexists", !c.addresses.isEmpty(), "username", c.firstname, "items", items,
                "wishcount", shop.wishlist(c.id).size()));
    }

    private static Object sendOtp(Shop shop, String to, boolean mobileOnly) {
        String t = to.trim();
        if (mobileOnly ? !t.matches("\\d{10}") : !(t.matches("\\d{10}") || t.contains("@"))) {
            return fail(mobileOnly ? "Enter a 10-digit mobile number" : "Enter your e-mail or 10-digit mobile number");
        }
        shop.issueOtp(t);
        return ok("OTP sent to " + t);
    }

    static String shareCode(Shop.Customer c) {
        return "LULU" + c.id;
    }

    static String shareText(Shop shop) {
        return "Friends get 10% off with your code; you earn Rs 100 on their first order";
    }

    /** Credits earned through the share code. */
    static String earned(Shop shop, Shop.Customer c) {
        return String.valueOf(shop.wallet.stream().filter(t -> t.customer.equals(c.id) && t.note.startsWith("Referral"))
                .mapToInt(t -> t.amount).sum());
    }
}
