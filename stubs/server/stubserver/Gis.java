/*
 * Stand-in for the agency's GIS map service and geocoder (see StubServer): ArcGIS-REST-shaped service info,
 * identify and query on /arcgis/rest/services/{service}/MapServer, and reverse geocoding, from data.json.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Features are parcels with a WGS84 extent [xmin, ymin, xmax, ymax]; points in Web Mercator are converted.
 */
final class Gis {
    private Gis() {
    }

    static Resp handle(Store store, Req r) {
        String[] s = r.path.split("/");
        // "", arcgis, rest, services, {service}, MapServer, [identify | {layer}, query]
        if (s.length < 6 || !s[5].equalsIgnoreCase("MapServer")) {
            return Resp.error(404, "not_found", "No such map service path: " + r.path);
        }
        JSONObject svc = Store.find(store.list("gisServices"), "name", s[4]);
        if (svc == null) {
            return Resp.error(404, "not_found", "No such map service: " + s[4]);
        }
        if (s.length == 6) {
            return Resp.json(200, info(svc));
        }
        if (s[6].equalsIgnoreCase("identify")) {
            return Resp.json(200, identify(store, svc, r));
        }
        if (s.length == 8 && s[7].equalsIgnoreCase("query")) {
            return Resp.json(200, query(store, svc, s[6], r));
        }
        if (s.length == 7) {
            JSONObject layer = Store.find(svc.optJSONArray("layers"), "id", s[6]);
            return layer == null ? Resp.error(404, "not_found", "No such layer") : Resp.json(200, layer);
        }
        return Resp.error(404, "not_found", "No such map service path: " + r.path);
    }

    private static JSONObject info(JSONObject svc) {
        // Spatial reference and units are fixed at 4326 and decimal degrees in this stub, and
        // initialExtent simply repeats fullExtent, whatever the stored service data says.
        return J.obj("serviceDescription", svc.optString("description"), "mapName", svc.optString("name"),
                "layers", svc.optJSONArray("layers"), "spatialReference", J.obj("wkid", 4326),
                "fullExtent", svc.opt("fullExtent"), "initialExtent", svc.opt("fullExtent"),
                "units", "esriDecimalDegrees", "singleFusedMapCache", false);
    }

    /** [lon, lat] of "x,y" or {"x":..,"y":..}, Web Mercator turned to WGS84. */
    static double[] point(String geometry) {
        if (geometry == null || geometry.isEmpty()) {
            return null;
        }
        double x;
        double y;
        Object g = Req.parseJson(geometry);
        if (g instanceof JSONObject) {
            x = ((JSONObject) g).optDouble("x");
            y = ((JSONObject) g).optDouble("y");
        } else {
            String[] p = geometry.split(",");
            if (p.length < 2) {
                return null;
            }
            x = Double.parseDouble(p[0].trim());
            y = Double.parseDouble(p[1].trim());
        }
        // The coordinate system is guessed from the number range alone, so any inSR parameter or
        // spatialReference inside the geometry is ignored, whereas an ArcGIS REST service reads
        // the input spatial reference from the request.
        if (Math.abs(x) > 180 || Math.abs(y) > 90) {
            double lon = x / 6378137.0 * 180 / Math.PI;
            double lat = (2 * Math.atan(Math.exp(y / 6378137.0)) - Math.PI / 2) * 180 / Math.PI;
            return new double[] {lon, lat};
        }
        return new double[] {x, y};
    }

    private static JSONArray pair(double x, double y) {
        JSONArray a = new JSONArray();
        a.put((Object) Double.valueOf(x));
        a.put((Object) Double.valueOf(y));
        return a;
    }

    private static boolean inside(JSONObject f, double[] p) {
        JSONArray e = f.optJSONArray("extent");
        return e != null && p != null && p[0] >= e.optDouble(0) && p[0] <= e.optDouble(2)
                && p[1] >= e.optDouble(1) && p[1] <= e.optDouble(3);
    }

