/*
 * Reads a JSON response into a new AMResponseWrap whose result is a flat list of
 * RefGuideSheetModel entries. deserializeObject pulls the "result" array, convertToEntities walks
 * its objects, and parseObject turns each object into one entry per non-empty name in its "group"
 * array. The finished list is placed on the wrapper through a setResult method found by
 * reflection. The shared JSONHelper, built with or without a context map, does the per-object
 * field mapping.
 */
package com.cyderix.inspection.serializer;

import android.text.TextUtils;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.framework.JSONHelper;
import com.cyderix.framework.model.RefGuideSheetModel;
import com.cyderix.framework.persistence.AMAPIModelConvertor;
import com.cyderix.framework.persistence.AMResponseWrap;
import com.cyderix.framework.util.EntityUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RefGuideSheetSerializer implements AMAPIModelConvertor {

    String resultNode = "result";

    JSONHelper helper;

    public RefGuideSheetSerializer() {
        helper = new JSONHelper();
    }

    public RefGuideSheetSerializer(HashMap<String, Object> context) {
        helper = new JSONHelper(context);
    }

    @Override
    public <T extends AMBaseModel, U extends AMResponseWrap<?>> U deserializeObject(String jsonStr, Class<T> classT,
                                                                                Class<U> classU) throws JSONException {
        // Any model class other than RefGuideSheetModel is rejected with a JSONException before
        // anything is parsed.
        if (!classT.equals(RefGuideSheetModel.class)) {
            throw new JSONException(classT.getSimpleName() + "is wrong object type.");
        }

        U obj = JSONHelper.newInstance(classU);
        AMResponseWrap<?> response = (AMResponseWrap<?>) obj;

        // The list is filled only when the freshly created wrapper has no result yet; otherwise
        // the wrapper is returned as built.
        if (response.getResult() == null) {
            List<RefGuideSheetModel> result = null;
            JSONObject jo = new JSONObject(jsonStr);
            JSONArray ja = jo.optJSONArray(resultNode);
            // A missing or JSON-null "result" node leaves result null, so no setter is called and
            // the wrapper keeps a null result.
            if (!JSONHelper.isNull(ja)) {
                result = convertToEntities(ja);
            }
            // convertToEntities never returns null, so a present but empty array still sets an
            // empty list.
            if (result != null) {
                Class<?> clazz = response.getClass();
                Method methods[] = clazz.getDeclaredMethods();
                Field fields[] = clazz.getDeclaredFields();
                // Only a declared field whose derived setter is named "setResult" and appears
                // among the wrapper's own declared methods is used. getMethod then needs that
                // setter to be public, and any reflection failure is printed and leaves the result
                // unset.
                for (Field f : fields) {
                    String setMetodName = JSONHelper.parseMethodName(f.getName(), "set");
                    if (!JSONHelper.haveMethod(methods, setMetodName)) {
                        continue;
                    }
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

        return obj;
    }

    private List<RefGuideSheetModel> convertToEntities(JSONArray ja) {
        List<RefGuideSheetModel> results = new ArrayList<RefGuideSheetModel>();
        if (ja != null) {
            // Elements that are not JSON objects are skipped.
            for (int i = 0, len = ja.length(); i < len; i++) {
                JSONObject jo = ja.optJSONObject(i);
                if (!JSONHelper.isNull(jo)) {
                    List<RefGuideSheetModel> fields = parseObject(jo);
                    if (fields != null && fields.size() > 0) {
                        results.addAll(fields);
                    }
                }
            }
        }
        return results;
    }

    private List<RefGuideSheetModel> parseObject(JSONObject jo) {
        List<RefGuideSheetModel> results = new ArrayList<RefGuideSheetModel>();
        // An object with no "group" array produces no entries.
        JSONArray groups = jo.optJSONArray("group");
        if (!JSONHelper.isNull(groups)) {
            RefGuideSheetModel result;
            int len = groups.length();
            try {
                // The object is parsed once, and each loop pass sets a new group on this same
                // model before cloneObject is called. For groups ["A", "", "B"], two cloneObject
                // results are added, taken after setGroup("A") and setGroup("B").
                result = helper.parseObject(jo, RefGuideSheetModel.class);
                // one model copy per non-empty group
                for (int i = 0; i < len; i++) {
                    String group = groups.optString(i, "");
                    if (!TextUtils.isEmpty(group)) {
                        result.setGroup(group);
                        results.add(EntityUtils.cloneObject(result));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return results;
    }

    @Override
    public String serializeObject(Object object) {
        return null;
    }

}
