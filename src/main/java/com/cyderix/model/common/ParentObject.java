/*
 * Links resources into a parent chain and builds id, type and path strings by recursing to the
 * root first, then appending each node's part only when that node's id is non-empty.
 */
package com.cyderix.model.common;

import android.text.TextUtils;

import com.cyderix.framework.model.ResourceType;

public class ParentObject {

	private ParentObject parent = null;
	private String id = null;
	private ResourceType type = null;

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public ResourceType getType() {
		return this.type;
	}

	public void setType(ResourceType type) {
		this.type = type;
	}

	public ParentObject getParent() {
		return this.parent;
	}

	public void setParent(ParentObject parent) {
		this.parent = parent;
	}

	/**
	 * With separator '|', root id A gives "|A|" and its child B gives "|A||B"; the result is null
	 * when no node in the chain has an id.
	 */
	public String getIds(char seperator) {

		String result = null;
		if(this.parent != null) {
			result = this.parent.getIds(seperator);
		}

		if(!TextUtils.isEmpty(this.id)) {
			if(result == null) {
				result = String.format("%1$c%2$s%3$c", seperator, this.id, seperator);
			} else {
				result += String.format("%1$c%2$s", seperator, this.id);
			}
		}

		return result;
	}

	public String getTypes(char seperator) {

		String result = null;
		if(this.parent != null) {
			result = this.parent.getTypes(seperator);
		}

		// Tests the id, not the type, so type must be set on every node with a non-empty id or the
		// call below throws.
		if(!TextUtils.isEmpty(id)) {
			if(result == null) {
				result = String.format("%1$c%2$s%3$c", seperator, this.type.getEntityType(), seperator);
			} else {
				result += String.format("%1$c%2$s", seperator, this.type.getEntityType());
			}
		}

		return result;
	}

	public String getResourcePath() {

		// Starts empty, so this never returns null; a RecordResourceType node with id 42 yields
		// "/records/42".
		String result = "";

		if (this.parent != null) {
			result = this.parent.getResourcePath();
		}

		if (!TextUtils.isEmpty(this.id)) {
			result += String.format("/%1$s/%2$s", this.type.getResourcePath(), this.id);
		}

		return result;
	}
}