    private static JSONObject feature(JSONObject f) {
        JSONArray e = f.optJSONArray("extent");
        JSONArray ring = new JSONArray();
        if (e != null) {
            ring.put(pair(e.optDouble(0), e.optDouble(1)));
            ring.put(pair(e.optDouble(0), e.optDouble(3)));
            ring.put(pair(e.optDouble(2), e.optDouble(3)));
            ring.put(pair(e.optDouble(2), e.optDouble(1)));
            ring.put(pair(e.optDouble(0), e.optDouble(1)));
        }
        return J.obj("attributes", f.optJSONObject("attributes"), "geometry",
                J.obj("rings", new JSONArray().put(ring), "spatialReference", J.obj("wkid", 4326)));
    }

    /**
     * Matches only by the point lying inside each feature's extent box, and ignores the tolerance,
     * mapExtent, imageDisplay and layers parameters that the ArcGIS REST identify operation uses
     * to choose layers and widen the search around the point.
     */
    private static JSONObject identify(Store store, JSONObject svc, Req r) {
        double[] p = point(r.q("geometry"));
        JSONArray results = new JSONArray();
        for (JSONObject f : J.list(svc.optJSONArray("features"))) {
            if (inside(f, p)) {
                JSONObject layer = Store.find(svc.optJSONArray("layers"), "id", f.optString("layerId"));
                JSONObject ft = feature(f);
                J.put(ft, "layerId", f.opt("layerId"));
                J.put(ft, "layerName", layer == null ? null : layer.optString("name"));
                J.put(ft, "displayFieldName", f.optString("idField"));
                J.put(ft, "value", f.optJSONObject("attributes").opt(f.optString("idField")));
                results.put(ft);
            }
        }
        return J.obj("results", results);
    }

    /** Features of one layer: by point ("geometry"), by "where" of the form FIELD = 'value', or all. */
    private static JSONObject query(Store store, JSONObject svc, String layerId, Req r) {
        double[] p = point(r.q("geometry"));
        String where = r.q("where");
        String field = null;
        String value = null;
        // Only a single FIELD = 'value' test is understood here, compared case-insensitively,
        // while an ArcGIS REST query evaluates a full SQL where clause, so AND, OR, LIKE or other
        // operators are not evaluated as a real service would.
        if (where != null && where.contains("=")) {
            field = where.substring(0, where.indexOf('=')).trim();
            value = where.substring(where.indexOf('=') + 1).trim().replace("'", "");
        }
        JSONArray features = new JSONArray();
        for (JSONObject f : J.list(svc.optJSONArray("features"))) {
            if (!layerId.equals(f.optString("layerId"))) {
                continue;
            }
            if (p != null && !inside(f, p)) {
                continue;
            }
            if (field != null && !value.equalsIgnoreCase(f.optJSONObject("attributes").optString(field))) {
                continue;
            }
            features.put(feature(f));
        }
        return J.obj("features", features, "geometryType", "esriGeometryPolygon",
                "spatialReference", J.obj("wkid", 4326));
    }

    /** The record address nearest the given point. */
    static Resp reverse(Store store, Req r) {
        double lon = Double.parseDouble(r.q("longitude") == null ? "0" : r.q("longitude"));
        double lat = Double.parseDouble(r.q("latitude") == null ? "0" : r.q("latitude"));
        JSONObject best = null;
        double bestD = Double.MAX_VALUE;
        for (JSONObject rec : J.list(store.list("records"))) {
            for (JSONObject a : J.list(rec.optJSONArray("addresses"))) {
                double dx = a.optDouble("xCoordinate", 1e9) - lon;
                double dy = a.optDouble("yCoordinate", 1e9) - lat;
                double d = dx * dx + dy * dy;
                if (d < bestD) {
                    bestD = d;
                    best = a;
                }
            }
        }
        if (best == null || bestD > 0.01) {
            return Resp.error(404, "not_found", "No address found at this place.");
        }
        String text = best.optString("streetAddress", best.optString("addressLine1")) + ", " + best.optString("city")
                + ", " + J.str(best, "state.value") + " " + best.optString("postalCode");
        return Resp.json(200, J.obj("status", 200, "address", J.obj("latitude", String.valueOf(lat),
                "longitude", String.valueOf(lon), "addressFormat", text)));
    }
}
