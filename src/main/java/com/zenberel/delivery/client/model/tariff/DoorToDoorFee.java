/*
 * Holds the door-to-door delivery fee for one vehicle type. Instances are built from a server JSON
 * object through fromJson and stored in the door_to_door_fee table by the generated filler, which
 * reads and writes the two package-private fields directly.
 */
package com.zenberel.delivery.client.model.tariff;

import com.activeandroid.sebbia.Model;
import com.activeandroid.sebbia.annotation.Column;
import com.activeandroid.sebbia.annotation.Table;
import com.zenberel.delivery.client.localization.money.Money;
import com.zenberel.delivery.client.localization.money.MoneyFactory;
import com.zenberel.delivery.client.ui.utils.ParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "door_to_door_fee")
public class DoorToDoorFee extends Model
{
	@Column(name = "vehicleTypeId")
	Long vehicleTypeId;

	@Column(name = "feeAmount")
	Money feeAmount;

	public Long getVehicleTypeId()
	{
		return vehicleTypeId;
	}

	public Money getFeeAmount()
	{
		return feeAmount;
	}

	static public DoorToDoorFee fromJson(JSONObject json) throws JSONException
	{
		DoorToDoorFee doorToDoorFee = new DoorToDoorFee();
		doorToDoorFee.parseJson(json);
		return doorToDoorFee;
	}

	/**
	 * Both keys must be present, because JSONObject.get throws JSONException on a missing key, so
	 * fromJson fails instead of returning a partial fee. The amount is read as text and turned
	 * into Money by MoneyFactory.
	 */
	private void parseJson(JSONObject json) throws JSONException
	{
		vehicleTypeId = ParseUtils.objToLong(json.get("vehicle_type_id"));
		feeAmount = MoneyFactory.createMoney(ParseUtils.objToStr(json.get("door_to_door_fee_amount")));
	}
}
