/*
 * Two-method interface whose map-service row-count methods take and return nothing.
 */
package com.cyderix.mobile.impl;

public interface AMMapViewDataSource{
	public void numberOfRowsForEsriMapService();
	public void numberOfRowsForAgencyMapService();
}
