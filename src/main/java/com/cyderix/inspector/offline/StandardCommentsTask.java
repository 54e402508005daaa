package com.cyderix.inspector.offline;

import com.cyderix.framework.action.SettingAction;
import com.cyderix.framework.model.StandardCommentModel;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMStrategy;

/**
 * Downloads every standard comment, of all groups, and reports progress once, as complete.
 */
public class StandardCommentsTask extends SingleStepTask {
    private SettingAction settingAction = new SettingAction();

    @Override
    public String getTaskId() {
        return "Standard_Comments";
    }

    @Override
    protected int fetch() throws Exception {
        // The same groups, offset and limit as StandardCommentActivity reads them with.
        AMDataIncrementalResponse<StandardCommentModel> comments = settingAction.getStandardComments(
                new AMStrategy(AMStrategy.AMAccessStrategy.HttpDB), "", 0, Integer.MAX_VALUE);
        while (comments.hasMoreItems()) {
            comments.loadMoreItems(Integer.MAX_VALUE);
        }
        return comments.getCount();
    }
}
