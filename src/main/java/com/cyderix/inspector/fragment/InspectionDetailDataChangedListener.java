/*
 * Declares one no-argument callback, OnCoordinateDataChanged, for implementers.
 */
package com.cyderix.inspector.fragment;

public interface InspectionDetailDataChangedListener {

    public void OnCoordinateDataChanged();
}
