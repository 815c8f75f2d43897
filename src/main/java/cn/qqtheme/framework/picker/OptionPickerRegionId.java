/*
 * Builds one NumberPicker per level and keeps them in step with the selected index array. Every
 * change, whether from setOptionsnew, setSelectedOption or a wheel scroll, runs update: it filters
 * the flat city and county lists down to the children of the chosen parent, resets out-of-range
 * indexes to 0, and repaints each wheel. The filtered lists are static fields of
 * CityPickerRegionId, so every instance writes to the same two lists. Wheels exist only after
 * makeCenterView, so calls made before it only recompute the lists.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;

import cn.qqtheme.framework.picker.CityPickerRegionId.AreaRegion;

/**
 * Region picker with one, two or three linked wheels (province, city, county); a child belongs to
 * the region whose regionId is its superId. CityPickerRegionId's shiRegionNowList and
 * quRegionNowList always hold the children of the current province and city, and onSubmit gets
 * the three indexes into the province list and those two lists.
 */
public class OptionPickerRegionId extends WheelPicker<int[]> {
    /**
     * Number of wheels built, 1 to 3 per the constructors; deeper levels are still linked and
     * indexed but have no wheel.
     */
    private final int wheelCount;
    private final NumberPicker[] wheels = new NumberPicker[3];
    /**
     * Selected index per level (province, city, county), each counted within its current filtered
     * list, not within the flat lists.
     */
    private final int[] selected = new int[3];
    private ArrayList<AreaRegion> provinces = new ArrayList<AreaRegion>();
    private ArrayList<AreaRegion> cities = new ArrayList<AreaRegion>();
    private ArrayList<AreaRegion> counties = new ArrayList<AreaRegion>();

    public OptionPickerRegionId(Activity activity) {
        this(activity, 3);
    }

    /**
     * True gives two wheels, province and city; false gives all three.
     */
    public OptionPickerRegionId(boolean tooOptionView, Activity activity) {
        this(activity, tooOptionView ? 2 : 3);
    }

    public OptionPickerRegionId(Activity activity, boolean oneOptionView) {
        this(activity, oneOptionView ? 1 : 3);
    }

    private OptionPickerRegionId(Activity activity, int wheelCount) {
        super(activity);
        this.wheelCount = wheelCount;
    }

    /**
     * The lists are kept by reference; cities and counties hold the entries of every parent and
     * are filtered by superId in update.
     */
    public void setOptionsnew(ArrayList<AreaRegion> provinces, ArrayList<AreaRegion> cities, ArrayList<AreaRegion> counties) {
        this.provinces = provinces;
        this.cities = cities;
        this.counties = counties;
        update();
    }

    /**
     * Indexes past a list's end are reset to 0 by update, e.g. (1, 9, 0) with four cities under
     * province 1 becomes (1, 0, 0).
     */
    public void setSelectedOption(int province, int city, int county) {
        selected[0] = province;
        selected[1] = city;
        selected[2] = county;
        update();
    }

    @Override
    protected View makeCenterView() {
        LinearLayout layout = new LinearLayout(activity);
        for (int i = 0; i < wheelCount; i++) {
            final int level = i;
            wheels[i] = new NumberPicker(activity);
            // Blocks focus from the picker's inner text field, so tapping a wheel does not open
            // the keyboard.
            wheels[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    selected[level] = newVal;
                    // A new parent starts its children at the first entry.
                    for (int j = level + 1; j < 3; j++) {
                        selected[j] = 0;
                    }
                    update();
                }
            });
            // Width 0 with weight 1 splits the row equally between the wheels.
            layout.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        // Fills the new wheels from the lists already linked.
        update();
        return layout;
    }

    @Override
    protected int[] getSelected() {
        // Returns a copy, so callers cannot change the live selection.
        return selected.clone();
    }

    /** Refills the current city and county lists from the selection and shows them. */
    private void update() {
        // Cities must be linked first, because the county link reads the city list this call has
        // just filled.
        link(provinces, 0, cities, CityPickerRegionId.shiRegionNowList);
        link(CityPickerRegionId.shiRegionNowList, 1, counties, CityPickerRegionId.quRegionNowList);
        // Counties are never a parent in a link call, so their index is clamped here.
        if (selected[2] >= CityPickerRegionId.quRegionNowList.size()) {
            selected[2] = 0;
        }
        show(0, provinces);
        show(1, CityPickerRegionId.shiRegionNowList);
        show(2, CityPickerRegionId.quRegionNowList);
    }

    private void link(ArrayList<AreaRegion> parents, int level, ArrayList<AreaRegion> all, ArrayList<AreaRegion> children) {
        children.clear();
        // Clamps before the lookup below; an empty parent list also sets 0 here, since 0 >= 0.
        if (selected[level] >= parents.size()) {
            selected[level] = 0;
        }
        // With no parent there are no children, and the child list stays cleared.
        if (parents.isEmpty()) {
            return;
        }
        int parentId = parents.get(selected[level]).getRegionId();
        for (AreaRegion region : all) {
            if (region.getSuperId() == parentId) {
                children.add(region);
            }
        }
    }

    private void show(int level, ArrayList<AreaRegion> regions) {
        NumberPicker wheel = wheels[level];
        // Levels beyond wheelCount, and every level before makeCenterView, have no wheel.
        if (wheel == null) {
            return;
        }
        // At least one slot, so an empty level shows a single blank row at index 0, matching the
        // index that link reset to 0.
        String[] names = new String[Math.max(1, regions.size())];
        names[0] = "";
        for (int i = 0; i < regions.size(); i++) {
            names[i] = regions.get(i).getRegionName();
        }
        // The old names must go before the range shrinks, or NumberPicker rejects the range.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setValue(selected[level]);
        wheel.setWrapSelectorWheel(false);
    }
}
