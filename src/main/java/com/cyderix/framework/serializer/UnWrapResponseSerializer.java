/*
 * Deserializes in two tries. It first parses a wrapped response through JSONHelper; if that leaves
 * the result empty, it parses the whole JSON string as one element and places it in the response
 * through setResult. Serializing is delegated entirely to JSONHelper.toJSON.
 */
package com.cyderix.framework.serializer;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.framework.JSONHelper;
import com.cyderix.framework.persistence.AMAPIModelConvertor;
import com.cyderix.framework.persistence.AMResponseWrap;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONException;

public class UnWrapResponseSerializer implements AMAPIModelConvertor {

	private JSONHelper helper = null;

	public UnWrapResponseSerializer() {
		helper = new JSONHelper();
	}

	public UnWrapResponseSerializer(HashMap<String, Object> context) {
		helper = new JSONHelper(context);
	}

	@Override
	public <T extends AMBaseModel, U extends AMResponseWrap<?>> U deserializeObject(String jsonStr,
			Class<T> classT, Class<U> classU) throws JSONException {

		U obj = helper.parseObject(jsonStr, classT, classU);

		AMResponseWrap<?> response = (AMResponseWrap<?>) obj;
		// The fallback treats the response body itself as the element, so it runs only when the
		// wrapped parse found no result.
		if (response.getResult() == null) {
			Object result = null;
			result = helper.parseObject(jsonStr, classT);
			if (result != null) {
				Class<?> clazz = response.getClass();
				Method[] methods = clazz.getDeclaredMethods();
				Field[] fields = clazz.getDeclaredFields();

				for (Field f : fields) {
					String setMetodName = JSONHelper.parseMethodName(f.getName(), "set");
					if (!JSONHelper.haveMethod(methods, setMetodName))
						continue;
					if (!setMetodName.equals("setResult"))
						continue;
					try {
						Method fieldMethod = clazz.getMethod(setMetodName, f.getType());
						// Only the setResult setter is invoked; a reflection failure is printed
						// and the wrapped parse is returned unchanged.
						fieldMethod.invoke(response, result);
					} catch (Exception e) {

						e.printStackTrace();
					}
				}
			

			}
		}
		return obj;
	}

	@Override
	public String serializeObject(Object object) {
		return helper.toJSON(object);
	}

	
}
