/*
 * Shows a fixed-layout dialog with a main image and a close icon. The image runs the caller's
 * listener, and the close icon goes to this class's onClick, which dismisses. Outside taps don't
 * cancel, but the back key does.
 */
package com.drabetec.app.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.drabetec.app.R;

/**
 * @Description: 签到弹窗
 */
public class CustomDialogSign extends Dialog implements View.OnClickListener {
    private ImageView dlivimg;
    private ImageView dlivimgclose;
    private Context context;
    private String url;
    View.OnClickListener listenner;

    public CustomDialogSign(Context context, int theme, String url, View.OnClickListener listenner) {
        super(context, theme);
        this.context = context;
        this.url = url;
        this.listenner = listenner;
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pub_custom_dialog_sign);
        initView();
    }

    private void initView() {
        dlivimg = (ImageView) findViewById(R.id.dl_iv_img);
        dlivimgclose = (ImageView) findViewById(R.id.dl_iv_img_close);
        dlivimgclose.setOnClickListener(this);
        // The listener receives the image view rather than the dialog, so it needs its own
        // reference to dismiss the dialog.
        dlivimg.setOnClickListener(listenner);
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is routed here, so any other id falls to the empty default.
        switch (v.getId()) {
            case R.id.dl_iv_img_close:
                dismiss();
                break;

            default:
                break;
        }
    }

}
