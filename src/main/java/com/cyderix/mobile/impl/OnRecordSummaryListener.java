/*
 * Abstract listener for record summary actions; the directions and map callbacks take no
 * arguments, and the other seven each receive a String. Workflow, comments, attachments and
 * contacts match OnRecordSummaryNavListener's signatures.
 */
package com.cyderix.mobile.impl;

public abstract class OnRecordSummaryListener{

	public abstract void onAddToListClick(String data);

	public abstract void onAddressClick(String data);

	public abstract void onGetDirectionClick();

	public abstract void onViewOnMapClick();

	public abstract void onWorkflowClick(String data);

	public abstract void onCommentsClick(String data);

	public abstract void onAttachmentsClick(String data);

	public abstract void onContacts(String data);
	
	public abstract void onRelatedRecordClick(String data);

}
