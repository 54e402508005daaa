/*
 * Stand-in for the platform servers (see StubServer): small helpers over org.json, whose JSONException is checked here.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON helpers that turn JSONException into an unchecked exception.
 */
final class J {
    private J() {
    }

    /** An object from key/value pairs. */
    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            put(o, (String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static JSONObject put(JSONObject o, String k, Object v) {
        try {
            return o.put(k, v == null ? JSONObject.NULL : v);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static JSONObject copy(JSONObject o) {
        try {
            return new JSONObject(o.toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static JSONArray copy(JSONArray a) {
        try {
            return new JSONArray(a.toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static List<JSONObject> list(JSONArray a) {
        List<JSONObject> out = new ArrayList<>();
        if (a != null) {
            for (int i = 0; i < a.length(); i++) {
                JSONObject o = a.optJSONObject(i);
                if (o != null) {
                    out.add(o);
                }
            }
        }
        return out;
    }

    static JSONArray arr(List<JSONObject> l) {
        JSONArray a = new JSONArray();
        for (JSONObject o : l) {
            a.put(o);
        }
        return a;
    }

    /** A string value at a dotted path ("status.value"), or the flat "status_value" form, or null. */
    static String str(JSONObject o, String path) {
        Object v = get(o, path);
        if (v == null || v == JSONObject.NULL) {
            return null;
        }
        String s = String.valueOf(v);
        return s.isEmpty() ? null : s;
    }

    static Object get(JSONObject o, String path) {
        if (o == null) {
            return null;
        }
        Object flat = o.opt(path.replace('.', '_'));
        if (flat != null && flat != JSONObject.NULL) {
            return flat;
        }
        Object cur = o;
        for (String p : path.split("\\.")) {
            if (!(cur instanceof JSONObject)) {
                return null;
            }
            cur = ((JSONObject) cur).opt(p);
        }
        return cur;
    }

    /** Fields only the app's local store keeps; never taken from a request. */
    private static final java.util.Set<String> LOCAL = new java.util.HashSet<>(java.util.Arrays.asList(
            "actionType", "amDataFrom", "entityStatus", "mId", "M_Id", "localEditable", "checkListAutoId"));

    /**
     * Sets the fields of src on dst, merging nested objects (flat "a_b" keys become nested); dates
     * ("...Date" fields) are stored as "yyyy-MM-dd HH:mm:ss".
     */
    static void merge(JSONObject dst, JSONObject src) {
        for (String k : src.keySet()) {
            Object v = src.opt(k);
            if (v == null || v == JSONObject.NULL || LOCAL.contains(k)) {
                continue;
            }
            if (k.endsWith("Date") || k.equals("date")) {
                java.util.Date d = Store.parseDate(v);
                if (d != null) {
                    v = Store.format(d);
                }
            }
            int u = k.indexOf('_');
            if (u > 0 && u < k.length() - 1 && !dst.has(k)) {
                String head = k.substring(0, u);
                JSONObject sub = dst.optJSONObject(head);
                if (sub == null) {
                    sub = new JSONObject();
                    put(dst, head, sub);
                }
                String rest = k.substring(u + 1);
                if (rest.equals("value") && !src.has(head + "_text") && sub.has("text")) {
                    put(sub, "text", v);
                }
                merge(sub, obj(rest, v));
                continue;
            }
            if (v instanceof JSONObject && dst.optJSONObject(k) != null) {
                JSONObject d = dst.optJSONObject(k);
                JSONObject sv = (JSONObject) v;
                if (sv.has("value") && !sv.has("text") && d.has("text")) {
                    // a new value without its text: the old text no longer belongs to it
                    put(d, "text", sv.opt("value"));
                }
                merge(d, sv);
            } else {
                put(dst, k, v);
            }
        }
    }
}
