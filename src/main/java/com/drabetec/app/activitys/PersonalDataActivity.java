/*
 * Shows the signed-in user's profile (avatar, name, birthday, sex and the signature row) and lets
 * each field be edited. initView asks the server for fresh user info and fills the views from the
 * locally stored user. Each edit goes through ApiManager.updateUserInfo, filling just one of its
 * five string arguments and leaving the others empty. The matching view is updated only in that
 * call's success callback. The avatar is first uploaded through ImagePickUtil, and the returned
 * key is turned into an image URL. The sex change goes through the public setSex.
 */
package com.drabetec.app.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.drabetec.app.R;
import com.drabetec.app.activitys.base.BaseActivity;
import com.drabetec.app.entities.UserInfoData;
import com.drabetec.app.utils.ImageLoaderUtil;
import com.drabetec.app.utils.LogUtil;
import com.drabetec.app.utils.api.ApiManager;
import com.drabetec.app.utils.imageUtils.ImagePickUtil;
import com.drabetec.app.utils.sharePreferences.SharePreferenceHelperUtil;
import com.drabetec.app.views.dialog.CustomDialogSignature;
import com.drabetec.app.views.popup.PopupSelectSex;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PersonalDataActivity extends BaseActivity {


    @BindView(R.id.ll_top)
    LinearLayout ll_top;
    @BindView(R.id.title_iv_left)
    ImageView title_iv_left;

    @BindView(R.id.head_portrait)
    ImageView head_portrait;
    @BindView(R.id.tv_username)
    TextView tv_username;
    @BindView(R.id.tv_birthday)
    TextView tv_birthday;
    @BindView(R.id.tv_signature)
    TextView tv_signature;
    @BindView(R.id.tv_sex)
    TextView tv_sex;


    /**
     * Stored user as read in initData; the edit handlers below update the views, not this object.
     */
    UserInfoData.DataBean userInfoData;

    private String birthday;//生日
    private String sex;

    ImagePickUtil imagePickUtil;

    /**
     * Date the birthday picker opens on. It is set to the current moment when the screen is
     * created and is not changed by this class.
     */
    Calendar selectedDate = Calendar.getInstance();

    PopupSelectSex popup;

    TimePickerView pvOptions;  //创建时间选择器对象

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_personal_data;
    }

    @Override
    protected void initView() {

        title_iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Picker used by the avatar flow; onActivityResult must forward results to it for a pick
        // to complete.
        imagePickUtil = new ImagePickUtil(this, false, false);
        // Requests the latest user info from the server. initData runs right after and reads
        // whatever user copy is stored at that moment.
        ApiManager.getUserInfo(mActivity);
        initData();
    }

    /**
     * 从缓存中读取一些值，显示对应组件的值
     */
    @Override
    protected void initData() {
        // Nothing is filled in when no user is stored.
        if(SharePreferenceHelperUtil.getUser() != null) {
            userInfoData = SharePreferenceHelperUtil.getUser();
            ImageLoaderUtil.displayImageByCircle(userInfoData.getHeadUrl(),head_portrait, R.mipmap.me_bg_moren);

            // The nickname falls back to the account username when it is an empty string or null.
            if("".equals(userInfoData.getNickName()) || userInfoData.getNickName() == null){
                tv_username.setText(userInfoData.getUsername());
            }else {
                tv_username.setText(userInfoData.getNickName());
            }
            tv_birthday.setText(userInfoData.getBirthday());
            // Sex code 1 is shown as 男 and any other value as 女, matching the labels setSex
            // applies.
            if(userInfoData.getSex() == 1){
                tv_sex.setText("男");
            }else {
                tv_sex.setText("女");
            }
            // The signature row displays the user's email field and is left as it is when that
            // field is an empty string.
            if (!"".equals(userInfoData.getEmail())){
                tv_signature.setText(userInfoData.getEmail());
            }
        }
    }

    @OnClick({R.id.ll_signature,R.id.ll_privacy_settings,R.id.ll_sex,R.id.ll_birthday,R.id.ll_head_portrait})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_head_portrait:
                // Avatar flow: pick and crop an image, upload it, then send the resulting URL to
                // the server as the new head image.
                imagePickUtil.showPopupWindows(1, null, new ImagePickUtil.PickHelper() {
                    @Override
                    public String getDisplayPath(SparseArray<File> mediaMap) {
                        return null;
                    }

                    @Override
                    public boolean crop(int[] aspect) {
                        // Requests a 350 by 350 crop by writing into the array that ImagePickUtil
                        // passes in; the false return goes back to ImagePickUtil.
                        aspect[0] = 350;
                        aspect[1] = 350;
                        return false;
                    }

                    @Override
                    public void onPick(int code, File cropFile) {
                        imagePickUtil.upload(new ImagePickUtil.UploadListener() {
                            @Override
                            public void onSuccess(int code, File src, String key) {
                                // View work is posted to the UI thread because this upload
                                // callback is not guaranteed to arrive on it.
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ImageLoaderUtil.displayImageByCircle(src.getPath(), head_portrait, 0);
                                        // The local file is shown at once, before the server
                                        // confirms. The new avatar URL is the image host followed
                                        // by the upload key, sent in the first slot. The host is
                                        // read from a system property, with a built-in fallback.
                                        ApiManager.updateUserInfo(mActivity, System.getProperty("drabetec.image.host", "http://images.example/") + key, "", "", "", "",
                                                new ApiManager.ModifySuccessfullyListener() {
                                                    @Override
                                                    public void onSuccess() {

                                                    }

                                                    @Override
                                                    public void onFailed() {

                                                    }
                                                });
                                    }
                                });

                            }

                            @Override
                            public void onFailed(int code, File src) {
                                // Both failure and completion close the progress dialog.
                                dismissDialog();
                            }

                            @Override
                            public void onFinished(SparseArray<String> succeedMap) {
                                dismissDialog();
                            }
                        });
                    }
                });
                break;
            case R.id.ll_privacy_settings:
                // The dialog opens with the current name. The label is set and the dialog closed
                // only on success, so the dialog stays open if the request fails.
                final String userName = tv_username.getText().toString();
                new CustomDialogSignature(mActivity, userName, "2", new CustomDialogSignature.OnConfirmClick() {
                    @Override
                    public void onClick(final Dialog dialog, final String input) {
                        // The new name goes in the second slot.
                        ApiManager.updateUserInfo(mActivity, "", input, "", "", "", new ApiManager.ModifySuccessfullyListener() {
                            @Override
                            public void onSuccess() {
                                tv_username.setText(input);
                                dialog.dismiss();
                            }

                            @Override
                            public void onFailed() {
                            }
                        });
                    }
                }).show();
                break;
            case R.id.ll_sex:
                // The popup is given this activity; setSex is the public method that applies and
                // uploads a chosen value.
                popup = new PopupSelectSex(mActivity,PersonalDataActivity.this);
                // Made focusable so its content view receives key events and the back-key listener
                // below can close it.
                popup.setFocusable(true);
                popup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                //返回键关闭弹窗
                popup.getContentView().setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if(keyCode==KeyEvent.KEYCODE_BACK){
                            popup.dismiss();
                            return true;
                        }
                        return false;
                    }
                });
                break;
            case R.id.ll_birthday:
                //时间选择器
                Calendar startDate = Calendar.getInstance();
                // Calendar months are zero-based, so the allowed range runs from 23 February 1920
                // to 28 March 2027.
                startDate.set(1920,1, 23);
                Calendar endDate = Calendar.getInstance();
                endDate.set(2027,2, 28);
                pvOptions = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // Kept in a field so the success callback shows the same yyyy-MM-dd text
                        // that was sent in the fourth slot.
                        birthday = getTime(date);
                        ApiManager.updateUserInfo(mActivity, "", "", "", getTime(date), "", new ApiManager.ModifySuccessfullyListener() {
                            @Override
                            public void onSuccess() {
                                tv_birthday.setText(birthday);
                            }

                            @Override
                            public void onFailed() {
                            }
                        });
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setCancelText("")//取消按钮文字
                .setSubmitText("完成")//确认按钮文字
                .setTitleSize(18)//标题文字大小
                .setTitleText("")//标题文字
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTitleColor(mActivity.getResources().getColor(R.color.text_black))//标题文字颜色
                .setSubmitColor(mActivity.getResources().getColor(R.color.btn_blue))//确定按钮文字颜色
                .setCancelColor(mActivity.getResources().getColor(R.color.text_black))//取消按钮文字颜色
                .setTitleBgColor(mActivity.getResources().getColor(R.color.white))//标题背景颜色
                .setDate(selectedDate)
                .setRangDate(startDate,endDate)//起始终止年月日设定
                .setLabel("年","月","日","时","分","秒")//年月日时分秒单位
                .isCenterLabel(false)
                .isDialog(false)//是否显示为对话框样式
                .build();

                // The picker is built anew on each tap and opens on selectedDate.
                pvOptions.show();
                break;
            case R.id.ll_signature:
                // Same dialog as the name edit, but with mode "1" instead of "2". The input goes
                // in the fifth slot, and the label updates only on success.
                final String signature = tv_signature.getText().toString();
                new CustomDialogSignature(mActivity, signature, "1", new CustomDialogSignature.OnConfirmClick() {
                    @Override
                    public void onClick(final Dialog dialog, final String input) {
                        ApiManager.updateUserInfo(mActivity, "", "", "", "", input, new ApiManager.ModifySuccessfullyListener() {
                            @Override
                            public void onSuccess() {
                                tv_signature.setText(input);
                                dialog.dismiss();
                            }

                            @Override
                            public void onFailed() {
                            }
                        });
                    }
                }).show();
                break;
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so that camera or gallery results reach ImagePickUtil and finish the avatar
        // pick started above.
        imagePickUtil.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Any "info" extra in the result is only logged.
            String info = data.getStringExtra("info");
            LogUtil.e("info==" + info);
        }
    }

    private String getTime(Date date) {//可根据需要自行截取数据显示
        Log.d("getTime()", "choice date millis: "+date.getTime());
        // For example, 5 March 1990 becomes "1990-03-05", the string that is both sent to the
        // server and shown. The pattern is fixed, so the device locale does not change the field
        // order.
        SimpleDateFormat formatter= new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(date);
    }

    /**
     * Stores the chosen code and sends it in the third slot. On success, "1" is shown as 男 and
     * anything else as 女.
     */
    public void setSex(final String sex){
        this.sex = sex;
        ApiManager.updateUserInfo(mActivity, "", "", sex, "", "", new ApiManager.ModifySuccessfullyListener() {
            @Override
            public void onSuccess() {
                if("1".equals(sex)) {
                    tv_sex.setText("男");
                }else {
                    tv_sex.setText("女");
                }
            }

            @Override
            public void onFailed() {
            }
        });
    }


}
