/*
 * Removes locally stored time accounting data with the sqlite framework's Delete builder: one
 * method deletes the entries of a single entity, the other empties the group and type tables and
 * the logged requests for the time accounting settings path.
 */
package com.cyderix.timeaccounting.framework;

import com.cyderix.framework.persistence.AMRequestLog;
import com.cyderix.sqlite.framework.query.Delete;
import com.cyderix.timeaccounting.model.TimeAccountingGroupModel;
import com.cyderix.timeaccounting.model.TimeAccountingModel;
import com.cyderix.timeaccounting.model.TimeAccountingTypeModel;

public class TimeAccountingClearHelper {
    /**
     * delete the time accounting record of the special inspection
     *
     * @param inspectionId
     */
    public static void clearTimeAccountingInfo(String inspectionId) {
        new Delete().from(TimeAccountingModel.class).where("EntityId = ?", inspectionId).execute();
    }

    /**
     * delete all the time accounting type
     */
    public static void clearTimeAccountingType(){
        new Delete().from(TimeAccountingGroupModel.class).execute();
        new Delete().from(TimeAccountingTypeModel.class).execute();
        // The pattern has % on both sides, so any logged path containing the segment matches.
        new Delete()
                .from(AMRequestLog.class)
                .where("path like ?" , "%v4/settings/timeAccounting/%")
                .execute();
    }
}
