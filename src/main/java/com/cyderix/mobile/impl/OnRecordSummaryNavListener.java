/*
 * Abstract listener with eight record summary navigation callbacks, each taking a String;
 * workflow, comments, attachments and contacts repeat OnRecordSummaryListener's signatures without
 * sharing a type.
 */
package com.cyderix.mobile.impl;

public abstract class OnRecordSummaryNavListener{

	public abstract void onWorkflowClick(String data);

	public abstract void onCommentsClick(String data);

	public abstract void onAttachmentsClick(String data);

	public abstract void onContacts(String data);
	
	public abstract void onResultClick(String data);
	
	public abstract void onSummaryClick(String data);
	
	public abstract void onMoreClick(String data);
	
	public abstract void onSubmitClick(String data);

}
