/*
 * Stand-in for the platform servers (see StubServer): one reply, JSON in the platform's wrapping or raw bytes.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A reply: status, content type, headers and a JSON value or bytes.
 */
class Resp {
    int status = 200;
    String contentType = "application/json; charset=utf-8";
    Map<String, String> headers = new LinkedHashMap<>();
    Object json;
    byte[] bytes;

    byte[] body() {
        if (bytes != null) {
            return bytes;
        }
        return json == null ? new byte[0] : json.toString().getBytes(StandardCharsets.UTF_8);
    }

    static Resp json(int status, Object json) {
        Resp r = new Resp();
        r.status = status;
        r.json = json;
        return r;
    }

    /** {"status":200,"result":result}. */
    static Resp ok(Object result) {
        return json(200, J.obj("status", 200, "result", result));
    }

    /** A page of a list: offset/limit from the query, {"status","result","page":{offset,limit,hasMore}}. */
    static Resp page(Req req, JSONArray all) {
        int offset = parseInt(req.q("offset"), 0);
        int limit = parseInt(req.q("limit"), 0);
        if (offset < 0) {
            offset = 0;
        }
        int end = limit > 0 ? Math.min(all.length(), offset + limit) : all.length();
        JSONArray part = new JSONArray();
        for (int i = offset; i < end; i++) {
            part.put(all.opt(i));
        }
        JSONObject page = J.obj("offset", offset, "limit", limit > 0 ? limit : all.length(),
                "hasMore", end < all.length());
        return json(200, J.obj("status", 200, "result", part, "page", page));
    }

    static Resp error(int status, String code, String message) {
        return json(status, J.obj("status", status, "code", code, "message", message,
                "traceId", UUID.randomUUID().toString()));
    }

    static Resp notFound(String what) {
        return error(404, "not_found", what + " not found");
    }

    static Resp badRequest(String message) {
        return error(400, "bad_request", message);
    }

    static Resp bytes(int status, String contentType, byte[] data) {
        Resp r = new Resp();
        r.status = status;
        r.contentType = contentType;
        r.bytes = data;
        return r;
    }

    static int parseInt(String s, int def) {
        try {
            return s == null || s.isEmpty() ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
