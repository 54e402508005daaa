package com.cyderix.inspector.offline;

import com.cyderix.framework.AMOfflineLog;
import com.cyderix.framework.persistence.offline.AMOfflineTask;

/**
 * A refresh row's download done in one step: fetch stores what the server sends, and the row's
 * log then shows all of it done, or the failure.
 */
public abstract class SingleStepTask extends AMOfflineTask {

    /**
     * Downloads and stores the row's data.
     *
     * @return how many items were stored, the log's branch and total
     */
    protected abstract int fetch() throws Exception;

    @Override
    protected void download() {
        initLog();
        try {
            int count = fetch();
            updateLog(count, count);
            updateLog(AMOfflineLog.SUCCESSFUL_STATUS);
        } catch (Exception ex) {
            updateLog(AMOfflineLog.FAILURE_STATUS);
        }
    }
}
