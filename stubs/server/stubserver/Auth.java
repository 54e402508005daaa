/*
 * Stand-in for the platform's OAuth sign-in (see StubServer): /oauth2/token (password, refresh_token and
 * authorization_code grants) and /oauth2/authorize (the web login form), with tokens that expire.
 */
package stubserver;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Users and passwords come from the data file; tokens live in memory.
 */
class Auth {
    private final Store store;
    private volatile long lifetimeMillis = 3600_000L;
    private final Map<String, Token> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, Token> refreshTokens = new ConcurrentHashMap<>();
    private final Map<String, Token> codes = new ConcurrentHashMap<>();

    /** One sign-in: who, where, and until when its access token holds. */
    static class Token {
        String access;
        String refresh;
        JSONObject user;
        String agency;
        String environment;
        String scope;
        long expiresAt;

        String userId() {
            return user.optString("userId");
        }
    }

    Auth(Store store) {
        this.store = store;
    }

    void setTokenLifetimeSeconds(int seconds) {
        lifetimeMillis = seconds * 1000L;
    }

    Resp handle(Req req) {
        String path = req.path.toLowerCase();
        if (path.equals("/oauth2/token") && req.method.equals("POST")) {
            return token(req.form());
        }
        if (path.equals("/oauth2/authorize")) {
            return req.method.equals("POST") ? authorizePost(req.form()) : authorizeForm(req.query, null);
        }
        return Resp.error(404, "not_found", "no such path: " + req.path);
    }

    /**
     * The token of an API call, or null with the refusal put into out[0].
     */
    Token check(Req req, Resp[] out) {
        String h = req.header("authorization");
        if (h == null || !h.regionMatches(true, 0, "Bearer ", 0, 7)) {
            out[0] = Resp.error(401, "invalid_token", "An access token is required.");
            return null;
        }
        Token t = accessTokens.get(h.substring(7).trim());
        if (t == null) {
            out[0] = Resp.error(401, "invalid_token", "The access token is not valid.");
            return null;
        }
        if (System.currentTimeMillis() >= t.expiresAt) {
            out[0] = Resp.error(401, "token_expired", "The access token has expired.");
            return null;
        }
        return t;
    }

    private Resp token(Map<String, String> f) {
        String grant = f.get("grant_type");
        if ("password".equals(grant)) {
            String agency = f.containsKey("agency_name") ? f.get("agency_name") : f.get("agency");
            String env = f.get("environment");
            JSONObject user = findUser(agency, f.get("username"), f.get("password"), env);
            if (user == null) {
                return refuse("invalid_grant", "The agency, user name, password or environment is not valid.");
            }
            return issue(newToken(user, agency, env, f.get("scope")));
        }
        if ("refresh_token".equals(grant)) {
            Token old = f.get("refresh_token") == null ? null : refreshTokens.get(f.get("refresh_token"));
            if (old == null) {
                return refuse("invalid_grant", "The refresh token is not valid.");
            }
            return issue(newToken(old.user, old.agency, old.environment, old.scope));
        }
        // The authorization_code grant checks only that the code exists and has not been used,
        // since it is removed on use; the request's client_id and redirect_uri are ignored. OAuth
        // 2.0 requires a redirect_uri sent to /oauth2/authorize to be sent again here and to
        // match. The password grant likewise asks for no client credentials.
        if ("authorization_code".equals(grant)) {
            Token pending = f.get("code") == null ? null : codes.remove(f.get("code"));
            if (pending == null) {
                return refuse("invalid_grant", "The authorization code is not valid.");
            }
            return issue(newToken(pending.user, pending.agency, pending.environment, pending.scope));
        }
        return refuse("unsupported_grant_type", "Unsupported grant type: " + grant);
    }

    private Resp refuse(String error, String description) {
        return Resp.json(400, J.obj("error", error, "error_description", description));
    }

