/*
 * Converts between JSON group objects and flat lists of ASIFieldValueModel records. Deserializing
 * reads the "result" array and turns each object that has an id into one record per other key.
 * That id becomes the record's group, and entityId and entityType come from the optional context
 * map. The flat list is then passed to the response's setResult method. Serializing goes the other
 * way: records are bucketed by group, and each bucket becomes one object whose "id" is the group
 * and whose other keys are the field names.
 */
package com.cyderix.framework.serializer;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.framework.JSONHelper;
import com.cyderix.framework.model.ASIFieldValueModel;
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

public  final class ASIValueSerializer implements AMAPIModelConvertor {

	String resultNode="result";
	final String PRIMARY_KEY = "id";
	final String ENTITY_ID = "entityId";
	final String ENTITY_TYPE = "entityType";
	
	/**
	 * Context values, e.g. the entityId and entityType copied into each parsed field.
	 */
	HashMap<String, Object> mContext;
	JSONHelper helper = null;
	public ASIValueSerializer(){
		helper = new JSONHelper();
	}
	/**
	 * Keeps the context map by reference and reads only its entityId and entityType entries;
	 * without a map, String.valueOf turns both into the text "null".
	 */
	public ASIValueSerializer(HashMap<String,Object> context){
		mContext = context;
		helper = new JSONHelper(context);
	}
	/**
	 * Returns null when there is no context, when the key is absent, or when the key is stored
	 * with a null value.
	 */
	private Object checkContextValue(String fieldName){		
		if(mContext != null && mContext.containsKey(fieldName)){
			return mContext.get(fieldName);		
		}
		return null;
	}
	
	/**
	 * result[FieldValueObject{id='xx',fieldvalue='aaaa'}]
	 */
	@Override
	public <T extends AMBaseModel , U extends AMResponseWrap<?>> U deserializeObject(String jsonStr,
			Class<T> classT, Class<U> classU) throws JSONException {
		// Only ASIFieldValueModel targets are accepted; any other element class fails with a
		// JSONException before the response is created.
		if(!classT.equals(ASIFieldValueModel.class))
			throw new JSONException(classT.getSimpleName() +"is wrong object type.");
		U obj = JSONHelper.newInstance(classU);		
		AMResponseWrap<?> response = (AMResponseWrap<?>)obj;

		if (response.getResult() == null) {
			List<ASIFieldValueModel> result = null;

			JSONObject jo = new JSONObject(jsonStr);
			JSONArray ja = jo.optJSONArray(resultNode);
			if(!JSONHelper.isNull(ja)){
				// convertToEntity never returns null, so once the array exists the result is set,
				// even when it is an empty list.
				result = convertToEntity(ja);
			}

			if (result != null) {
				Class<?> clazz = response.getClass();
				Method[] methods = clazz.getDeclaredMethods();
				Field[] fields = clazz.getDeclaredFields();

				for (Field f : fields) {
					String setMetodName = JSONHelper.parseMethodName(f.getName(), "set");
					if (!JSONHelper.haveMethod(methods, setMetodName))
						continue;
					 //just set result
					if(!setMetodName.equals("setResult"))
						continue;
					try {
						Method fieldMethod = clazz.getMethod(setMetodName, f.getType());
						// The setter found by field name and type receives the flat list; a
						// reflection failure is printed and the response is returned without a
						// result.
						fieldMethod.invoke(response, result);
					} catch (Exception e) {

						e.printStackTrace();
					}
				}
				
			}
		}
		return obj;
	}

	/**
	 * Flattens every group object of the array into one list of field values.
	 * @param ja
	 * @return
	 */
	private List<ASIFieldValueModel> convertToEntity(JSONArray ja) {
		List<ASIFieldValueModel> values = new ArrayList<ASIFieldValueModel>();
		if (ja != null) {
			int len = ja.length();
			for (int i = 0; i < len; i++) {
				// Elements that are not JSON objects are skipped, and objects without an id add
				// nothing.
				JSONObject jo = ja.optJSONObject(i);
				if (jo != null) {
					List<ASIFieldValueModel> fields = convertToField(jo);
					if (fields != null) {
						values.addAll(fields);
					}
				}
			}
		}
		return values;
	}

