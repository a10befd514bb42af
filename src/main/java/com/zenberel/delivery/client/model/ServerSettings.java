/*
 * Holds the delivery settings as one cached, database-backed object: tariff prices, weight limit,
 * phone number rules, minimum app version, flags and the chosen region. getInstance builds the
 * cached instance once, either from the stored row plus the Region and WeightFeeSetting tables, or
 * as a fresh unsaved object when no row exists. A server refresh goes through getUpdateRequest and
 * parseAndSave, which replaces the in-memory lists and saves the row inside a transaction. The
 * price getters derive totals from pickUpPrice and dropOffPrice, and they return null whenever
 * either price is unknown.
 */
package com.zenberel.delivery.client.model;

import com.activeandroid.sebbia.ActiveAndroid;
import com.activeandroid.sebbia.annotation.Column;
import com.activeandroid.sebbia.query.Select;
import com.zenberel.delivery.client.api.Method;
import com.zenberel.delivery.client.api.Request;
import com.zenberel.delivery.client.api.Response;
import com.zenberel.delivery.client.model.tariff.DoorToDoorFee;
import com.zenberel.delivery.client.model.tariff.WeightFeeSetting;
import com.zenberel.delivery.client.ui.utils.ParseUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerSettings extends UpdatableModel {
	/**
	 * Shared cached instance, guarded by the class lock in getInstance.
	 */
	private static ServerSettings instance = null;
	/**
	 * Sentinel meaning no region has been chosen; getCurrentRegion then falls back to the first
	 * region.
	 */
	private static long REGION_NOT_SET = -1;

	@Column(name="pickup_price")
	Double pickUpPrice;

	@Column(name="dropOff_price")
	Double dropOffPrice;

    @Column(name="maxTotalWeightKg")
    int maxTotalWeightKg;

    @Column(name="isMotoboxRequired")
    boolean isMotoboxRequired;

	@Column(name="pickupPrice")
	@Deprecated
	Long pickupPrice;
	
	@Column(name="dropoffPrice")
	@Deprecated
	Long dropoffPrice;
	
	@Column(name="phoneNumberLocalPrefix")
    String phoneNumberLocalPrefix;

    @Column(name="phoneNumberRequiredPrefix")
    String phoneNumberRequiredPrefix;

	@Column(name = "phoneNumberFullLength")
	int phoneNumberFullLength;
	
	@Column(name="appMinVersion")
	@Deprecated
	Double appMinVersion;
	
	@Column(name="appMinVersionStr")
	String appMinVersionStr;
	
	@Column(name="currentRegionId")
	long currentRegionId = REGION_NOT_SET;

	@Column(name="isOrderCreationAllowed")
	boolean isOrderCreationAllowed = true;

    private List<Region> regions;

    private List<WeightFeeSetting> weightFeeSettings;

	private List<DoorToDoorFee> doorToDoorFees;
	
	/**
	 * Once set, the same instance is returned to every later caller. doorToDoorFees stays null
	 * here and is filled only by parseAndSave.
	 */
	public static ServerSettings getInstance() {
		synchronized (ServerSettings.class) {
			if (null != instance)
				return instance;
			ServerSettings res = new Select().from(ServerSettings.class)
					.executeSingle();
			if (null != res) {
                instance = res;
                instance.regions = new Select().from(Region.class).execute();
                instance.weightFeeSettings = new Select().from(WeightFeeSetting.class).execute();
            } else
				instance = new ServerSettings();
			return instance;
		}
	}
	
	@Override
	public void update(boolean force) {
		// The current region is refreshed after the settings themselves, with the same force flag;
		// when there is no current region, nothing extra is refreshed.
		super.update(force);
		Region r = getCurrentRegion();
		if(r != null)
			r.update(force);
	}

    @Override
	protected Request getUpdateRequest() {
		return new Request(Method.SERVER_SETTINGS);
	}

	@Override
	protected void parseAndSave(Response response) throws JSONException {
        try {
            // The lists are emptied in place before the transaction begins, so a caller holding a
            // list from a getter sees it emptied too.
            if (regions != null) {
                regions.clear();
            }
            if (weightFeeSettings != null) {
                weightFeeSettings.clear();
            }
            if (doorToDoorFees != null) {
                doorToDoorFees.clear();
            }
			// If any JSON read below throws, endTransaction runs without setTransactionSuccessful
			// and the save is rolled back. Fields already assigned on this object keep their new
			// values.
			ActiveAndroid.beginTransaction();
			JSONObject json = response.getJson();
			if (!json.isNull("current_region_id"))
				currentRegionId = ParseUtils.objToLong(json.get("current_region_id"));

            if (!json.isNull("current_tariff")) {
                JSONObject currentTariff = json.getJSONObject("current_tariff");
                pickUpPrice = ParseUtils.objToDouble(currentTariff.get("pickup_price"));
                dropOffPrice = ParseUtils.objToDouble(currentTariff.get("dropoff_price"));
                maxTotalWeightKg = ParseUtils.objToInt(currentTariff.get("max_total_weight_kg"));

                List<WeightFeeSetting> weightFeeSettings = new ArrayList<WeightFeeSetting>();
                // Unlike door_to_door_prices below, this array is required whenever current_tariff
                // is present; getJSONArray throws if it is missing, and that ends the whole
                // update.
                JSONArray weightFeeSettingsJson = currentTariff.getJSONArray("weight_fee_settings");
                for (int j = 0; j < weightFeeSettingsJson.length(); j++) {
                    JSONObject weightFeeSettingJson = weightFeeSettingsJson.getJSONObject(j);
                    WeightFeeSetting weightFeeSetting = WeightFeeSetting.fromJson(weightFeeSettingJson);
                    weightFeeSettings.add(weightFeeSetting);
                }
                this.weightFeeSettings = weightFeeSettings;

                if (!currentTariff.isNull("door_to_door_prices")) {
	                List<DoorToDoorFee> doorToDoorFees = new ArrayList<DoorToDoorFee>();
	                JSONArray doorToDoorFeesJson = currentTariff.getJSONArray("door_to_door_prices");
	                for (int j = 0; j < doorToDoorFeesJson.length(); j++) {
		                JSONObject doorToDoorFeeJson = doorToDoorFeesJson.getJSONObject(j);
		                DoorToDoorFee doorToDoorFee = DoorToDoorFee.fromJson(doorToDoorFeeJson);
		                doorToDoorFees.add(doorToDoorFee);
	                }
	                this.doorToDoorFees = doorToDoorFees;
                }
            }

            if (!json.isNull("config")) {
                JSONObject config = json.getJSONObject("config");
                phoneNumberFullLength = ParseUtils.objToInt(config.get("phone_number_full_length"));
                phoneNumberRequiredPrefix = ParseUtils.objToStr(config.get("phone_number_required_prefix"));
                phoneNumberLocalPrefix = ParseUtils.objToStr(config.get("phone_number_local_prefix"));
            }

            if (!json.isNull("app_min_version")) {
                appMinVersionStr = ParseUtils.objToStr(json.get("app_min_version"));
            }

            if (!json.isNull("is_motobox_required")) {
                isMotoboxRequired = ParseUtils.objToBoolean(json.get("is_motobox_required"));
            }

            if (!json.isNull("is_order_creation_allowed"))
				isOrderCreationAllowed = ParseUtils.objToBoolean(json.get("is_order_creation_allowed"));

            // The top-level regions array is required in every response and has the same effect if
            // missing.
            List<Region> regions = new ArrayList<Region>();
            JSONArray regionsJson = json.getJSONArray("regions");
            for (int i = 0; i < regionsJson.length(); i++) {
                JSONObject regionJson = regionsJson.getJSONObject(i);
                Region region = Region.fromJson(regionJson);
                regions.add(region);
            }
            this.regions = regions;

			save();
			
			ActiveAndroid.setTransactionSuccessful();
		} finally {
			ActiveAndroid.endTransaction();
		}
	}
	
	public long getCurrentRegionId() {
		return currentRegionId;
	}
	
	public List<Region> getRegions() {
		return regions;
	}
	
	/**
	 * Example: with currentRegionId -1 and regions [id 7, id 9], the result is region 7. With id 9
	 * set, it is region 9. With id 4 set, or with an empty or null list, it is null.
	 */
	public Region getCurrentRegion() {
		if(currentRegionId == REGION_NOT_SET) {
			if (regions != null && regions.size() > 0)
				return regions.get(0);
		}
		if(regions == null)
			return null;
		for(Region r : regions) {
			if(r.getRegionId() == currentRegionId)
				return r;
		}
		return null;
	}
	
	public boolean isOrderCreationAllowed() {
		return isOrderCreationAllowed;
	}

	public Double getDropOffPrice() {
		return dropOffPrice;
	}

	public Double getPickUpPrice() {
		return pickUpPrice;
	}
	
	/**
	 * Saves at once, then calls reportUpdateFinish with the current error list, as after a
	 * completed refresh but without a server request.
	 */
	public void setCurrentRegionId(long currentRegionId) {
		this.currentRegionId = currentRegionId;
		save();
		reportUpdateFinish(com.zenberel.delivery.client.api.Error.getErrorList());
	}
	
	@Deprecated
	public Double getAppMinVersion() {
		return appMinVersion;
	}
	
	public String getAppMinVersionStr() {
		return appMinVersionStr;
	}

	public List<DoorToDoorFee> getDoorToDoorFees() {
		return doorToDoorFees;
	}

	/**
	 * Worked example for the getters below, with pickUpPrice 100 and dropOffPrice 50: single 150;
	 * multiple min (100 + 600) / 12 ≈ 58.33; multiple max (100 + 100) / 2 = 100; cashback 100 +
	 * 100 = 200; upfront 100 + 50 + 20 = 170.
	 */
	public Double getSingleDeliveryPrice()
	{
		if (dropOffPrice == null || pickUpPrice == null)
			return null;
		return dropOffPrice + pickUpPrice;
	}

	public Double getMultipleDeliveryMinPrice()
	{
		if (dropOffPrice == null || pickUpPrice == null)
			return null;
		return (pickUpPrice + (dropOffPrice * 12)) / 12;
	}

	public Double getMultipleDeliveryMaxPrice()
	{
		if (dropOffPrice == null || pickUpPrice == null)
			return null;
		return (pickUpPrice + (dropOffPrice * 2)) / 2;
	}

	public Double getCashbackPrice()
	{
		if (dropOffPrice == null || pickUpPrice == null)
			return null;
		return pickUpPrice + dropOffPrice * 2;
	}

	public Double getUpfrontDeliveryPrice()
	{
		if (dropOffPrice == null || pickUpPrice == null)
			return null;
		return pickUpPrice + dropOffPrice + 20;
	}

    public List<WeightFeeSetting> getWeightFeeSettings() {
        return weightFeeSettings;
    }

    public String getPhoneNumberRequiredPrefix() {
        return phoneNumberRequiredPrefix;
    }

    public String getPhoneNumberLocalPrefix() {
        return phoneNumberLocalPrefix;
    }

    public int getPhoneNumberFullLength() {
        return phoneNumberFullLength;
    }

    public int getMaxTotalWeightKg() {
        // Zero is treated as unset and replaced by 1500.
        return maxTotalWeightKg == 0 ? 1500 : maxTotalWeightKg;
    }

    public boolean isMotoboxRequired() {
        return isMotoboxRequired;
    }

    /**
     * Always returns a new list. It is empty, not null, when nothing is loaded or no setting
     * matches the vehicle id.
     */
    public List<WeightFeeSetting> getWeightFeeSettingsForVehicleId(long vehicleId) {
        List<WeightFeeSetting> weightFeeSettings = new ArrayList<WeightFeeSetting>();
        if (this.weightFeeSettings == null) {
            return weightFeeSettings;
        }
        for (WeightFeeSetting weightFeeSetting : this.weightFeeSettings) {
            if (weightFeeSetting.getVehicleTypeId() == vehicleId) {
                weightFeeSettings.add(weightFeeSetting);
            }
        }
        return weightFeeSettings;
    }

    /**
     * Returns the first matching setting flagged as default, in stored list order, or null if
     * there is none.
     */
    public WeightFeeSetting getDefaultWeightForVehicleId(long vehicleId) {
        for (WeightFeeSetting weightFeeSetting : getWeightFeeSettingsForVehicleId(vehicleId)) {
            if (weightFeeSetting.getDefault()) {
                return weightFeeSetting;
            }
        }
        return null;
    }

    /**
     * 60 * 60 * 1000 * 5 = 18,000,000 ms; the 5L makes the final product a long.
     */
    @Override
	protected long getUpdatePeriod() {
		// 5 hours
		return 60 * 60 * 1000 * 5L;
	}
}
