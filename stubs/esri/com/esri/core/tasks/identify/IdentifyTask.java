/*
 * Stand-in for ESRI ArcGIS for Android (com.esri.core.tasks.identify.IdentifyTask): sends an identify
 * request to the ArcGIS REST map service it is given ({url}/identify, f=json) and reads the reply.
 * Written from the app's calls, not from ESRI's code.
 */
package com.esri.core.tasks.identify;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;
import com.esri.core.io.RestClient;
import com.esri.core.io.UserCredentials;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Identifies the features of a map service at a place. Blocks: run it off the main thread.
 */
public class IdentifyTask {

	/** Search distance around the place, in screen pixels. */
	private static final int TOLERANCE = 5;

	private final String url;
	private final UserCredentials credentials;

	/**
	 * @param url the map service, e.g. http://host/arcgis/rest/services/Parcels/MapServer
	 */
	public IdentifyTask(String url) {
		this(url, null);
	}

	/**
	 * @param url the map service
	 * @param credentials credentials for a secured service
	 */
	public IdentifyTask(String url, UserCredentials credentials) {
		this.url = url;
		this.credentials = credentials;
	}

	/**
	 * GETs {url}/identify with the parameters (geometry, geometryType, sr, layers, tolerance,
	 * mapExtent, imageDisplay, returnGeometry=false, f=json) and reads the "results" of the reply.
	 *
	 * @return the features found; empty when none
	 * @throws Exception when the request fails or the service refuses it
	 */
	public IdentifyResult[] execute(IdentifyParameters params) throws Exception {
		Map<String, String> query = new LinkedHashMap<String, String>();
		if (params.geometry instanceof Point) {
			Point p = (Point) params.geometry;
			query.put("geometry", new JSONObject().put("x", p.getX()).put("y", p.getY()).toString());
			query.put("geometryType", "esriGeometryPoint");
		} else if (params.geometry instanceof Envelope) {
			Envelope e = (Envelope) params.geometry;
			query.put("geometry", e.getXMin() + "," + e.getYMin() + "," + e.getXMax() + "," + e.getYMax());
			query.put("geometryType", "esriGeometryEnvelope");
		}
		if (params.spatialReference != null) {
			query.put("sr", String.valueOf(params.spatialReference.getID()));
		}
		StringBuilder layers = new StringBuilder(params.layerMode == 0 ? "all" : "top");
		if (params.layers != null && params.layers.length > 0) {
			for (int i = 0; i < params.layers.length; i++) {
				layers.append(i == 0 ? ':' : ',').append(params.layers[i]);
			}
		}
		query.put("layers", layers.toString());
		query.put("tolerance", String.valueOf(TOLERANCE));
		if (params.mapExtent != null && !params.mapExtent.isEmpty()) {
			Envelope e = params.mapExtent;
			query.put("mapExtent", e.getXMin() + "," + e.getYMin() + "," + e.getXMax() + "," + e.getYMax());
		}
		query.put("imageDisplay", params.mapWidth + "," + params.mapHeight + "," + params.dpi);
		query.put("returnGeometry", "false");
		query.put("f", "json");

		JSONObject reply = RestClient.get(url + "/identify", query, credentials);
		JSONArray results = reply.optJSONArray("results");
		int count = results != null ? results.length() : 0;
		IdentifyResult[] found = new IdentifyResult[count];
		for (int i = 0; i < count; i++) {
			JSONObject r = results.getJSONObject(i);
			HashMap<String, Object> attributes = new HashMap<String, Object>();
			JSONObject a = r.optJSONObject("attributes");
			if (a != null) {
				Iterator<String> keys = a.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					attributes.put(key, plain(a.get(key)));
				}
			}
			Object value = r.isNull("value") ? "" : plain(r.get("value"));
			found[i] = new IdentifyResult(r.optString("layerName", ""), value, attributes);
		}
		return found;
	}

	/** JSON values as serializable Java values: null for JSON null, text for nested objects. */
	private static Object plain(Object value) {
		if (value == JSONObject.NULL) {
			return null;
		}
		if (value instanceof JSONObject || value instanceof JSONArray) {
			return value.toString();
		}
		return value;
	}
}
