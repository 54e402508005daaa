/*
 * Base for offline downloads run on a pool: run() only calls download(), and subclasses call
 * initLog() before updateLog(), since updateLog does nothing while the log is null.
 */
package com.cyderix.framework.persistence.offline;

import com.cyderix.framework.AMApplication;
import com.cyderix.framework.AMOfflineLog;
import com.cyderix.sqlite.framework.query.Select;

import java.util.Date;

/**
 * This task for offline download.
 *
 */
public abstract class AMOfflineTask implements Runnable {

	protected AMOfflineLog log;

	public abstract String getTaskId();

	protected abstract void download();

	@Override
	public final void run() {
		download();
	}

	/**
	 * Reuses the AMOfflineLog row whose SettingName matches getTaskId(), or makes a new one, then
	 * resets branch, total and status to 0 and saves it.
	 */
	protected void initLog() {
		log = new Select().from(AMOfflineLog.class)
				.where("SettingName = ?", getTaskId()).executeSingle();
		if (log == null) {
			log = new AMOfflineLog();
			log.setSettingName(getTaskId());
		}
		this.updateLog(0, 0, 0);

		if (AMApplication.mEnabledPreview) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A null argument keeps the stored value. The row is saved with a new LastUpdated only when at
	 * least one value is given, and save errors are printed, not thrown.
	 */
	protected void updateLog(Integer branch, Integer total, Integer status) {
		if (log != null) {
			if (branch != null) {
				log.setBranch(branch);
			}
			if (total != null) {
				log.setTotal(total);
			}
			if (status != null) {
				log.setStatus(status);
			}

			if (branch != null || total != null || status != null) {
				log.setLastUpdated(new Date());

				try {
					log.save();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	protected void updateLog(int branch, int total) {
		updateLog(branch, total, null);
	}

	protected void updateLog(int status) {
		updateLog(null, null, status);
	}
}
