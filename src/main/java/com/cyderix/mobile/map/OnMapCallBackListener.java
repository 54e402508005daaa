/*
 * Callbacks a host implements to handle map actions: callout arrows, pins, identify results, picks
 * from lists of several records or inspections, and a reverse-geocode request whose model the
 * implementer returns.
 */
package com.cyderix.mobile.map;

import com.cyderix.framework.model.GeocodeAddressModel;
import com.esri.core.geometry.Point;
import com.esri.core.tasks.identify.IdentifyResult;

public interface OnMapCallBackListener {
	public void onCalloutArrowClick(CallOutModel model);

	public void onPinClick(CallOutModel model);

	public void onIdentifyCalloutArrowClick(IdentifyResult[] pts, Point point);

	public void onIdentifyParcelCalloutArrowClick(String[] parcelId, Point point);

	/**
	 * Overload of the identify callback above; the argument type selects which one runs.
	 */
	public void onIdentifyCalloutArrowClick(GeocodeAddressModel addressModel, Point point);
	
	public void onMultipleRecordItemClick(RecordLocation recordLocation);
	
	public void onMultipleInspectionItemClick(InspectionLocation inspectionLocation);

	public GeocodeAddressModel onReverseGeocode(double lat, double lng);
}
