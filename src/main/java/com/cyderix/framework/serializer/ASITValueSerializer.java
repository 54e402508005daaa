/*
 * Converts ASIT table values between nested JSON and a flat list of ASITFieldValueModel, one model
 * per cell. Deserializing walks the groups under resultNode, then each group's rows, then each
 * row's fields object. Every cell is tagged with its group, row id and the context's entity id and
 * type before the list is set on the wrapper by reflection. Serializing reverses this: groupList
 * buckets cells by group, rowList buckets a group's cells by row id, and serializerRow writes each
 * row with an action taken from its first cell's entity status and a fields object of name/value
 * pairs.
 */
package com.cyderix.framework.serializer;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.JSONHelper;
import com.cyderix.framework.model.ASITFieldValueModel;
import com.cyderix.framework.persistence.AMAPIModelConvertor;
import com.cyderix.framework.persistence.AMResponseWrap;
import com.cyderix.framework.util.AMUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class ASITValueSerializer implements AMAPIModelConvertor {
    String resultNode = "result";
    final String PRIMARY_KEY = "id";
    /**
     * JSON keys: rows holds a group's rows, action carries the row change, fields holds one row's
     * cells as a name-to-value object, and id names a group or a row.
     */
    final String ROW_NAME = "rows";
    final String ROW_ACTION = "action";
    final String FIELD_NAME = "fields";
    final String ENTITY_ID = "entityId";
    final String ENTITY_TYPE = "entityType";
    JSONHelper helper;
    /**
     * Set only by the context constructor; without it every cell's entity id and type become the
     * text "null" via String.valueOf.
     */
    HashMap<String, Object> mContext;
    public ASITValueSerializer() {
        helper = new JSONHelper();
    }
    public ASITValueSerializer(HashMap<String, Object> context) {
        mContext = context;
        helper = new JSONHelper(context);
    }
    private Object checkContextValue(String fieldName){
        return mContext != null && mContext.containsKey(fieldName)?mContext.get(fieldName):null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends AMBaseModel, U extends AMResponseWrap<?>> U deserializeObject(String jsonStr, Class<T> classT,
            Class<U> classU) throws JSONException {
        // Only ASITFieldValueModel is accepted, so this check fails before any parsing.
        if(!classT.equals(ASITFieldValueModel.class)){
            throw new JSONException(classT.getSimpleName()+"is wrong object type.");
        }
        // A fresh wrapper is built here, so the result comes only from the reflective setResult
        // step below; a missing result array leaves it unset.
        U obj = JSONHelper.newInstance(classU);
        AMResponseWrap<?> response = obj;
        if (response.getResult() == null) {
            List<ASITFieldValueModel> result = null;
            JSONObject jo = new JSONObject(jsonStr);
            JSONArray ja = jo.optJSONArray(resultNode);
            if (!JSONHelper.isNull(ja)) {
                result = convertToEntity(ja);
            }
            // Use reflection
            if (result != null) {
                Class<?> clazz = response.getClass();
                Method[] methods = clazz.getDeclaredMethods();
                Field[] fields = clazz.getDeclaredFields();
    
                // Only fields declared directly on the wrapper class are checked; a failed
                // setResult call is printed and the wrapper is returned anyway.
                for (Field f : fields) {
                    String setMetodName = JSONHelper.parseMethodName(f.getName(), "set");
                    if (JSONHelper.haveMethod(methods, setMetodName)) {
                        if (setMetodName.equals("setResult")) {
                            try {
                                Method fieldMethod = clazz.getMethod(setMetodName, f.getType());
                                fieldMethod.invoke(response, result);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }
            }
        }    
        return obj;
    }
    
    /**
     * Concatenates the cells of all groups in array order; skipped groups add nothing, so the
     * result is never null.
     */
    private List<ASITFieldValueModel> convertToEntity(JSONArray ja) {
        List<ASITFieldValueModel> models = new ArrayList<ASITFieldValueModel>();
        if (ja != null) {
            int len = ja.length();
            for (int i = 0; i < len; i++) {
                JSONObject jo = ja.optJSONObject(i);
                if (!JSONHelper.isNull(jo)) {
                    List<ASITFieldValueModel> groupFields = parseASITObject(jo);
                    if(groupFields != null && groupFields.size() > 0){
                        models.addAll(groupFields);
                    }                   
                }
            }
        }

        return models;
    }

    /**
     * Returns null when the group has no rows array. Every row is expanded by parseASITRowObject,
     * which returns a list whenever the same isNull check passed here, so addAll always receives a
     * list.
     */
    private List<ASITFieldValueModel> parseASITObject(JSONObject jo) {
        List<ASITFieldValueModel> groupFields = null;
        if (!JSONHelper.isNull(jo)) {
            String group = jo.optString(PRIMARY_KEY);
            if (!JSONHelper.isNull(group)) {
                JSONArray jaRows = jo.optJSONArray(ROW_NAME);
                if (!JSONHelper.isNull(jaRows)) {
                    groupFields = new ArrayList<ASITFieldValueModel>();
                    int len = jaRows.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject joRow = jaRows.optJSONObject(i);
                        if (!JSONHelper.isNull(joRow)) {                        
                            List<ASITFieldValueModel> rows = parseASITRowObject(joRow,group);                           
                            groupFields.addAll(rows);
                        }
                    }
                }
            }
        }
        return groupFields;

    }
    /**
     * Builds one model per key of the row's fields object, skipping id in any letter case.
     * Example: group G with {"id":"R1","fields":{"id":"R1","Color":"Red","Size":"null"}} gives
     * (G,R1,Color,Red) and (G,R1,Size,null), in the JSONObject's key iteration order.
     */
    private List<ASITFieldValueModel> parseASITRowObject(JSONObject jo,String group){
        List<ASITFieldValueModel> fields = null;
        if (!JSONHelper.isNull(jo)) {
            fields = new ArrayList<ASITFieldValueModel>();
            String rowId = jo.optString(PRIMARY_KEY);
            
            JSONObject joFields = jo.optJSONObject(FIELD_NAME);
            if(!JSONHelper.isNull(joFields)){
                Iterator<?> ir = joFields.keys();
                while(ir.hasNext()){
                    String fieldName =(String)ir.next();
                    if (!fieldName.equalsIgnoreCase(PRIMARY_KEY)) {
                        String fieldValue = joFields.optString(fieldName, null);
                        // The text null in any letter case is stored as a real null, so
                        // serializing later writes JSON null for that cell.
                        if(fieldValue != null && fieldValue.equalsIgnoreCase("null")){
                            fieldValue = null;
                        }
                        ASITFieldValueModel value = new ASITFieldValueModel();
                        value.setEntityId(String.valueOf(checkContextValue(ENTITY_ID)));
                        value.setEntityType(String.valueOf(checkContextValue(ENTITY_TYPE)));
                        value.setGroup(group);
                        value.setRowId(rowId);
                        value.setFieldName(fieldName);
                        value.setFieldValue(fieldValue);
                        // The group display is derived from the group id, not from any text in the
                        // JSON.
                        value.setGroupDisplay(AMUtils.getReversedText(group));
                        fields.add(value);
                    }
                }
            }            
        }
        return fields;
    }
    /**
     * Buckets cells by group in a HashMap: groups come out in hash order, each keeps input order,
     * and cells with a null group are dropped by the null-key check.
     */
    private List<List<ASITFieldValueModel>> groupList(List<ASITFieldValueModel> list, int index) {
        List resList = null;
        if (list == null) {
            return null;
        }
        Map<String, List<ASITFieldValueModel>> map = new HashMap<String, List<ASITFieldValueModel>>();
        for (int i = 0; i < list.size(); i++) {
            if (map.get(list.get(i).getGroup()) == null) {
                List  temp = new ArrayList();
                temp.add(list.get(i));
                map.put(list.get(i).getGroup(), temp);
            } else {
                List  temp = map.get(list.get(i).getGroup());
                temp.add(list.get(i));
                map.put(list.get(i).getGroup(), temp);
            }
        }
        Iterator<?> it = map.keySet().iterator();
        resList = new ArrayList();
        while (it.hasNext()) {
            Object obj = it.next();
            if (obj != null)
                resList.add(map.get(obj));
        }
        return resList;
    }
    /**
     * Same bucketing keyed by row id, so each inner list holds the cells of one row; cells with a
     * null row id are dropped.
     */
    private List<List<ASITFieldValueModel>> rowList(List<ASITFieldValueModel> list, int index) {
        List resList = null;
        if (list == null) {
            return null;
        }
        Map<String, List<ASITFieldValueModel>> map = new HashMap<String, List<ASITFieldValueModel>>();
        for (int i = 0; i < list.size(); i++) {
            if (map.get(list.get(i).getRowId()) == null) {
                List  temp = new ArrayList();
                temp.add(list.get(i));
                map.put(list.get(i).getRowId(), temp);
            } else {
                List  temp = map.get(list.get(i).getRowId());
                temp.add(list.get(i));
                map.put(list.get(i).getRowId(), temp);
            }
        }
        Iterator<?> it = map.keySet().iterator();
        resList = new ArrayList();
        while (it.hasNext()) {
            Object obj = it.next();
            if (obj != null)
                resList.add(map.get(obj));
        }
        return resList;
    }
    /**
     * A null or empty list returns the text null instead of an empty array. Otherwise the shape is
     * [{"id":group,"rows":[{"id":row,"action":...,"fields":{name:value}}]}].
     */
    @Override
    public String serializeObject(Object object) {
        List<ASITFieldValueModel> values = (List<ASITFieldValueModel>)object;
        JSONStringer js = new JSONStringer();
        
        if(values != null && values.size() > 0){
            List<List<ASITFieldValueModel>> groupList = groupList(values, 0);
            try {
                js.array();
                for(List<ASITFieldValueModel> ls :groupList){
                    serializeGroups(js,ls);
                }
                js.endArray();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            return JSONObject.NULL.toString();
        }
        
        return js.toString();
    }
    /**
     * Group id is read from the first cell; the inner catch lets endObject still be attempted
     * after a failure while writing the rows.
     */
    private void serializeGroups(JSONStringer js,List<ASITFieldValueModel> values){
        if(values != null && values.size() > 0){
            ASITFieldValueModel single = values.get(0);
            String groupId = single.getGroup();
            try {
                js.object();
                try{
                js.key(PRIMARY_KEY);
                js.value(groupId);
                js.key(ROW_NAME);
                serializerRows(js,values);
                }catch(JSONException e){
                    e.printStackTrace();
                }
                js.endObject();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            
        }
    }
    /**
     * An empty list writes a JSON null so the rows key still gets a value; otherwise cells are
     * split per row with rowList, which returns rows in hash order.
     */
    private void serializerRows(JSONStringer js,List<ASITFieldValueModel> values){
        if(values == null || values.size() == 0){
            try {
                js.value(null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }
        List<List<ASITFieldValueModel>> list = rowList(values, 0); 
        try {
            js.array();
            for(List<ASITFieldValueModel> row : list){       
                serializerRow(js,row);                
            }
            js.endArray();
        } catch (JSONException e) {
            e.printStackTrace();
        }            
        
    }
    /**
     * rowIds ensures one JSON object per distinct row id. Because rowList hands over one row's
     * cells, the first cell decides the action and the whole list is written as that row's fields.
     */
    private void serializerRow(JSONStringer js,List<ASITFieldValueModel> values){
    	if (values != null && values.size() > 0) {
        List<String> rowIds = new ArrayList<String>();
        for(ASITFieldValueModel field : values)
        {
            if (!rowIds.contains(field.getRowId())) {
                rowIds.add(field.getRowId());
                try {
                    js.object();
                    try{
                    js.key(PRIMARY_KEY);
                    js.value(field.getRowId());
                    // Only Deleted, NewCreated and Modified write an action (Delete, Add and
                    // Update); any other status leaves out the action key.
                    if(field.getEntityStatus() == AMEntityStatus.Deleted
                            || field.getEntityStatus() == AMEntityStatus.NewCreated
                            || field.getEntityStatus() == AMEntityStatus.Modified){
                        
                        String action = null;
                        js.key(ROW_ACTION);
                        if (field.getEntityStatus() == AMEntityStatus.Deleted) {
                            action = "Delete";
                            js.value(action);
                        } else if (field.getEntityStatus() == AMEntityStatus.NewCreated) {
                            action = "Add";
                            js.value(action);
                        } else if (field.getEntityStatus() == AMEntityStatus.Modified) {
                            action = "Update";
                            js.value(action);
                        }
                    }
                    
                    js.key(FIELD_NAME);
                    serializerFields(js,values);
                    }catch(JSONException e){
                        e.printStackTrace();
                    }
                    js.endObject();
                } catch (JSONException e) {
                    // A failure opening or closing the row object skips to the next cell without
                    // printing anything.
                    continue;
                }
                
            }
        }
    	}
    }
    /**
     * Writes every cell as name: value, with null values written as JSON null; an empty list
     * writes a bare null, as serializerRows does.
     */
    private void serializerFields(JSONStringer js,List<ASITFieldValueModel> values){
        if(values == null|| values.size() == 0){
            try {
                js.value(null);
            } catch (JSONException e) {
                e.printStackTrace();
            }            
            return;
        }
        try {
            js.object();
            try{
            for(ASITFieldValueModel field : values){
                js.key(field.getFieldName());
                js.value(field.getFieldValue());
            }
            }catch(JSONException e){
                e.printStackTrace();
            }
            js.endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
