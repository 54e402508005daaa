package com.cyderix.inspector.offline;

import com.cyderix.framework.action.SettingAction;
import com.cyderix.framework.model.StandardCommentModel;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.persistence.offline.AMOfflineHandler;
import com.cyderix.framework.persistence.offline.AMOfflineTask;

/**
 * Downloads every standard comment, of all groups, and reports progress once, as complete.
 */
public class StandardCommentsTask extends AMOfflineTask {
    private SettingAction settingAction = new SettingAction();
    private AMOfflineHandler taskHandler;

    public StandardCommentsTask() {
        super();
    }

    public StandardCommentsTask(AMOfflineHandler oHandler) {
        super();
        taskHandler = oHandler;
    }

    @Override
    public String getTaskId() {
        return "Standard_Comments";
    }

    @Override
    protected void download() {
        if (taskHandler != null) {
            taskHandler.sendStart();
        }
        initLog();
        try {
            // The same groups, offset and limit as StandardCommentActivity reads them with.
            AMDataIncrementalResponse<StandardCommentModel> comments = settingAction.getStandardComments(
                    new AMStrategy(AMStrategy.AMAccessStrategy.HttpDB), "", 0, Integer.MAX_VALUE);
            while (comments.hasMoreItems()) {
                comments.loadMoreItems(Integer.MAX_VALUE);
            }

            int count = comments.getCount();
            updateLog(count, count);
            if (taskHandler != null) {
                taskHandler.sendChanged(count, count);
            }

            updateLog(1);
            if (taskHandler != null) {
                taskHandler.sendSuccessful();
            }
        } catch (Exception ex) {
            updateLog(2);
            if (taskHandler != null) {
                taskHandler.sendFailuer(ex);
            }
        } finally {
            if (taskHandler != null) {
                taskHandler.sendCompleted();
            }
        }
    }
}
