/*
 * Abstract base that gives subclasses an entity status and a read flag mapped to the IsRead
 * column.
 */
package com.cyderix.inspection.glass.model;

import com.cyderix.framework.AMEntityStatus;
import com.cyderix.sqlite.annotation.Column;

public abstract class AMGlassBaseModel {
	private AMEntityStatus entityStatus;
	
	@Column(name = "IsRead")
	private Boolean isRead;

	/**
	 * Starts the flag at false, so it is never null after construction.
	 */
	public AMGlassBaseModel() {
		isRead = false;
	}

	public AMEntityStatus getEntityStatus() {
		return entityStatus;
	}

	public void setEntityStatus(AMEntityStatus entityStatus) {
		this.entityStatus = entityStatus;
	}
	
}
