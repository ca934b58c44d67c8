/*
 * Serializes a string-keyed map to JSON text with a new Gson instance on every call.
 */
package com.obtazo.otg.utils;

import com.google.gson.Gson;

import java.util.Map;

public class JsonConvert {

	public static String map2Json(Map<String, ?> map) {
		return new Gson().toJson(map);
	}
}
