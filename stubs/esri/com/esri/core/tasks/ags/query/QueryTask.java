/*
 * Stand-in for ESRI ArcGIS for Android (com.esri.core.tasks.ags.query.QueryTask): sends a query to the
 * ArcGIS REST layer it is given ({service url}/{layer id}/query, f=json) and reads the features of the
 * reply. Written from the app's calls, not from ESRI's code.
 */
package com.esri.core.tasks.ags.query;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.Point;
import com.esri.core.io.EsriSecurityException;
import com.esri.core.io.RestClient;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.FeatureSet;
import com.esri.core.map.Graphic;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Queries the features of one layer of a map service. Blocks: run it off the main thread.
 */
public class QueryTask {

	private final String url;
	private final UserCredentials credentials;

	/**
	 * @param url the layer, e.g. http://host/arcgis/rest/services/Parcels/MapServer/0
	 */
	public QueryTask(String url) {
		this.url = url;
		this.credentials = null;
	}

	/**
	 * Gets the credentials' token at once (from the token service for a user account).
	 *
	 * @param url the layer
	 * @param credentials credentials for a secured service
	 * @throws EsriSecurityException when no token can be had for the credentials
	 */
	public QueryTask(String url, UserCredentials credentials) throws EsriSecurityException {
		this.url = url;
		this.credentials = credentials;
		if (credentials != null) {
			RestClient.authorize(credentials);
		}
	}

	/**
	 * GETs {url}/query (where, outFields, outSR, returnGeometry, f=json) and reads the "features" of
	 * the reply. A point geometry stays a point; a polygon, line, multipoint or envelope is kept as
	 * its bounding envelope.
	 *
	 * @throws Exception when the request fails or the service refuses it
	 */
	public FeatureSet execute(Query query) throws Exception {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("where", query.where);
		if (query.outFields != null) {
			params.put("outFields", String.join(",", query.outFields));
		}
		if (query.outSpatialReference != null) {
			params.put("outSR", String.valueOf(query.outSpatialReference.getID()));
		}
		params.put("returnGeometry", String.valueOf(query.returnGeometry));
		params.put("f", "json");

		JSONObject reply = RestClient.get(url + "/query", params, credentials);
		JSONArray features = reply.optJSONArray("features");
		int count = features != null ? features.length() : 0;
		Graphic[] graphics = new Graphic[count];
		for (int i = 0; i < count; i++) {
			JSONObject feature = features.getJSONObject(i);
			Map<String, Object> attributes = new HashMap<String, Object>();
			JSONObject a = feature.optJSONObject("attributes");
			if (a != null) {
				Iterator<String> keys = a.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					attributes.put(key, a.isNull(key) ? null : a.get(key));
				}
			}
			graphics[i] = new Graphic(geometry(feature.optJSONObject("geometry")), null, attributes);
		}
		return new FeatureSet(graphics);
	}

	private static Geometry geometry(JSONObject g) throws JSONException {
		if (g == null) {
			return null;
		}
		if (g.has("x") && g.has("y")) {
			return new Point(g.getDouble("x"), g.getDouble("y"));
		}
		if (g.has("xmin")) {
			return new Envelope(g.getDouble("xmin"), g.getDouble("ymin"), g.getDouble("xmax"), g.getDouble("ymax"));
		}
		double[] box = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
		JSONArray parts = g.has("rings") ? g.getJSONArray("rings") : g.optJSONArray("paths");
		if (parts != null) {
			for (int i = 0; i < parts.length(); i++) {
				extend(box, parts.getJSONArray(i));
			}
		} else if (g.has("points")) {
			extend(box, g.getJSONArray("points"));
		}
		if (box[0] > box[2]) {
			return null;
		}
		return new Envelope(box[0], box[1], box[2], box[3]);
	}

	private static void extend(double[] box, JSONArray points) throws JSONException {
		for (int i = 0; i < points.length(); i++) {
			JSONArray p = points.getJSONArray(i);
			double x = p.getDouble(0);
			double y = p.getDouble(1);
			box[0] = Math.min(box[0], x);
			box[1] = Math.min(box[1], y);
			box[2] = Math.max(box[2], x);
			box[3] = Math.max(box[3], y);
		}
	}
}