	/**
	 ** return List<ASIFieldValueModel>, or null if the object has no id
	 * @param jo
	 * @return
	 */
	private List<ASIFieldValueModel> convertToField(JSONObject jo) {
		List<ASIFieldValueModel> fields = null;
		if (!JSONHelper.isNull(jo)) {
			String id = jo.optString("id");
			if (!JSONHelper.isNull(id)) {
				fields = new ArrayList<ASIFieldValueModel>();
				String group = id;
				Iterator<?> ir = jo.keys();
				while (ir.hasNext()) {
					String fieldName = (String) ir.next();
					// The id key, matched ignoring case, supplies the group and is not itself a
					// field.
					if (fieldName.equalsIgnoreCase("id"))
						continue;
					String fieldValue = jo.optString(fieldName, null);
					// A JSON null reads back as the text "null", so such values become real nulls.
					// For example, {"id":"G1","color":"red","size":null} yields two G1 records,
					// color=red and size=null.
					if (fieldValue != null && fieldValue.equalsIgnoreCase("null"))
						fieldValue = null;
					ASIFieldValueModel value = new ASIFieldValueModel();					
					value.setEntityId(String.valueOf(checkContextValue(ENTITY_ID)));
					value.setEntityType(String.valueOf(checkContextValue(ENTITY_TYPE)));
					value.setGroup(group);
					value.setFieldName(fieldName);
					value.setFieldValue(fieldValue);
					value.setGroupDisplay(AMUtils.getReversedText(group));
					fields.add(value);
				}
			}
		}
		return fields;
	}

	/**
	 * Groups the field values by their group.
	 * 
	 * @param list
	 * @param index
	 *            not used
	 * @return return List<List<ASIFieldValueModel>>
	 */
	private static List<List<ASIFieldValueModel>> groupList(List<ASIFieldValueModel> list, int index) {
		List resList = null;
		if (list == null) {
			resList = null;
		} else {
			// Inside each bucket records keep their input order, but the buckets come out in
			// HashMap order, not in the order groups first appear.
			Map<String, List<ASIFieldValueModel>> map = new HashMap<String, List<ASIFieldValueModel>>();
			List<ASIFieldValueModel> temp = null;
			for (int i = 0; i < list.size(); i++) {
				if (map.get(list.get(i).getGroup()) == null) {
					temp = new ArrayList<ASIFieldValueModel>();
					temp.add(list.get(i));
					map.put(list.get(i).getGroup(), temp);
				} else {
					temp = (ArrayList) map.get(list.get(i).getGroup());
					temp.add(list.get(i));
					map.put(list.get(i).getGroup(), temp);
				}
			}

			Iterator it = map.keySet().iterator();
			resList = new ArrayList<List<ASIFieldValueModel>>();
			while (it.hasNext()) {
				String obj = (String) it.next();
				// Records whose group is null are bucketed under the null key and then dropped
				// here.
				if (obj != null) {
					resList.add((List<?>) map.get(obj));
				}
			}
		}
		return resList;
	}

	@Override
	public String serializeObject(Object object) {		
		// Put object to json string
		@SuppressWarnings("unchecked")
		List<ASIFieldValueModel> values = (List<ASIFieldValueModel>) object;
		JSONStringer js = new JSONStringer();
		// A null or empty list serializes to the text "null" rather than to an empty array.
		if (values != null && values.size() > 0) {
			List<List<ASIFieldValueModel>> groupList = groupList(values, 0);
			try {
				js.array();
				for (List<ASIFieldValueModel> ls : groupList) {
					serializeGroup(js, ls);
				}
				js.endArray();
			} catch (JSONException e) {
				 
				e.printStackTrace();
			}
		} else {
			return JSONObject.NULL.toString();
		}
		return js.toString();
	}

	private void serializeGroup(JSONStringer js, List<ASIFieldValueModel> values) {
		if (values == null || values.size() < 1)
			return;
		ASIFieldValueModel single = values.get(0);
		String groupId = single.getGroup();
		try {
			js.object();
			try {
				// The group is written first as "id", followed by each record's name and value, so
				// the G1 records above write back as {"id":"G1","color":"red","size":null}.
				js.key("id");
				js.value(groupId);

				for (ASIFieldValueModel value : values) {
					js.key(value.getFieldName());
					js.value(value.getFieldValue());
				}

			} catch (JSONException e) {
				 
				e.printStackTrace();
			}
			js.endObject();
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
	}

}
