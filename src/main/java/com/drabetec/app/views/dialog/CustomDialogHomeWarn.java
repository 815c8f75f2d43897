/*
 * Shows a fixed-layout dialog with two image buttons: btn_up runs the caller's listener and
 * btn_dismiss closes the dialog. The caller's theme is applied and outside taps don't cancel. The
 * listener must dismiss the dialog itself if it should close.
 */
package com.drabetec.app.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.drabetec.app.R;

/**
 * @Description: 主页的消息提参
 */
public class CustomDialogHomeWarn extends Dialog {
    private ImageView detailbtn;
    private ImageView dlivimgclose;
    private Context context;
    private View.OnClickListener listenner;

    public CustomDialogHomeWarn(Context context, int theme, View.OnClickListener listenner) {
        super(context, theme);
        this.context = context;
        this.listenner = listenner;
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pub_custom_dialog_home_warn);
        initView();
    }

    private void initView() {
        detailbtn = (ImageView) findViewById(R.id.btn_up);
        dlivimgclose = (ImageView) findViewById(R.id.btn_dismiss);
        // A null listener leaves this image with no click action.
        detailbtn.setOnClickListener(listenner);
        dlivimgclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
