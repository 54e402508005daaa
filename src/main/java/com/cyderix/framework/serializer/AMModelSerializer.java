/*
 * Converts between model objects and JSON for the response-wrapper API. Serializing hands the
 * object straight to a JSONHelper. Deserializing first lets the helper build the wrapper. If the
 * wrapper's result is still null, it reads the member named by resultNode itself: an array becomes
 * a list of classT and anything else is parsed as a single classT. That value is then pushed into
 * the wrapper through its setResult method, found by reflection.
 */
package com.cyderix.framework.serializer;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.framework.JSONHelper;
import com.cyderix.framework.persistence.AMAPIModelConvertor;
import com.cyderix.framework.persistence.AMResponseWrap;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AMModelSerializer implements AMAPIModelConvertor {
    /**
     * Key of the top-level JSON member holding the payload; the constructors that take a string
     * replace it after the helper has been built.
     */
    private String  resultNode = "result";
    private JSONHelper helper;
    public AMModelSerializer() {
        helper = new JSONHelper();
    }
    public AMModelSerializer(HashMap<String, Object> context) {
        helper = new JSONHelper(context);
    }
    public AMModelSerializer(String resultNode){
        this();
        this.resultNode = resultNode;
    }
    public AMModelSerializer(String resultNode,HashMap<String, Object> context){
        this(context);
        this.resultNode = resultNode;
    }
    @Override
    public String serializeObject(Object object) {
    	return helper.toJSON(object);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends AMBaseModel, U extends AMResponseWrap<?>> U deserializeObject(String jsonStr, Class<T> classT,
            Class<U> classU) throws JSONException {
        U obj = helper.parseObject(jsonStr, classT, classU);
        
        AMResponseWrap<?> response = obj;
        // Fallback only: a result the helper already filled is kept. Example: with resultNode
        // "result" and {"result":[{...},{...}]}, o becomes an ArrayList of two classT objects.
        if (response.getResult() == null) {
            Object o =null;
            JSONObject jo = new JSONObject(jsonStr);
            Object object = jo.opt(resultNode);
            if (!JSONHelper.isNull(object)) {
                // A non-array value is cast to JSONObject and parsed as one classT, so o holds
                // either a list or a single model.
                if (object instanceof JSONArray) {
                    JSONArray ja = (JSONArray) object;
                    if (!JSONHelper.isNull(ja)) {
                        Collection<T> o1 = helper.parseCollection(ja, List.class, classT);
                        o = new ArrayList<T>(o1);
                     }
                } else {
                    JSONObject j = (JSONObject)object;
                    if (!JSONHelper.isNull(j)) {
                        T o1 = helper.parseObject(j, classT);
                        o= o1;
                    }
                }
            }
            
            // Use reflection
            if (o != null) {
                Class<?> clazz = response.getClass();
                Method[] methods = clazz.getDeclaredMethods();
                Field[] fields = clazz.getDeclaredFields();
    
                for (Field f : fields) {
                    String setMetodName = JSONHelper.parseMethodName(f.getName(), "set");
                    if (JSONHelper.haveMethod(methods, setMetodName)) {
                        if (setMetodName.equals("setResult")) {
                            try {
                                Method fieldMethod = clazz.getMethod(setMetodName, f.getType());
                                fieldMethod.invoke(response, o);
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

}
