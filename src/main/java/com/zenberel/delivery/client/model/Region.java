/*
 * A saved delivery region with a name, timezone offset, initial map zoom, map centre and bounding
 * box, stored in the regions table. regionId is unique with REPLACE on conflict, so each id maps
 * to a single row. The class plugs into UpdatableModel by supplying a REGION_SETTINGS request for
 * its id and a parser that reads the response's "region" object. All JSON input goes through
 * parseJson, which writes fields and then saves. fromJson reuses the stored row for an id when one
 * exists.
 */
package com.zenberel.delivery.client.model;

import com.activeandroid.sebbia.annotation.Column;
import com.activeandroid.sebbia.annotation.Table;
import com.activeandroid.sebbia.query.Select;
import com.zenberel.delivery.client.api.Method;
import com.zenberel.delivery.client.api.Request;
import com.zenberel.delivery.client.api.Response;
import com.zenberel.delivery.client.ui.utils.ParseUtils;
import com.zenberel.utils.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "regions")
public class Region extends UpdatableModel {

    /**
     * Saving a second row with the same regionId replaces the existing row instead of failing the
     * insert.
     */
    @Column(name = "regionId", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    long regionId;

    @Column(name = "timezoneOffset")
    long timezoneOffset;

    @Column(name = "name")
    String name;

    @Column(name = "initialZoom")
    int initialZoom;

    @Column(name = "mapCenterLat")
    double mapCenterLat;

    @Column(name = "mapCenterLon")
    double mapCenterLon;

    @Column(name = "bound_north_lat")
    double boundNorthLat;

    @Column(name = "bound_south_lat")
    double boundSouthLat;

    @Column(name = "bound_west_lng")
    double boundWestLng;

    @Column(name = "bound_east_lng")
    double boundEastLng;

    public Region() {
        super();
    }

    @Override
    protected Request getUpdateRequest() {
        // The region is named by its regionId, sent as a string next to the "region_id" key.
        return new Request(Method.REGION_SETTINGS, new ArrayList<String>(), "region_id", String.valueOf(regionId));
    }

    @Override
    protected void parseAndSave(Response r) throws JSONException {
        // A response without a "region" object makes getJSONObject throw, and the JSONException
        // goes to the caller.
        parseJson(r.getJson().getJSONObject("region"));
    }

    @Override
    protected long getUpdatePeriod() {
        return 0;
    }

    public static Region fromId(long id) {
        // fromJson treats a null result as "no stored row for this id".
        return new Select().from(Region.class).where("regionId = ?", id).executeSingle();
    }

    /**
     * A JSONException is caught here; fields parsed before the failure keep their values, and save
     * is not reached.
     */
    public Region(JSONObject json) {
        super();
        try {
            parseJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static Region fromJson(JSONObject json) throws JSONException {
        // The id is read as int here and widened to long for the lookup, while parseJson reads it
        // as long.
        Region region = fromId(ParseUtils.objToInt(json.get("region_id")));
        // For a new id, the constructor has already parsed and saved, and the call below parses
        // and saves again. For a stored id, that call is the only update.
        if (region == null) {
            region = new Region(json);
        }
        region.parseJson(json);
        return region;
    }

    /**
     * region_id, region_name and timezone_offset are required, because json.get throws when any of
     * them is absent. The other keys are optional: isNull is true for absent or JSON null, and the
     * current value is kept. For example, a refresh without initial_zoom leaves the stored zoom
     * unchanged.
     */
    private void parseJson(JSONObject json) throws JSONException {
        regionId = ParseUtils.objToLong(json.get("region_id"));
        name = ParseUtils.objToStr(json.get("region_name"));
        timezoneOffset = ParseUtils.objToLong(json.get("timezone_offset"));
        if (!json.isNull("initial_zoom")){
            initialZoom = ParseUtils.objToInt(json.get("initial_zoom"));
        }

        if (!json.isNull("map_center")) {
            try {
                // Expects an array [lat, lon]; [55.75, 37.62] gives mapCenterLat 55.75 and
                // mapCenterLon 37.62. Any failure is caught and logged, so [55.75] sets the
                // latitude, fails on index 1 and leaves the longitude as it was.
                JSONArray mapCenterArray = ParseUtils.objToJSONArray(json.get("map_center"));
                mapCenterLat = mapCenterArray.getDouble(0);
                mapCenterLon = mapCenterArray.getDouble(1);
            } catch(Exception e) {
                e.printStackTrace();
                Log.e("Cannot parse map center", e);
            }
        }

        if (!json.isNull("bound_north_lat")) {
            boundNorthLat = ParseUtils.objToDouble(json.get("bound_north_lat"));
        }
        if (!json.isNull("bound_south_lat")) {
            boundSouthLat = ParseUtils.objToDouble(json.get("bound_south_lat"));
        }
        if (!json.isNull("bound_west_lng")) {
            boundWestLng = ParseUtils.objToDouble(json.get("bound_west_lng"));
        }
        if (!json.isNull("bound_east_lng")) {
            boundEastLng = ParseUtils.objToDouble(json.get("bound_east_lng"));
        }

        // Runs unless a required key threw earlier; a bad map centre does not stop the save.
        save();
    }

    public long getRegionId() {
        return regionId;
    }

    public long getTimezoneOffset() {
        return timezoneOffset;
    }

    public String getName() {
        return name;
    }

    public int getInitialZoom() {
        return initialZoom;
    }

    public double getMapCenterLat() {
        return mapCenterLat;
    }

    public double getMapCenterLon() {
        return mapCenterLon;
    }

    public double getBoundNorthLat() {
        return boundNorthLat;
    }

    public double getBoundSouthLat() {
        return boundSouthLat;
    }

    public double getBoundWestLng() {
        return boundWestLng;
    }

    public double getBoundEastLng() {
        return boundEastLng;
    }
}
