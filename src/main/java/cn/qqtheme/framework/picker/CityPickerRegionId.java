/*
 * Shows a three-level province, city and county wheel picker fed by flat region records.
 * showAtBottom and showAtBottomActiveServiceReigonList start an AsyncTask that parses JSON off the
 * UI thread, from the region.json asset or a given string, and splits the records by regionType
 * "1", "2" or "3". Back on the UI thread, the task loads and shows the picker or shows a failure
 * toast. The wheel listener turns the chosen indexes into AreaRegion objects for
 * OnCityPickListener. getRegionAllDataList does the same split synchronously into a
 * RegionPickerAllData and shows nothing.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.qqtheme.framework.Serializable.RegionPickerAllData;
import com.drabetec.app.utils.AssetsUtils;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 城市地址数据选择器控件
 */
public class CityPickerRegionId {
    /**
     * Wheel widget created by each constructor in its own variant; the task fills it with data
     * only after parsing succeeds.
     */
    private OptionPickerRegionId picker;
    private Activity activity;

    private String currentProvince;
    private String currentCity;
    private String currentCounty;

    private OnCityPickListener onCityPickListener;

   /**
    * These lists are static, so every picker instance shares them. The submit handler takes the
    * city and county from these lists, not from the task's full lists.
    */
   public  static  ArrayList<AreaRegion> shengRegionNowList = new ArrayList<AreaRegion>();
    public  static  ArrayList<AreaRegion> shiRegionNowList = new ArrayList<AreaRegion>();
    public  static  ArrayList<AreaRegion> quRegionNowList = new ArrayList<AreaRegion>();



    /**
     * 地址选择器控件构造方法
     *
     * @param activity 上下文
     */
    public CityPickerRegionId(Activity activity) {
        this.activity = activity;
        picker = new OptionPickerRegionId(activity);

    }


    /**
     * 地址选择器控件构造方法
     *
     * @param tooOptionView 是否需要2个选项map
     * @param activity      上下文
     */
    public CityPickerRegionId(boolean tooOptionView, Activity activity) {

        this.activity = activity;
        picker = new OptionPickerRegionId(tooOptionView, activity);
    }

    /**
     * 地址选择器控件构造方法
     *
     * @param activity      上下文
     * @param oneOptionView 是否需要一个选项map
     */
    public CityPickerRegionId(Activity activity, boolean oneOptionView) {
        this.activity = activity;
        picker = new OptionPickerRegionId(activity, oneOptionView);
    }

    /**
     * 设置默认选中值
     *
     * @param province 省
     * @param city     市
     * @param county   区
     */
    public void setSelectedCity(String province, String city, String county) {
        this.currentProvince = province;
        this.currentCity = city;
        this.currentCounty = county;
    }

    /**
     * 设置地址选择器空间监听器
     *
     * @param onCityPickListener 地址选择器空间监听器
     */
    public void setOnCityPickListener(OnCityPickListener onCityPickListener) {
        this.onCityPickListener = onCityPickListener;
    }

    /**
     * 显示地址选择器
     */
    public void showAtBottom() {


        // An empty argument makes the task load the region.json asset. A new task is needed on
        // each call because an AsyncTask runs only once, and its progress dialog appears as soon
        // as the task is constructed.
        new InitAreaTask().execute("");

    }

    /**
     * 显示所有服务区域列表的value对应显示的字
     *
     * @param reigonData 区域数据json，为空时读取region.json
     */
    public void showAtBottomActiveServiceReigonList(String reigonData) {


        // A null or empty string also falls back to region.json; otherwise it must be a JSON array
        // of AreaRegion records.
        new InitAreaTask().execute(reigonData);


    }

