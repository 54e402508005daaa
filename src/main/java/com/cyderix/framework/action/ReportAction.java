package com.cyderix.framework.action;

import android.text.TextUtils;

import com.cyderix.framework.model.ReportModel;
import com.cyderix.framework.model.V3ResponseWrap;
import com.cyderix.framework.persistence.AMClientRequest;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMDataResponse;
import com.cyderix.framework.persistence.AMMobilityPersistence;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.persistence.request.AMGet;
import com.cyderix.framework.serializer.AMModelSerializer;

import java.util.HashMap;
import java.util.List;

/**
 * Reads report definitions as ReportModel lists wrapped in V3ResponseWrap.
 */
public class ReportAction {

    /**
     * To get report definition list for reporting, which you can query by @param category and @param module.
     *
     *
     * @param category To get the specified data by category.
     * @param module To get the specified data by module.
     */
    public AMDataIncrementalResponse<ReportModel> getReportsDefinition(AMStrategy strategy, String category, String module) throws Exception {
        if(strategy == null)
            strategy = new AMStrategy();
        HashMap<String, Object> context = new HashMap<>();
        StringBuilder where = new StringBuilder(" 1=1");

        // Module is appended before category. For example, category "Fee's" becomes " and Category
        // = 'Fee''s'".
        if(!TextUtils.isEmpty(module)) {
            // single quotes are doubled so the value stays a SQL literal
            where.append(" and Module = '" + module.replace("'", "''") + "'");
            // The context key is lowercase "module", while the SQL column is "Module".
            context.put("module",module);
        }
        if(!TextUtils.isEmpty(category)) {
            where.append(" and Category = '" + category.replace("'", "''") + "'");
            context.put("category",category);
        }
        strategy.setAccidentalCondition(where.toString());

        AMModelSerializer serializer = new AMModelSerializer(context);
        // Both query placeholders are always in the template and are filled even when the argument
        // is null or empty.
        AMClientRequest request = new AMGet("/v4/settings/reports/definitions?category={category}&module={module}");
        request.addUrlParam("category", category, true);
        request.addUrlParam("module", module, true);

        AMMobilityPersistence<ReportModel,V3ResponseWrap<List<ReportModel>>> persistence = new AMMobilityPersistence<>();
        persistence.setResponseWrap(new V3ResponseWrap<List<ReportModel>>());
        persistence.setEntityType(new ReportModel());
        // Any exception from the request propagates to the caller.
        AMDataResponse<ReportModel> response =  persistence.processRequest(request, strategy, serializer);
        return new AMDataIncrementalResponse<ReportModel>(response, persistence);
    }

}
