/*
 * Abstract callback receiving the record number of a clicked related-record list item.
 */
package com.cyderix.mobile.impl;

public abstract class OnRelatedRecordListener {
    public abstract void onListItemClick(String recordNumber);
}
