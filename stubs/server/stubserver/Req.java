/*
 * Stand-in for the platform servers (see StubServer): one incoming request, from HTTP or from a batch part.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A request: method, decoded path, query, headers and body; path variables are filled by the router.
 */
class Req {
    String method;
    String path;
    Map<String, String> query = new LinkedHashMap<>();
    Map<String, String> headers = new HashMap<>();
    byte[] raw = new byte[0];
    /** JSONObject, JSONArray or null. */
    Object json;
    Map<String, String> vars = new HashMap<>();
    /** The signed-in user's token entry, set by the API once the bearer token checks out. */
    Auth.Token token;
    /** Base URL the request came to. */
    String base;

    static Req from(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase();
        String rawPath = ex.getRequestURI().getRawPath();
        r.path = decodePath(rawPath);
        parseQuery(ex.getRequestURI().getRawQuery(), r.query);
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            if (!h.getValue().isEmpty()) {
                r.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
        }
        r.raw = StubServer.readAll(ex.getRequestBody());
        String ct = r.header("content-type");
        if (ct == null || !ct.toLowerCase().startsWith("multipart/")) {
            r.json = parseJson(StubServer.utf8(r.raw));
        }
        String host = r.header("host");
        r.base = "http://" + (host != null ? host : "127.0.0.1");
        return r;
    }

    /**
     * Builds a batch part: relative URL with its query, method and body (JSON value or JSON text).
     */
    static Req part(Req batch, String method, String relativeUrl, Object body) {
        Req r = new Req();
        r.method = method == null ? "GET" : method.toUpperCase();
        String url = relativeUrl == null ? "/" : relativeUrl;
        int q = url.indexOf('?');
        String p = q >= 0 ? url.substring(0, q) : url;
        if (p.startsWith("http://") || p.startsWith("https://")) {
            int s = p.indexOf('/', p.indexOf("//") + 2);
            p = s < 0 ? "/" : p.substring(s);
        }
        r.path = decodePath(p);
        if (q >= 0) {
            parseQuery(url.substring(q + 1), r.query);
        }
        r.headers.putAll(batch.headers);
        r.headers.remove("content-type");
        r.base = batch.base;
        r.token = batch.token;
        if (body instanceof String) {
            r.json = parseJson((String) body);
            r.raw = ((String) body).getBytes(StandardCharsets.UTF_8);
        } else if (body != null && body != JSONObject.NULL) {
            r.json = body;
            r.raw = body.toString().getBytes(StandardCharsets.UTF_8);
        }
        return r;
    }

    static Object parseJson(String s) {
        String t = s == null ? "" : s.trim();
        if (t.startsWith("{") || t.startsWith("[")) {
            try {
                return new JSONTokener(t).nextValue();
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    static String decodePath(String rawPath) {
        StringBuilder b = new StringBuilder();
        for (String seg : rawPath.split("/")) {
            if (seg.isEmpty()) {
                continue;
            }
            b.append('/').append(URLDecoder.decode(seg.replace("+", "%2B"), StandardCharsets.UTF_8));
        }
        return b.length() == 0 ? "/" : b.toString();
    }

    static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int e = pair.indexOf('=');
            String k = e >= 0 ? pair.substring(0, e) : pair;
            String v = e >= 0 ? pair.substring(e + 1) : "";
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    String header(String name) {
        return headers.get(name.toLowerCase());
    }

    String var(String name) {
        return vars.get(name);
    }

    /** The comma-separated ids of a path variable. */
    List<String> ids(String name) {
        List<String> out = new ArrayList<>();
        String v = vars.get(name);
        if (v != null) {
            for (String s : v.split(",")) {
                if (!s.trim().isEmpty()) {
                    out.add(s.trim());
                }
            }
        }
        return out;
    }

    String q(String name) {
        for (Map.Entry<String, String> e : query.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) {
                return e.getValue();
            }
        }
        return null;
    }

    JSONObject obj() {
        if (json instanceof JSONObject) {
            return (JSONObject) json;
        }
        if (json instanceof JSONArray && ((JSONArray) json).length() > 0
                && ((JSONArray) json).opt(0) instanceof JSONObject) {
            return ((JSONArray) json).optJSONObject(0);
        }
        return new JSONObject();
    }

    /** The body as a list of objects: an array as is, a single object as a one-element list. */
    List<JSONObject> objs() {
        List<JSONObject> out = new ArrayList<>();
        if (json instanceof JSONArray) {
            JSONArray a = (JSONArray) json;
            for (int i = 0; i < a.length(); i++) {
                if (a.opt(i) instanceof JSONObject) {
                    out.add(a.optJSONObject(i));
                }
            }
        } else if (json instanceof JSONObject) {
            out.add((JSONObject) json);
        }
        return out;
    }

    /** Form fields of an application/x-www-form-urlencoded body (or the JSON body's fields). */
    Map<String, String> form() {
        Map<String, String> m = new LinkedHashMap<>();
        if (json instanceof JSONObject) {
            JSONObject o = (JSONObject) json;
            for (String k : o.keySet()) {
                m.put(k, o.optString(k));
            }
        } else {
            parseQuery(StubServer.utf8(raw).trim(), m);
        }
        return m;
    }
}
