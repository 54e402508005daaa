/*
 * Checklist item change listener for attachment load, an int score, comment change and a status
 * string.
 */
package com.cyderix.mobile.impl;

public interface OnCheckitemChangeListener {

	void onAttachmentLoad();

	void onScoreChange(int score);

	void onCommentChange();

	void onStatusChange(String status);
}
