/*
 * Turns ASI metadata JSON into a flat list of ASIFieldModel objects and back. Deserializing reads
 * each group object under resultNode and copies the group id, text and displayOrder onto every
 * field model built from its fields array. Each model is stamped with entityId and entityType from
 * the context map, and the list is set on the wrapper through reflection. Serializing regroups a
 * flat list by group id with groupList and writes one object per group holding id, text and a
 * fields array. Apart from the type check in deserializeObject, JSONExceptions are printed rather
 * than thrown.
 */
package com.cyderix.framework.serializer;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.framework.JSONHelper;
import com.cyderix.framework.model.ASIDrillDownModel;
import com.cyderix.framework.model.ASIFieldModel;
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

public class ASIMetaSerializer implements AMAPIModelConvertor {
    String resultNode = "result";
    /**
     * JSON keys shared by both directions: id names a group or a field, fields holds a group's
     * field list, and the two entity keys are looked up in the context map.
     */
    final String PRIMARY_KEY = "id";
    final String FIELD_NAME = "fields";
    final String ENTITY_ID = "entityId";
    final String ENTITY_TYPE = "entityType";
    JSONHelper helper;
    /**
     * Context that is also passed to the helper; it stays null with the no-argument constructor,
     * so every entity id and type then becomes the text "null".
     */
    HashMap<String, Object> mContext;
    public ASIMetaSerializer() {
        helper = new JSONHelper();
    }
    public ASIMetaSerializer(HashMap<String, Object> context) {
        helper = new JSONHelper(context);
        mContext = context;
    }
    /**
     * Returns null both when there is no context and when the key is absent; callers pass the
     * result to String.valueOf, which turns null into "null".
     */
    private Object checkContextValue(String fieldName){
        return mContext != null && mContext.containsKey(fieldName)?mContext.get(fieldName):null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends AMBaseModel, U extends AMResponseWrap<?>> U deserializeObject(String jsonStr, Class<T> classT,
            Class<U> classU) throws JSONException {
        // Only ASIFieldModel is accepted, since convertToEntity builds nothing else; any other
        // class fails before the JSON is read.
        if(!classT.equals(ASIFieldModel.class)){
            throw new JSONException(classT.getSimpleName()+"is wrong object type.");
        }
        // The wrapper comes from newInstance rather than from the helper, so result is filled only
        // by the reflective step below.
        U obj = JSONHelper.newInstance(classU);
        AMResponseWrap<?> response = obj;
        if (response.getResult() == null) {
            List<ASIFieldModel> result = null;
            JSONObject jo = new JSONObject(jsonStr);
            // A missing or non-array result member leaves result null and the wrapper untouched;
            // an empty array sets an empty list.
            JSONArray ja = jo.optJSONArray(resultNode);
            if (!JSONHelper.isNull(ja)) {
                result = convertToEntity(ja);
            }
            // Use reflection
            if (result != null) {
                Class<?> clazz = response.getClass();
                Method[] methods = clazz.getDeclaredMethods();
                Field[] fields = clazz.getDeclaredFields();
    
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
     * Flattens every group into one list in array order. Non-object elements and groups that yield
     * no fields are skipped, so the list may be empty but is never null.
     */
    private List<ASIFieldModel> convertToEntity(JSONArray ja) {
        List<ASIFieldModel> models = new ArrayList<ASIFieldModel>();
        if (ja != null) {
            int len = ja.length();
            for (int i = 0; i < len; i++) {
                JSONObject jo = ja.optJSONObject(i);
                if (jo != null) {                   
                    List<ASIFieldModel> groupFields = parseASIObject(jo);
                    if(groupFields != null && groupFields.size() > 0){
                        models.addAll(groupFields);
                    }
                }
            }
        }

        return models;
    }

    /**
     * Returns null when the group lacks an id or a fields array. Example:
     * {"id":"G1","text":"General","displayOrder":2,"fields":[{"id":"F1"},{"id":"F2"}]} gives two
     * models with group G1, group display General and subgroup order 2.
     */
    private List<ASIFieldModel> parseASIObject(JSONObject jo) {
        List<ASIFieldModel> fields = null;
        if (!JSONHelper.isNull(jo)) {
            String id = jo.optString(PRIMARY_KEY, null);
            String groupDisplay = jo.optString("text", null);
            if (!JSONHelper.isNull(id)) {
                String group = id;             
                int subGroupOrder = jo.optInt("displayOrder", 0);
                JSONArray ja = jo.optJSONArray(FIELD_NAME);
                if (!JSONHelper.isNull(ja)) {                    
                    fields = new ArrayList<ASIFieldModel>();
                    int len = ja.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject o = ja.optJSONObject(i);
                        if (!JSONHelper.isNull(o)) {
                            ASIFieldModel field = parseASIFieldObject(o,group,groupDisplay,subGroupOrder);
                            if(field != null){
                                fields.add(field);
                            }
                        }
                    }
                }
            }
        }
        return fields;

    }
    /**
     * A missing maxLength becomes "0" and a missing text becomes an empty alias, while other
     * absent strings stay null. An exception after the model is created returns it partly filled;
     * drillDown is the only member parsed through the helper.
     */
    private ASIFieldModel parseASIFieldObject(JSONObject jo,String group,String groupDisplay,int subGroupOrder){
        ASIFieldModel m = null;
        try{
            String fieldId = jo.optString("id", null);
            String isReadonly = jo.optString("isReadonly", null);
            String fieldType = jo.optString("fieldType", null);
            int maxLength = jo.optInt("maxLength", 0);
            String isRequired = jo.optString("isRequired", null);
            JSONArray options = jo.optJSONArray("options");
            JSONObject joDrillDown = jo.optJSONObject("drillDown");

            int displayOrder = jo.optInt("displayOrder", 0);
            String defaultValue = jo.optString("value", null);
            String fieldNameAlias = jo.optString("text", "");
            
            m = new ASIFieldModel();
            m.setGroup(group);
            m.setGroupDisplay(AMUtils.getReversedText(AMUtils.getReversedText(groupDisplay)));
            m.setSubgroupDisplayOrder(subGroupOrder);
            // Entity id and type come from the context, not the JSON, so every field in one call
            // gets the same pair.
            m.setEntityId(String.valueOf(checkContextValue(ENTITY_ID)));
            m.setEntityType((String.valueOf(checkContextValue(ENTITY_TYPE))));
            m.setFieldName(fieldId);
            m.setFieldType(fieldType);
            m.setMaxLength(String.valueOf(maxLength));
            m.setIsRequired(isRequired);
            m.setIsReadonly(isReadonly);
            m.setDisplayOrder(displayOrder);
            m.setValue(defaultValue);
            m.setFieldNameAlias(fieldNameAlias);
            m.setOptions(options);
            if(!JSONHelper.isNull(joDrillDown)){
                m.setDrillDown(helper.parseObject(joDrillDown, ASIDrillDownModel.class));
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return m;
    }
    
    
    /**
     * Buckets fields by group in a HashMap, so groups come out in hash order while each group
     * keeps input order. Fields with a null group are dropped by the null-key check below, and a
     * null list returns null.
     */
    public static List<List<ASIFieldModel>> groupList(List<ASIFieldModel> list, int index) {
        List resList = null;
        if (list == null) {
            return null;
        }
        Map<String, List<ASIFieldModel>> map = new HashMap<String, List<ASIFieldModel>>();
        for (int i = 0; i < list.size(); i++) {
            if (map.get(list.get(i).getGroup()) == null) {
                List<ASIFieldModel> temp = new ArrayList<ASIFieldModel>();
                temp.add(list.get(i));
                map.put(list.get(i).getGroup(), temp);
            } else {
                List<ASIFieldModel> temp = map.get(list.get(i).getGroup());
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
     * The argument must be a List of ASIFieldModel. Output shape is
     * [{"id":group,"text":groupDisplay,"fields":[...]}] with one object per distinct group.
     */
    @Override
    public String serializeObject(Object object) {
        List<ASIFieldModel> lsASITs = (List<ASIFieldModel>)object;
        JSONStringer js = new JSONStringer();
        if (lsASITs != null) {
            List<List<ASIFieldModel>> groupList = groupList(lsASITs, 0);

            try {
                js.array();
                for (List<ASIFieldModel> ls : groupList) {
                    serializeGroup(js, ls);
                }
                js.endArray();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return js.toString();
    }
    /**
     * Group id and display text are taken from the first field only; the inner catch lets
     * endObject still be attempted after a failing key or value.
     */
    private void serializeGroup(JSONStringer js, List<ASIFieldModel> lsASIT) {
        
        if (lsASIT != null && lsASIT.size() > 0) {
            ASIFieldModel single = lsASIT.get(0);
            String groupId = single.getGroup();
            try {
                js.object();
                try {
                    js.key(PRIMARY_KEY);
                    js.value(groupId);
                    js.key("text");
                    js.value(single.getGroupDisplay());
                    js.key(FIELD_NAME);
                    serializeFields(js,lsASIT);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                js.endObject();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Each field object gets only its non-null members among id, isReadonly, displayOrder,
     * fieldType, maxLength, isRequired, options and value. Alias, subgroup order, drill-down and
     * entity data are not written back.
     */
    private void serializeFields(JSONStringer js, List<ASIFieldModel> lsASIT) {
        try {
            js.array();
            if (lsASIT != null && lsASIT.size() > 0) {
                try {
                    for (ASIFieldModel field : lsASIT) {
                        js.object();                        
                        if(field.getFieldName() != null){
                            js.key("id");
                            js.value(field.getFieldName());
                        }
                        if(field.getIsReadonly() != null){
                            js.key("isReadonly");
                            js.value(field.getIsReadonly());
                        }
                        if(field.getDisplayOrder() != null){
                            js.key("displayOrder");
                            js.value(field.getDisplayOrder());
                        }
                        if(field.getFieldType() != null){
                            js.key("fieldType");
                            js.value(field.getFieldType());
                        }
                        if(field.getMaxLength() != null){
                            js.key("maxLength");
                            js.value(field.getMaxLength());
                        }
                        if(field.getIsRequired() != null){
                            js.key("isRequired");
                            js.value(field.getIsRequired());
                        }
                        if(field.getOptions() != null){
                            js.key("options");
                            js.value(field.getOptions());
                        }
                        if(field.getValue() != null){
                            js.key("value");
                            js.value(field.getValue());
                        }
                        js.endObject();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            js.endArray();
        } catch (JSONException e) {
            e.printStackTrace();
        }   
    }
}
