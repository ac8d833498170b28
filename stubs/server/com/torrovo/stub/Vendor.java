package com.torrovo.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.torrovo.stub.Shop.fail;
import static com.torrovo.stub.Shop.obj;
import static com.torrovo.stub.Shop.ok;
import static com.torrovo.stub.Shop.s;

/** Seller onboarding: the form's required fields, the first-page check, document uploads, the final save. */
final class Vendor {
    private Vendor() { }

    private static final List<String> DOCUMENTS = List.of("pancard", "aadharcard", "cancelled_cheque", "company_seal", "signature");

    static void register(Map<String, StubServer.Handler> t, Shop shop) {
        List<JsonObject> vendors = shop.vendors;
        JsonObject form = shop.seed.getAsJsonObject("vendor_form");
        t.put("vendorform", req -> obj("success", true, "data", form));
        t.put("vendorvalidate", req -> {
            String error = personalError(shop, form, req, vendors);
            return error != null ? fail(error) : ok("Details verified");
        });
        t.put("vendorimage", req -> {
            String key = req.str("key");
            if (!DOCUMENTS.contains(key)) return fail("Unknown document " + key);
            if (!req.files.containsKey(key)) return fail("Choose a file for " + key);
            String name = key + "_" + shop.newId() + ".jpg";
            shop.uploads.put(name, req.fields.get(key + ".filename"));
            return obj("success", true, "data", name);
        });
        t.put("vendorsave", req -> {
            String error = personalError(shop, form, req, vendors);
            if (error != null) return fail(error);
            for (String group : List.of("choose_your_brands", "company_address_required", "warehouse_address_required",
                    "account_details_required", "document_required")) {
                for (Map.Entry<String, JsonElement> f : form.getAsJsonObject(group).entrySet()) {
                    if (f.getValue().getAsString().equals("1") && req.str(f.getKey()).isBlank()) return fail("Fill in " + f.getKey().replace('_', ' '));
                }
            }
            for (String doc : DOCUMENTS) {
                if (!req.str(doc).isEmpty() && !shop.uploads.containsKey(req.str(doc))) return fail("Upload " + doc.replace('_', ' ') + " again");
            }
            if (!req.str("postcode").matches("\\d{6}") || !req.str("warehouse_postcode").matches("\\d{6}")) return fail("Enter 6-digit pincodes");
            if (!req.str("ifsc_code").matches("[A-Za-z]{4}0[A-Za-z0-9]{6}")) return fail("Enter a valid 11-character IFSC code");
            JsonObject vendor = req.json.deepCopy();
            vendor.addProperty("id", shop.newId());
            vendor.remove("password");
            vendor.remove("password_confirmation");
            vendors.add(vendor);
            return ok("You have registered successfully.");
        });
    }

    /** The personal page: required fields, formats, password pair, and no second seller with the same e-mail or username. */
    private static String personalError(Shop shop, JsonObject form, Req req, List<JsonObject> vendors) {
        for (Map.Entry<String, JsonElement> f : form.getAsJsonObject("personal_information").entrySet()) {
            String k = f.getKey();
            boolean onFirstPage = List.of("name", "email", "username", "telephone", "gstnumber", "cin").contains(k);
            if (f.getValue().getAsString().equals("1") && (onFirstPage || req.json.has(k)) && req.str(k).isBlank()) {
                return "Fill in " + k.replace('_', ' ');
            }
        }
        if (!req.str("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return "Enter a valid e-mail address";
        if (!req.str("telephone").matches("\\d{10}")) return "Enter a 10-digit mobile number";
        if (!req.str("gstnumber").isEmpty() && !req.str("gstnumber").toUpperCase().matches("\\d{2}[A-Z]{5}\\d{4}[A-Z][A-Z\\d]Z[A-Z\\d]")) {
            return "Enter a valid 15-character GSTIN";
        }
        if (!req.str("cin").isEmpty() && req.str("cin").length() != 21) return "A CIN has 21 characters";
        for (JsonObject v : vendors) {
            if (s(v, "email").equalsIgnoreCase(req.str("email"))) return "A seller with this e-mail is already registered";
            if (s(v, "username").equalsIgnoreCase(req.str("username"))) return "The username " + req.str("username") + " is taken";
        }
        if (req.json.has("password")) {
            if (req.str("password").length() < 6) return "The password needs at least 6 characters";
            if (!req.str("password").equals(req.str("password_confirmation"))) return "The passwords do not match";
        }
        return null;
    }
}
