/*
 * Converts between JSON text and objects with fastjson, giving null when parsing throws and an
 * empty string for a null object.
 */
package com.privolin.pplive.util;

import com.alibaba.fastjson.JSON;

public class JsonUtils {

	public static <T> T Json2Object(String json, Class<T> clazz) {
		T object = null;
		try {
			object = JSON.parseObject(json, clazz);
		} catch (Exception e) {

		}
		return object;
	}

	public static String object2Json(Object data) {
		if (data == null) {
			return "";
		}
		return JSON.toJSONString(data);
	}
}
