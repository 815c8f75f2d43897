/*
 * Bundles region records split by level into one Serializable object: provinces, cities and
 * counties, which CityPickerRegionId.getRegionAllDataList fills from regionType "1", "2" and "3".
 * The getters return the live lists, and that loader appends to them directly. Each setter
 * replaces a list outright.
 */
package cn.qqtheme.framework.Serializable;

import cn.qqtheme.framework.picker.CityPickerRegionId;

import java.io.Serializable;
import java.util.ArrayList;

public class RegionPickerAllData implements Serializable {

    /**
     * Each list starts empty, so the getters of a fresh instance never return null.
     */
    private ArrayList<CityPickerRegionId.AreaRegion> shengRegionAllList = new ArrayList<CityPickerRegionId.AreaRegion>();
    private ArrayList<CityPickerRegionId.AreaRegion> shiRegionAllList = new ArrayList<CityPickerRegionId.AreaRegion>();
    private ArrayList<CityPickerRegionId.AreaRegion> quRegionAllList = new ArrayList<CityPickerRegionId.AreaRegion>();

    public ArrayList<CityPickerRegionId.AreaRegion> getShengRegionAllList() {
        return shengRegionAllList;
    }

    public void setShengRegionAllList(ArrayList<CityPickerRegionId.AreaRegion> shengRegionAllList) {
        this.shengRegionAllList = shengRegionAllList;
    }

    public ArrayList<CityPickerRegionId.AreaRegion> getShiRegionAllList() {
        return shiRegionAllList;
    }

    public void setShiRegionAllList(ArrayList<CityPickerRegionId.AreaRegion> shiRegionAllList) {
        this.shiRegionAllList = shiRegionAllList;
    }

    public ArrayList<CityPickerRegionId.AreaRegion> getQuRegionAllList() {
        return quRegionAllList;
    }

    public void setQuRegionAllList(ArrayList<CityPickerRegionId.AreaRegion> quRegionAllList) {
        this.quRegionAllList = quRegionAllList;
    }
}
