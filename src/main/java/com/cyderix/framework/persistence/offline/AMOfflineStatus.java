package com.cyderix.framework.persistence.offline;

/**
 * This class describe the status of offline jobs.
 *
 */
public enum AMOfflineStatus {
	/**
	 * States of an offline download job: in progress, finished or failed.
	 */
	Downloading,
	Completed,
	Failure
}