    /**
     * 由json文件中的数据对象转化为所有类型 list集合对象
     *
     * @param context
     * @return
     */
    public static RegionPickerAllData getRegionAllDataList(Context context) {

        RegionPickerAllData regionPickerAllData = new RegionPickerAllData();
        ArrayList<AreaRegion> areaRegionList = new ArrayList<AreaRegion>();
        try {
            String regionData = AssetsUtils.readText(context, "region.json");
            areaRegionList.addAll(JSON.parseArray(regionData, AreaRegion.class));
            int regionCount = areaRegionList.size();
            for (int x = 0; x < regionCount; x++) {
                AreaRegion region = areaRegionList.get(x);
                String type = region.getRegionType();

                // Records are routed by regionType: "1" province, "2" city, "3" county. Any other
                // value is dropped, and a null type throws, which the catch below turns into a
                // null result.
                if (type.equals("1")) {
                    regionPickerAllData.getShengRegionAllList().add(region);
                } else if (type.equals("2")) {
                    regionPickerAllData.getShiRegionAllList().add(region);
                } else if (type.equals("3")) {
                    regionPickerAllData.getQuRegionAllList().add(region);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();

            // Any failure, from a missing asset to malformed JSON, makes the whole result null
            // rather than partly filled, so callers must check for null.
            regionPickerAllData = null;
        }
        return regionPickerAllData;
    }


    /**
     * Runs one load: the constructor shows the dialog, doInBackground parses and splits on a
     * worker thread, and onPostExecute configures and shows the picker on the UI thread.
     */
    private class InitAreaTask extends AsyncTask<String, Void, Boolean> {


        /**
         * Per-task lists filled in the background and read later by onPostExecute and the submit
         * handler. AsyncTask's ordering makes the background writes visible on the UI thread.
         */
        private ArrayList<AreaRegion> shengRegionAllList = new ArrayList<AreaRegion>();
        private ArrayList<AreaRegion> shiRegionAllList = new ArrayList<AreaRegion>();
        private ArrayList<AreaRegion> quRegionAllList = new ArrayList<AreaRegion>();
        /**
         * Created during field initialization, so it shows on the thread that constructs the task.
         * It is indeterminate and cancelable, and only onPostExecute dismisses it.
         */
        private ProgressDialog dialog = ProgressDialog.show(activity, null, "正在初始化城市数据...", true, true);


        public InitAreaTask() {
        }

        @Override
        protected synchronized Boolean doInBackground(String... params) {
            Boolean success = true;
            try {
                ArrayList<AreaRegion> areaRegionList = new ArrayList<AreaRegion>();
                // The callers always pass exactly one argument; a null or empty one selects the
                // bundled asset.
                if (params[0] == null || "".equals(params[0])) {
                    String regionData = AssetsUtils.readText(activity, "region.json");
                    areaRegionList.addAll(JSON.parseArray(regionData, AreaRegion.class));
                } else {
                    areaRegionList.addAll(JSON.parseArray(params[0], AreaRegion.class));
                }
                int regionCount = areaRegionList.size();
                for (int x = 0; x < regionCount; x++) {
                    AreaRegion region = areaRegionList.get(x);
                    String type = region.getRegionType();

                    if (type.equals("1")) {
                        shengRegionAllList.add(region);
                    } else if (type.equals("2")) {
                        shiRegionAllList.add(region);
                    } else if (type.equals("3")) {
                        quRegionAllList.add(region);
                    }

                }

                // An empty level counts as failure. For example, JSON holding provinces and cities
                // but no type "3" records returns false even though parsing succeeded.
                if (shengRegionAllList.size() == 0 || shiRegionAllList.size() == 0 || quRegionAllList.size() == 0) {
                    success = false;
                }

            } catch (Exception e) {
                success = false;
                e.printStackTrace();
            }
            return success;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Dismissed first, so the dialog closes on both success and failure.
            dialog.dismiss();
            if (result) {
                // Every wheel starts at its first entry.
                int currentProvinceIndex = 0;
                int currentCityIndex = 0;
                int currentCountyIndex = 0;
                picker.setOptionsnew(shengRegionAllList, shiRegionAllList, quRegionAllList);
                picker.setSelectedOption(currentProvinceIndex, currentCityIndex, currentCountyIndex);
                picker.setOnWheelListener(new WheelPicker.OnWheelListener<int[]>() {

                    @Override
                    public void onSubmit(int[] result) {
                        // A submit is ignored unless a listener is set and all three indexes fall
                        // inside their lists. For example, result {2, 0, 5} with five entries in
                        // quRegionNowList fails the last check, because index 5 needs six entries.
                        if (onCityPickListener != null && shengRegionAllList.size() > result[0]
                                && shiRegionNowList.size() > result[1] && quRegionNowList.size() > result[2]) {
                            // The province comes from this task's full list, while the city and
                            // county indexes are resolved against whatever the shared static lists
                            // hold at submit time.
                            AreaRegion pro = shengRegionAllList.get(result[0]);
                            AreaRegion cit = shiRegionNowList.get(result[1]);
                            AreaRegion cou = quRegionNowList.get(result[2]);
                            onCityPickListener.onCityPicked(pro, cit, cou);
                        }
                    }
                });
                picker.showAtBottom();
            } else {
                // Shown when parsing fails or any level is empty; the picker is not shown in that
                // case.
                Toast.makeText(activity, "城市数据初始化失败", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * 省级数据对象
     */
    public static class Province extends Area {
        /**
         * A province owns its list of cities, just as City owns its counties; the lists start
         * empty and the setters replace them whole.
         */
        ArrayList<City> cities = new ArrayList<City>();

        public ArrayList<City> getCities() {
            return cities;
        }

        public void setCities(ArrayList<City> cities) {
            this.cities = cities;
        }
    }

    /**
     * 市级数据对象
     */
    public static class City extends Area {
        private ArrayList<County> counties = new ArrayList<County>();


        public ArrayList<County> getCounties() {
            return counties;
        }

        public void setCounties(ArrayList<County> counties) {
            this.counties = counties;
        }
    }

    /**
     * 区县级数据对象
     */
    public static class County extends Area {

    }

    /**
     * Flat record matching one element of the region JSON array; fastjson maps the JSON keys onto
     * these properties. Being Serializable lets RegionPickerAllData be serialized along with it.
     */
    public static class AreaRegion implements Serializable {

        private String prefecture;
        private int regionId;
        private int superId;
        private String reionLevel;
        private String regionName;
        /**
         * Decides which level list a record lands in: "1", "2" or "3". The loaders call equals on
         * it, so a null value fails the whole load.
         */
        private String regionType;
        private String regionCode;

        public int getRegionId() {
            return regionId;
        }

        public void setRegionId(int regionId) {
            this.regionId = regionId;
        }

        public int getSuperId() {
            return superId;
        }

        public void setSuperId(int superId) {
            this.superId = superId;
        }

        public String getReionLevel() {
            return reionLevel;
        }

        public void setReionLevel(String reionLevel) {
            this.reionLevel = reionLevel;
        }

        public String getRegionName() {
            return regionName;
        }

        public void setRegionName(String regionName) {
            this.regionName = regionName;
        }

        public String getRegionType() {
            return regionType;
        }

        public void setRegionType(String regionType) {
            this.regionType = regionType;
        }

        public String getPrefecture() {
            return prefecture;
        }

        public void setPrefecture(String prefecture) {
            this.prefecture = prefecture;
        }

        public String getRegionCode() {
            return regionCode;
        }

        public void setRegionCode(String regionCode) {
            this.regionCode = regionCode;
        }
    }

    /**
     * 区域数据对象基类
     */
    public static class Area {
        String areaId;
        String areaName;

        public String getAreaId() {
            return areaId;
        }

        public void setAreaId(String areaId) {
            this.areaId = areaId;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        /**
         * Formats, for example, id "12" and name "East" as areaId=12,areaName=East; a null field
         * prints as "null".
         */
        @Override
        public String toString() {
            return "areaId=" + areaId + ",areaName=" + areaName;
        }
    }

    /**
     * 地址选择器选中监听器
     */
    public interface OnCityPickListener {

        /**
         * 城市选择器确认选中回调
         *
         * @param province 选中的省级对象
         * @param city     选中的市级城市对象
         * @param county   选中的县级城市对象
         */
        void onCityPicked(AreaRegion province, AreaRegion city, AreaRegion county);
    }


}
