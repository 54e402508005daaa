/*
 * Supplies the record resource's fixed strings: path segment, entity type and name, each a
 * constant.
 */
package com.cyderix.models.records;

import com.cyderix.framework.model.ResourceType;

public class RecordResourceType implements ResourceType {

	@Override
	public String getResourcePath() {

		return "records";
	}

	@Override
	public String getEntityType() {

		return "Record";
	}

	@Override
	public String getName() {

		return "record";
	}
}
