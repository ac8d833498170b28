package com.torrovo.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request as the app sends it: a JSON body (Volley JsonObjectRequest, OkHttp, Retrofit
 * {@code @Body}), a form (Volley getParams), the URL query (Retrofit {@code @Query} on a POST), or
 * multipart parts (Retrofit {@code @Part}: text parts are fields, file parts go to {@link #files}).
 */
public final class Req {
    public final String method;
    public final String path;
    public final Map<String, String> headers = new HashMap<>();
    public final Map<String, String> fields = new LinkedHashMap<>();
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public JsonObject json = new JsonObject();

    private Req(String method, String path) {
        this.method = method;
        this.path = path;
    }

    static Req read(HttpExchange ex) throws IOException {
        Req r = new Req(ex.getRequestMethod(), ex.getRequestURI().getRawPath());
        ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) form(query, r.fields);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = r.headers.getOrDefault("content-type", "").toLowerCase();
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type.startsWith("multipart/")) {
            multipart(body, type, r);
        } else if (type.contains("json") || text.startsWith("{")) {
            if (!text.isEmpty()) {
                JsonElement e = JsonParser.parseString(text);
                if (e.isJsonObject()) r.json = e.getAsJsonObject();
            }
        } else if (!text.isEmpty()) {
            form(text, r.fields);
        }
        return r;
    }

    /** The field as a string ("" when absent): JSON body first, then form, query and text parts. */
    public String str(String key) {
        JsonElement e = json.get(key);
        if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        String v = fields.get(key);
        return v == null ? "" : v;
    }

    public boolean has(String key) {
        return !str(key).isEmpty();
    }

    public int num(String key, int fallback) {
        try {
            return Integer.parseInt(str(key).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public String header(String name) {
        return headers.getOrDefault(name.toLowerCase(), "");
    }

    private static void form(String s, Map<String, String> into) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** multipart/form-data: each part's name from Content-Disposition; a part with a filename is a file. */
    private static void multipart(byte[] body, String type, Req r) {
        int b = type.indexOf("boundary=");
        if (b < 0) return;
        String boundary = type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        // ISO-8859-1 keeps one char per byte, so file bytes survive the split
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attr(head, "name");
            if (name == null) continue;
            String filename = attr(head, "filename");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (filename != null) {
                r.files.put(name, bytes);
                r.fields.put(name + ".filename", filename);
            } else {
                r.fields.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String head, String attr) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + attr + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }
}
