/*
 * Stand-in for ESRI ArcGIS for Android (com.esri.android.map.GraphicsLayer): a layer of graphics the app
 * adds itself. Graphics are kept and hit-tested, not drawn. Written from the app's calls, not from ESRI's
 * code.
 */
package com.esri.android.map;

import com.esri.core.geometry.Envelope;
import com.esri.core.map.Graphic;
import com.esri.core.renderer.Renderer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds graphics by id.
 */
public class GraphicsLayer extends Layer {

	private final Map<Integer, Graphic> graphics = new LinkedHashMap<Integer, Graphic>();
	private int nextGraphicId = 1;
	private Renderer renderer;

	/** An empty layer. */
	public GraphicsLayer() {
		super(null);
	}

	/**
	 * @return the new graphic's id (positive)
	 */
	public synchronized int addGraphic(Graphic graphic) {
		int graphicId = nextGraphicId++;
		graphics.put(graphicId, graphic);
		return graphicId;
	}

	/** Removes the graphic with that id, if there is one. */
	public synchronized void removeGraphic(int graphicId) {
		graphics.remove(graphicId);
	}

	/** Removes every graphic. */
	public synchronized void removeAll() {
		graphics.clear();
	}

	/**
	 * @return the graphic with that id, or null
	 */
	public synchronized Graphic getGraphic(int graphicId) {
		return graphics.get(graphicId);
	}

	/**
	 * The graphics whose bounding box, on screen, lies within the tolerance of a screen point; the
	 * last added first. Empty while the layer is on no map.
	 *
	 * @param x screen x in pixels
	 * @param y screen y in pixels
	 * @param tolerance distance in pixels
	 */
	public synchronized int[] getGraphicIDs(float x, float y, int tolerance) {
		List<Integer> hits = new ArrayList<Integer>();
		if (map != null) {
			for (Map.Entry<Integer, Graphic> entry : graphics.entrySet()) {
				if (entry.getValue().getGeometry() == null) {
					continue;
				}
				Envelope box = new Envelope();
				entry.getValue().getGeometry().queryEnvelope(box);
				float[] min = map.toScreen(box.getXMin(), box.getYMax());
				float[] max = map.toScreen(box.getXMax(), box.getYMin());
				if (x >= min[0] - tolerance && x <= max[0] + tolerance && y >= min[1] - tolerance && y <= max[1] + tolerance) {
					hits.add(0, entry.getKey());
				}
			}
		}
		int[] ids = new int[hits.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = hits.get(i);
		}
		return ids;
	}

	/** Sets how the graphics are drawn (kept only: the stand-in draws none). */
	public void setRenderer(Renderer renderer) {
		this.renderer = renderer;
	}
}
