/*
 * Abstract listener with separate create and update callbacks, each handed the affected
 * RecordConditionModel.
 */
package com.cyderix.mobile.impl;

import com.cyderix.record.model.RecordConditionModel;

public abstract class OnConditionListener{

	public abstract void onCreateCondition(RecordConditionModel recordConditionModel);
	public abstract void onUpdateCondition(RecordConditionModel recordConditionModel);
	
	
}