    private Token newToken(JSONObject user, String agency, String env, String scope) {
        Token t = new Token();
        t.access = UUID.randomUUID().toString().replace("-", "");
        t.refresh = UUID.randomUUID().toString().replace("-", "");
        t.user = user;
        t.agency = agency == null || agency.isEmpty() ? store.object("agency").optString("name") : agency.toUpperCase();
        t.environment = env == null || env.isEmpty() ? firstEnvironment() : env.toUpperCase();
        t.scope = scope == null ? "" : scope;
        t.expiresAt = System.currentTimeMillis() + lifetimeMillis;
        return t;
    }

    private Resp issue(Token t) {
        accessTokens.put(t.access, t);
        refreshTokens.put(t.refresh, t);
        return Resp.json(200, J.obj("access_token", t.access, "token_type", "bearer",
                "expires_in", lifetimeMillis / 1000, "refresh_token", t.refresh, "scope", t.scope));
    }

    private String firstEnvironment() {
        return store.object("agency").optJSONArray("environments").optString(0);
    }

    /** The user of the data file matching all four, or null. Agency and environment may be left out. */
    JSONObject findUser(String agency, String username, String password, String env) {
        JSONObject a = store.object("agency");
        if (agency != null && !agency.isEmpty() && !agency.equalsIgnoreCase(a.optString("name"))) {
            return null;
        }
        if (env != null && !env.isEmpty()) {
            boolean known = false;
            for (int i = 0; i < a.optJSONArray("environments").length(); i++) {
                known |= a.optJSONArray("environments").optString(i).equalsIgnoreCase(env);
            }
            if (!known) {
                return null;
            }
        }
        JSONObject u = store.find("users", "username", username);
        if (u == null || password == null || !password.equals(u.optString("password"))) {
            return null;
        }
        return u;
    }

    private Resp authorizeForm(Map<String, String> q, String error) {
        StringBuilder h = new StringBuilder();
        h.append("<!DOCTYPE html><html><head><title>Sign in</title></head><body><h1>Sign in</h1>");
        if (error != null) {
            h.append("<p class=\"error\">").append(esc(error)).append("</p>");
        }
        h.append("<form method=\"post\" action=\"/oauth2/authorize\">");
        for (String k : new String[] {"client_id", "redirect_uri", "response_type", "scope", "state"}) {
            h.append("<input type=\"hidden\" name=\"").append(k).append("\" value=\"")
                    .append(esc(q.getOrDefault(k, ""))).append("\">");
        }
        h.append("<label>Agency <input name=\"agency_name\" value=\"").append(esc(q.getOrDefault("agency_name", "")))
                .append("\"></label><br>");
        h.append("<label>User name <input name=\"username\" value=\"").append(esc(q.getOrDefault("username", "")))
                .append("\"></label><br>");
        h.append("<label>Password <input type=\"password\" name=\"password\"></label><br>");
        h.append("<label>Environment <input name=\"environment\" value=\"")
                .append(esc(q.getOrDefault("environment", ""))).append("\"></label><br>");
        h.append("<button type=\"submit\">Sign in</button></form></body></html>");
        return Resp.bytes(200, "text/html; charset=utf-8", h.toString().getBytes(StandardCharsets.UTF_8));
    }

    private Resp authorizePost(Map<String, String> f) {
        String redirect = f.get("redirect_uri");
        if (redirect == null || redirect.isEmpty()) {
            return Resp.bytes(400, "text/plain", "redirect_uri is required".getBytes(StandardCharsets.UTF_8));
        }
        JSONObject user = findUser(f.get("agency_name"), f.get("username"), f.get("password"), f.get("environment"));
        if (user == null) {
            f.remove("password");
            return authorizeForm(f, "The agency, user name, password or environment is not valid.");
        }
        Token pending = newToken(user, f.get("agency_name"), f.get("environment"), f.get("scope"));
        String code = UUID.randomUUID().toString().replace("-", "");
        codes.put(code, pending);
        String location = redirect + (redirect.contains("?") ? "&" : "?") + "code=" + enc(code)
                + (f.get("state") != null && !f.get("state").isEmpty() ? "&state=" + enc(f.get("state")) : "");
        Resp r = Resp.bytes(302, "text/plain", new byte[0]);
        r.headers.put("Location", location);
        return r;
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
