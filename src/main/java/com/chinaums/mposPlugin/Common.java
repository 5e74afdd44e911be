/*
 * Turns every key of a Bundle into a JSON object string; a key whose put fails is printed and left
 * out.
 */
package com.chinaums.mposPlugin;

import android.os.Bundle;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class Common {
	public static String printBundle(Bundle bundle) {
		JSONObject re = new JSONObject();
		Set<String> keys = bundle.keySet();
		for (String key : keys) {
			try {
				re.put(key, bundle.get(key));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return re.toString();
	}
}
