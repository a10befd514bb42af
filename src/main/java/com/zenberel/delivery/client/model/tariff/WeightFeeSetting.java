/*
 * Weight-based fee setting for one vehicle type: a default and a maximum weight in kilograms, the
 * fee amount kept as raw text, and whether this setting is the default one. Instances come from
 * server JSON through fromJson and are stored in weight_fee_settings by the generated filler.
 */
package com.zenberel.delivery.client.model.tariff;

import com.activeandroid.sebbia.Model;
import com.activeandroid.sebbia.annotation.Column;
import com.activeandroid.sebbia.annotation.Table;
import com.zenberel.delivery.client.ui.utils.ParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "weight_fee_settings")
public class WeightFeeSetting extends Model
{
	@Column(name = "vehicleTypeId")
	long vehicleTypeId;
	@Column(name = "weightFeeAmount")
	String weightFeeAmount;
	@Column(name = "defaultWeightKg")
	int defaultWeightKg;
	@Column(name = "isDefault")
	boolean isDefault;
	@Column(name = "maxWeightKg")
	int maxWeightKg;

	public static WeightFeeSetting fromJson(JSONObject object) throws JSONException
	{
		WeightFeeSetting setting = new WeightFeeSetting();
		setting.parseJson(object);
		return setting;
	}

	/**
	 * Every key is read with JSONObject.get, so a missing key throws JSONException and fromJson
	 * returns no setting. Unlike DoorToDoorFee, the amount stays a string and is not turned into
	 * Money.
	 */
	private void parseJson(JSONObject object) throws JSONException
	{
		vehicleTypeId = ParseUtils.objToLong(object.get("vehicle_type_id"));
		defaultWeightKg = ParseUtils.objToInt(object.get("default_weight_kg"));
		maxWeightKg = ParseUtils.objToInt(object.get("max_weight_kg"));
		weightFeeAmount = ParseUtils.objToStr(object.get("weight_fee_amount"));
		isDefault = ParseUtils.objToBoolean(object.get("is_default"));
	}

	public long getVehicleTypeId()
	{
		return vehicleTypeId;
	}

	public int getDefaultWeightKg()
	{
		return defaultWeightKg;
	}

	public int getMaxWeightKg()
	{
		return maxWeightKg;
	}

	public String getWeightFeeAmount()
	{
		return weightFeeAmount;
	}

	/**
	 * The primitive flag is autoboxed, so this never returns null.
	 */
	public Boolean getDefault()
	{
		return isDefault;
	}
}
