/*
 * Holds one code/value text pair parsed from a JSON object; the constructor throws JSONException
 * when either "code" or "value" is missing.
 */
package com.zenberel.delivery.client.model.translations;

import com.zenberel.delivery.client.ui.utils.ParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Translate
{
	private String code;
	private String value;

	public Translate(JSONObject json) throws JSONException
	{
		code = ParseUtils.objToStr(json.get("code"));
		value = ParseUtils.objToStr(json.get("value"));
	}

	public String getCode()
	{
		return code;
	}

	public String getValue()
	{
		return value;
	}
}
