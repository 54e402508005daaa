/*
 * Abstract base for stored models that adds an EntityStatus column and an IsRead column starting
 * as false, which subclasses such as AMOfflineLog inherit.
 */
package com.cyderix.framework;

import com.cyderix.framework.sqlite.Model;
import com.cyderix.sqlite.annotation.Column;

/**
 * Provide the bean of general default property
 */
public abstract class AMBaseModel extends Model {
	@Column(name = "EntityStatus")
	private AMEntityStatus entityStatus;

	@Column(name = "IsRead")
	private Boolean isRead = false;

	public AMEntityStatus getEntityStatus() {
		return entityStatus;
	}

	public void setEntityStatus(AMEntityStatus entityStatus) {
		this.entityStatus = entityStatus;
	}
}
