/*
 * Shows a sign-in reward item with a share popup and a two-step exchange flow. Tapping exchange
 * opens a confirm dialog, and confirming opens a second dialog whose button leads to the
 * shipping-address page. The back icon on the title bar closes the page.
 */
package com.drabetec.app.activitys.sign;

import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.drabetec.app.R;
import com.drabetec.app.activitys.base.BaseActivity;
import com.drabetec.app.views.dialog.CustomDialog;
import com.drabetec.app.views.popup.PopupShare;

/**
 * @Description: 签到商品详情
 */
public class MySignCommodityExchangeInfoActivity extends BaseActivity {

    @BindView(R.id.ll_top)
    LinearLayout ll_top;
    /**
     * Both dialog fields are reassigned on each exchange tap. The listeners read the fields, so
     * they act on the latest instances.
     */
    public CustomDialog dialog,dialog2;
    PopupShare popup;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_sign_commodity_exchange_info;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @OnClick({R.id.title_iv_left,R.id.title_iv_right,R.id.btn_exchange})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //返回
            case R.id.title_iv_left:
                finish();
                break;
            case R.id.title_iv_right:
                /** 显示转播 */
                popup = new PopupShare(mActivity, "");

                popup.setFocusable(true); // 设置popupwindow可点击
                popup.showAtLocation(getWindow().getDecorView(),
                        Gravity.CENTER, 0, 0);
                popup.getContentView().setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                        boolean isback = false;

                        // Only the back key is consumed: it dismisses the popup and returns true.
                        // Any other key returns false and is passed on.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            isback = true;
                            popup.dismiss();
                        }

                        return isback;
                    }
                });
                break;
            case R.id.btn_exchange:
                dialog = new CustomDialog(mActivity, R.style.dialog_style, R.layout.pub_custom_dialog, "", "确定兑换吗？", "确认", "取消", R.color.btn_blue, R.color.btn_blue, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog2 = new CustomDialog(mActivity, R.style.dialog_style, R.layout.pub_custom_dialog, "", "兑换成功！", "填写收货地址", "取消", R.color.btn_blue, R.color.btn_blue, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Dismissing the dialog before starting the address page means no
                                // dialog is left over this page when the user comes back.
                                dialog2.dismiss();
                                startActivity(MySignShippingAddressActivity.class);

                            }
                        });
                        // The success dialog is shown before the confirm dialog is dismissed, so
                        // one of the two is on screen at each step.
                        dialog2.show();
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
        }
    }
}
