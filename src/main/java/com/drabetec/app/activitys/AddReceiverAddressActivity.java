/*
 * Collects a recipient's name, phone, region and street address and submits them as a prize claim,
 * together with the user id, gift type and device identifiers. The region comes from a city picker
 * at the bottom of the screen, which fills areaId and areaFullName. The submit button checks the
 * fields in turn and stops with a toast at the first one that fails. When a claim succeeds, the
 * screen closes and the user's info is fetched again.
 */
package com.drabetec.app.activitys;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.CityPickerRegionId;

import com.drabetec.app.R;
import com.drabetec.app.activitys.base.BaseActivity;
import com.drabetec.app.app.MyApplication;
import com.drabetec.app.entities.PrizeData;
import com.drabetec.app.entities.ReceiverAddressListData;
import com.drabetec.app.entities.UserInfoData;
import com.drabetec.app.utils.SystemInfoUtil;
import com.drabetec.app.utils.ToastUtil;
import com.drabetec.app.utils.Utils;
import com.drabetec.app.utils.ValidateRegularUtils;
import com.drabetec.app.utils.api.ApiManager;
import com.drabetec.app.utils.sharePreferences.SharePreferenceHelperUtil;
import com.drabetec.app.views.CustomTextView;
import com.drabetec.app.views.TitleBarView;
import com.drabetec.app.views.dialog.CustomDialog;

public class AddReceiverAddressActivity extends BaseActivity {

    CustomDialog dialog;

    @BindView(R.id.title_bar)
    TitleBarView titleBar;

    @BindView(R.id.tv_address_area)
    TextView tv_address_area;

    @BindView(R.id.ctv_add_address)
    CustomTextView ctv_add_address;

    @BindView(R.id.edt_address_phone)
    EditText edt_address_phone;

    @BindView(R.id.edt_address_name)
    EditText edt_address_name;

    @BindView(R.id.edt_detail_address)
    EditText edt_detail_address;

    String userId;
    String giftType;
    private String id;
    private int flag = -1;

    private ReceiverAddressListData address;

    private boolean mIsAgree = true;

    /**
     * The readable region text built by the picker, which is prefixed to the street address on
     * submit.
     */
    private String areaFullName;
    /**
     * The county region code from the picker. It stays zero until a region is picked, and the
     * submit check relies on that.
     */
    private int areaId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_address;
    }

    @Override
    protected void initView() {
        titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, R.color.main_color);
        titleBar.setTitleColor(R.color.white);
        titleBar.setIvLeft(R.drawable.btn_back_white);
        titleBar.setIvLeftOnclickListener(mActivity);
     // Both values come from the launching intent when it carries them.
     userId = getIntent().getStringExtra("userId");
     giftType = getIntent().getStringExtra("giftType");
     // ReceiverAddressListActivity sends only "flag"/"address": take the cached user and its gift type.
     UserInfoData.DataBean user = SharePreferenceHelperUtil.getUser();
     if (userId == null && user != null) {
         userId = user.getId();
         // An empty or missing pid gives gift type 1, and any other pid gives 2.
         giftType = TextUtils.isEmpty(user.getPid()) ? "1" : "2";
     }
    }

    @Override
    protected void initData() {

    }

    /**
     * The detail-address field is bound here too, but it has no case below, so its clicks do
     * nothing.
     */
    @OnClick({R.id.ctv_add_address,R.id.ll_select_area,R.id.edt_detail_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_select_area:
                // The soft keyboard is hidden before the picker is shown.
                Utils.hideInput(this);
                CityPickerRegionId cityPicker = new CityPickerRegionId(this);
                cityPicker.setOnCityPickListener(new CityPickerRegionId.OnCityPickListener() {

                    @Override
                    public void onCityPicked(CityPickerRegionId.AreaRegion province, CityPickerRegionId.AreaRegion city, CityPickerRegionId.AreaRegion county) {
                        // Integer.parseInt throws NumberFormatException if the county code is not
                        // a plain integer.
                        areaId = Integer.parseInt(county.getRegionCode());
                        tv_address_area.setTextColor(mActivity.getResources().getColor(R.color.text_black_0));

                        // When the city has the same name as the province, the city is left out:
                        // province A, city A, county B gives AB rather than AAB.
                        if (province.getRegionName().equals(city.getRegionName())) {
                            tv_address_area.setText(province.getRegionName() + county.getRegionName());
                            areaFullName = province.getRegionName() + county.getRegionName();
                        } else {
                            tv_address_area.setText(province.getRegionName() + city.getRegionName() + county.getRegionName());
                            areaFullName = province.getRegionName() + city.getRegionName() + county.getRegionName();
                        }
                    }
                });
                cityPicker.showAtBottom();
                break;
            case R.id.ctv_add_address:
                String realName = edt_address_name.getText().toString().trim();
                String phone = edt_address_phone.getText().toString().trim();
                String detailAddress = edt_detail_address.getText().toString().trim();

                if (TextUtils.isEmpty(realName)) {
                    ToastUtil.toastShort("请填写姓名");
                    return;
                }
                // The accepted phone format is decided by ValidateRegularUtils.isMobile.
                if (!ValidateRegularUtils.isMobile(phone)) {
                    ToastUtil.toastShort("手机号码格式不正确");
                    return;
                }
                if (areaId == 0) {
                    ToastUtil.toastShort("请选择所在区域");
                    return;
                }
                if (TextUtils.isEmpty(detailAddress)) {
                    ToastUtil.toastShort("请填写详细地址");
                    return;
                }


                PrizeData address = new PrizeData();
                address.setUserName(realName);
                address.setPhone(phone);
                // No separator is inserted, so areaFullName AB and detail C become ABC.
                address.setAddress(areaFullName+detailAddress);
                address.setUserId(userId);
                address.setGiftType(giftType);
                address.setStatus("");
                address.setPhoneMac(SystemInfoUtil.getMacAddr());
                address.setAndroidId(SystemInfoUtil.getAndroidId(MyApplication.gainContext()));
                ApiManager.prize(mActivity, address, new ApiManager.ModifySuccessfullyListener() {
                    @Override
                    public void onSuccess() {
                        // 领取成功
                        AddReceiverAddressActivity.this.finish();
                        // These lines run after finish() has been called. finish only schedules
                        // the close, so the refresh and the toast still take place.
                        ApiManager.getUserInfo(mActivity);
                        ToastUtil.toastShort("领取成功");
                    }

                    @Override
                    public void onFailed() {

                    }
                });
                break;
        }
    }


}
