package com.drabetec.app.activitys.sign;

import com.drabetec.app.activitys.AddReceiverAddressActivity;

/**
 * 填写收货地址: the same address form as AddReceiverAddressActivity.
 */
public class MySignShippingAddressActivity extends AddReceiverAddressActivity {
}
