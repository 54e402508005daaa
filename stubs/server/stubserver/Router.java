/*
 * Stand-in for the platform servers (see StubServer): maps method and path templates ("/v4/records/{id}") to handlers.
 */
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Path templates, matched segment by segment and case-insensitively; the match with the most literal
 * segments wins.
 */
class Router {
    /** A matched route and its path variables. */
    static class Match {
        Api.Handler handler;
        Map<String, String> vars = new HashMap<>();
    }

    private static class Route {
        String method;
        String[] segs;
        Api.Handler handler;
    }

    private final List<Route> routes = new ArrayList<>();

    void add(String method, String template, Api.Handler handler) {
        Route r = new Route();
        r.method = method;
        r.segs = split(template);
        r.handler = handler;
        routes.add(r);
    }

    Match match(String method, String path) {
        String[] segs = split(path);
        Match best = null;
        int bestScore = -1;
        for (Route r : routes) {
            if (!r.method.equals(method) || r.segs.length != segs.length) {
                continue;
            }
            Map<String, String> vars = new HashMap<>();
            int score = 0;
            boolean ok = true;
            for (int i = 0; i < segs.length && ok; i++) {
                String t = r.segs[i];
                if (t.startsWith("{") && t.endsWith("}")) {
                    vars.put(t.substring(1, t.length() - 1), segs[i]);
                } else if (t.equalsIgnoreCase(segs[i])) {
                    score++;
                } else {
                    ok = false;
                }
            }
            if (ok && score > bestScore) {
                best = new Match();
                best.handler = r.handler;
                best.vars = vars;
                bestScore = score;
            }
        }
        return best;
    }

    private static String[] split(String path) {
        List<String> out = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) {
                out.add(s);
            }
        }
        return out.toArray(new String[0]);
    }
}
