/*
 * Part of the stand-in for ESRI ArcGIS for Android, not an ESRI class: what the stand-in's tiled and
 * dynamic map service layers share. On initializing, the layer reads its service's description from the
 * ArcGIS REST map service URL ({url}?f=json) and keeps the layers listed there.
 */
package com.esri.android.map.ags;

import com.esri.android.map.Layer;
import com.esri.android.map.event.OnStatusChangedListener.STATUS;
import com.esri.core.io.RestClient;
import com.esri.core.io.UserCredentials;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A layer showing an ArcGIS map service. It initializes in the background: INITIALIZED once the
 * service description is read, INITIALIZATION_FAILED when it cannot be.
 */
public abstract class ArcGISMapServiceLayer extends Layer {

	private final UserCredentials credentials;
	private volatile List<ArcGISLayerInfo> allLayers;
	private volatile List<ArcGISLayerInfo> topLayers;

	/**
	 * @param url the map service
	 * @param credentials credentials for a secured service, or null
	 */
	protected ArcGISMapServiceLayer(String url, UserCredentials credentials) {
		super(url);
		this.credentials = credentials;
	}

	@Override
	protected void initLayer() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Map<String, String> query = new HashMap<String, String>();
					query.put("f", "json");
					read(RestClient.get(getUrl(), query, credentials));
					postStatus(STATUS.INITIALIZED);
				} catch (Exception e) {
					postStatus(STATUS.INITIALIZATION_FAILED);
				}
			}
		}, "map-service-layer").start();
	}

	/**
	 * Reads "layers" (id, name, parentLayerId, defaultVisibility) into a tree.
	 */
	private void read(JSONObject description) throws Exception {
		List<ArcGISLayerInfo> all = new ArrayList<ArcGISLayerInfo>();
		List<ArcGISLayerInfo> top = new ArrayList<ArcGISLayerInfo>();
		Map<Integer, ArcGISLayerInfo> byId = new HashMap<Integer, ArcGISLayerInfo>();
		List<Integer> parents = new ArrayList<Integer>();
		JSONArray layers = description.optJSONArray("layers");
		for (int i = 0; layers != null && i < layers.length(); i++) {
			JSONObject l = layers.getJSONObject(i);
			ArcGISLayerInfo info = new ArcGISLayerInfo(l.getInt("id"), l.optString("name"), l.optBoolean("defaultVisibility", true));
			all.add(info);
			byId.put(info.getId(), info);
			parents.add(l.optInt("parentLayerId", -1));
		}
		for (int i = 0; i < all.size(); i++) {
			ArcGISLayerInfo parent = byId.get(parents.get(i));
			if (parent != null && parent != all.get(i)) {
				parent.children.add(all.get(i));
			} else {
				top.add(all.get(i));
			}
		}
		allLayers = Collections.unmodifiableList(all);
		topLayers = Collections.unmodifiableList(top);
	}

	/** @return the service's top-level layers; null before initialization or when there are none */
	public ArcGISLayerInfo[] getLayers() {
		List<ArcGISLayerInfo> top = topLayers;
		return top == null || top.isEmpty() ? null : top.toArray(new ArcGISLayerInfo[top.size()]);
	}

	List<ArcGISLayerInfo> allLayers() {
		return allLayers;
	}
}
