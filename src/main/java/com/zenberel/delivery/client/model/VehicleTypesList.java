/*
 * Caches the vehicle types fetched from the server with a VEHICLE_TYPES request and answers
 * lookups over them. The shared instance comes from getInstance, created on first use. On each
 * refresh, parseAndSave reads the "vehicle_types" array and swaps the list contents in place, so
 * lists already handed out by getItems see the new data. The lookups search the top-level types
 * and one level of subtypes.
 */
package com.zenberel.delivery.client.model;

import com.zenberel.delivery.client.api.Method;
import com.zenberel.delivery.client.api.Request;
import com.zenberel.delivery.client.api.Response;
import com.zenberel.delivery.client.ui.utils.ParseUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class VehicleTypesList extends UpdatableList<VehicleType>
{
	private static VehicleTypesList vehicleTypesList;
	
	private List<VehicleType> vehicleTypes;
	
	public static VehicleTypesList getInstance()
	{
        // Creation happens under the class lock, so two threads calling at the same time still get
        // one shared object.
        synchronized (VehicleTypesList.class) {
            if (vehicleTypesList == null)
            {
                vehicleTypesList = new VehicleTypesList();
            }
            return vehicleTypesList;
        }
	}

	public VehicleTypesList()
	{
		vehicleTypes = new ArrayList<VehicleType>();
	}

	@Override
	public List<VehicleType> getItems()
	{
		return vehicleTypes;
	}

	@Override
	protected Request getUpdateRequest()
	{
		return new Request(Method.VEHICLE_TYPES);
	}

	@Override
	protected void parseAndSave(Response response) throws JSONException
	{
		try
		{
			// The types are parsed into a separate list and replace the cached ones only when the
			// whole response parsed. On error the cached list is kept and the exception is rethrown.
			List<VehicleType> parsedTypes = new ArrayList<VehicleType>();

            // With org.json, get throws JSONException when the "vehicle_types" key is absent, and
            // the cached list is then kept.
            JSONArray jsonData = ParseUtils.objToJSONArray(response.getJson().get("vehicle_types"));
			for (int i = 0; i < jsonData.length(); i++)
			{
				VehicleType vehicleType = VehicleType.parseJson(jsonData.getJSONObject(i));
				parsedTypes.add(vehicleType);
			}

			vehicleTypes.clear();
			vehicleTypes.addAll(parsedTypes);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			throw e;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new JSONException(e.toString());
		}
	}

	@Override
	public boolean isEmpty()
	{
		return getItems() == null || getItems().isEmpty();
	}


    /**
     * The first match in list order wins, and a parent is checked before its own subtypes. For
     * example, with [A(id 1, subtypes [B(id 5)])], asking for 5 skips A and returns B. Subtypes of
     * subtypes are never searched, and an unknown id gives null.
     */
    public VehicleType getVehicleTypeById(long vehicleId) {
        for (VehicleType vehicleType : getItems()) {
            if (vehicleType.getVehicleId() == vehicleId)
                return vehicleType;
            if (vehicleType.getVehicleSubtypes() != null && !vehicleType.getVehicleSubtypes().isEmpty()) {
                for (VehicleType subtype : vehicleType.getVehicleSubtypes()) {
                    if (subtype.getVehicleId() == vehicleId) {
                        return subtype;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Gives a three-way answer: false when the id is a top-level type, true when it is found among
     * subtypes, and null when it is found nowhere.
     */
    public Boolean isVehicleSubtype(long vehicle) {
        for (VehicleType vehicleType : getItems()) {
            if (vehicleType.getVehicleId() == vehicle) {
                return false;
            }
            if (vehicleType.getVehicleSubtypes() != null && !vehicleType.getVehicleSubtypes().isEmpty()) {
                for (VehicleType subtype : vehicleType.getVehicleSubtypes()) {
                    if (subtype.getVehicleId() == vehicle) {
                        return true;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Only top-level types are checked, so subtypes are never included. A new list is built on
     * each call.
     */
    public List<VehicleType> getAvailableForCreateVehicles() {
        List<VehicleType> retList = new ArrayList<VehicleType>();
        for (VehicleType type : getItems()) {
            if (type.createOrderAllowed) {
                retList.add(type);
            }
        }
        return retList;
    }
    @Override
    protected long getUpdatePeriod() {
        // The product is 240000, which is four minutes when counted in milliseconds.
        return 1000 * 60 * 4;
    }
}
