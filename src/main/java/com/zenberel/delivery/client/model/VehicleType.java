/*
 * Describes a vehicle type parsed from server JSON, with its tags and any nested subtypes.
 * parseJson reads one object and saves each tag as a VehicleTagModel row as it goes. It then calls
 * itself for each entry of vehicle_types, so a whole tree of types is built and all its tags are
 * saved in one pass. containsTag maps stored tag strings back to VehicleTag constants, and
 * getOverrideName uses it to choose a display string.
 */
package com.zenberel.delivery.client.model;

import android.content.Context;

import com.zenberel.delivery.client.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.zenberel.delivery.client.ui.utils.ParseUtils.objToBoolean;
import static com.zenberel.delivery.client.ui.utils.ParseUtils.objToJSONArray;
import static com.zenberel.delivery.client.ui.utils.ParseUtils.objToLong;
import static com.zenberel.delivery.client.ui.utils.ParseUtils.objToStr;

public class VehicleType {
    long vehicleId;

    boolean isDefault;

    String name;

    String description;

    /**
     * The list starts empty for the no-argument constructor. The full constructor replaces it with
     * the list it is given, which stays shared with the caller.
     */
    private List<VehicleTagModel> vehicleTags = new ArrayList<>();

    /**
     * The field is a boxed Boolean, so a constructor caller may pass null and the getter then
     * returns null.
     */
    Boolean createOrderAllowed;

    /**
     * This is null when the JSON had no vehicle_types or an empty array; otherwise it holds one
     * entry per nested object.
     */
    private List<VehicleType> vehicleSubtypes;

    public VehicleType() {}

    static VehicleType parseJson(JSONObject data) throws JSONException {
        // These defaults apply to any key that is missing or null: id 0, no name or description,
        // not default, and order creation not allowed.
        long vehicleId = 0;
        String name = null;
        boolean isDefault = false;
        String description = null;
        Boolean isCreateOrderAllowed = false;
        List<VehicleTagModel> vehicleTags = new ArrayList<VehicleTagModel>();
        List<VehicleType> vehicles = null;

        if (!data.isNull("vehicle_type_id"))
            vehicleId = objToLong(data.get("vehicle_type_id"));

        if (!data.isNull("name"))
            name = objToStr(data.get("name"));

        if (!data.isNull("is_default"))
            isDefault = objToBoolean(data.get("is_default"));

        if (!data.isNull("description"))
            description = objToStr(data.get("description"));

        if (!data.isNull("is_create_order_allowed"))
            isCreateOrderAllowed = objToBoolean(data.get("is_create_order_allowed"));

        // Tags are saved as soon as they are read, so parsing writes to the database even if the
        // caller discards the result. Each row takes this type's vehicleId, which is 0 when
        // vehicle_type_id was absent.
        if (!data.isNull("tags")) {
            // getJSONArray throws JSONException when tags is present but is not an array.
            JSONArray tags = data.getJSONArray("tags");

            for (int i = 0; i < tags.length(); i++) {
                String tag = objToStr(tags.get(i));
                VehicleTagModel tagModel = new VehicleTagModel(vehicleId, tag);
                vehicleTags.add(tagModel);
                tagModel.save();
            }
        }

        if (!data.isNull("vehicle_types")) {
            JSONArray vehicleTypes = objToJSONArray(data.get("vehicle_types"));
            // An empty array leaves vehicles null rather than an empty list.
            if (vehicleTypes.length() > 0) {
                vehicles = new ArrayList<>();
                for (int i = 0; i < vehicleTypes.length(); i++) {
                    // Each subtype is parsed recursively in the same way, and its tags are saved
                    // under its own id.
                    vehicles.add(parseJson(vehicleTypes.getJSONObject(i)));
                }
            }
        }

        return new VehicleType(vehicleId, isDefault, name, description, vehicleTags, isCreateOrderAllowed, vehicles);
    }

    /**
     * Both lists are stored by reference without copying, and the parameter named vehicleType is
     * the tag list.
     */
    public VehicleType(long vehicleId, boolean aDefault, String name, String description, List<VehicleTagModel> vehicleType, Boolean createOrderAllowed, List<VehicleType> subtypes) {
        this.vehicleId = vehicleId;
        isDefault = aDefault;
        this.name = name;
        this.description = description;
        this.vehicleTags = vehicleType;
        this.createOrderAllowed = createOrderAllowed;
        vehicleSubtypes = subtypes;
    }

    public List<VehicleType> getVehicleSubtypes() {
        return vehicleSubtypes;
    }

    public long getVehicleId() {
        return vehicleId;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Boolean getCreateOrderAllowed() {
        return createOrderAllowed;
    }

    public List<VehicleTagModel> getVehicleTags() {
        return vehicleTags;
    }

    /**
     * Each stored tag string is converted with VehicleTag.fromString, so matching ignores case and
     * unknown strings never match. An empty list or a null argument returns false.
     */
    public boolean containsTag(VehicleTag tag) {
        for (VehicleTagModel tagModel : vehicleTags) {
            VehicleTag vehicleTag = VehicleTag.fromString(tagModel.tag);
            if (vehicleTag != null && vehicleTag.equals(tag)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Adds to whatever list the instance holds, which may be the same list the caller passed to
     * the constructor or to setVehicleTags.
     */
    public void addVehicleTag(VehicleTagModel vehicleTag) {
        vehicleTags.add(vehicleTag);
    }

    public void setVehicleTags(List<VehicleTagModel> vehicleTags) {
        this.vehicleTags = vehicleTags;
    }
    
    /**
     * Checks tags in a fixed order, CAR, WALK, TRUCK and then MOTORBIKE, and the first match wins,
     * so a type tagged with both walk and car gets the auto string. Any other tags, or no tags,
     * return null.
     */
    public static String getOverrideName(Context context, VehicleType vehicleType) {
        if (vehicleType.containsTag(VehicleTag.CAR)) {
            return context.getString(R.string.transport_type_override_auto);
        } else if (vehicleType.containsTag(VehicleTag.WALK)) {
            return context.getString(R.string.transport_type_override_walk);
        } else if (vehicleType.containsTag(VehicleTag.TRUCK)) {
           return context.getString(R.string.transport_type_override_cargo);
        } else if (vehicleType.containsTag(VehicleTag.MOTORBIKE)) {
            return context.getString(R.string.transport_type_override_moto);
        }

        return null;
    }
    
}
