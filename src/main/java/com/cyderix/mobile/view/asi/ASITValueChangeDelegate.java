/*
 * Callback that reports a kind of row change (added, updated or deleted) together with a list of
 * cell values.
 */
package com.cyderix.mobile.view.asi;

import com.cyderix.framework.model.ASITFieldValueModel;

import java.util.List;

public interface ASITValueChangeDelegate
{
    enum ActionType
    {
        Added,
        Updated,
        Deleted
    }

    void didASITRowChange(List<ASITFieldValueModel> rowValues, ActionType actionType);
}
