/*
 * Shows an update prompt with tip text, an update button wired to the caller's listener, and a
 * close icon. isCanCancle decides whether the close icon is shown and routed to onClick to
 * dismiss, and whether the back key and outside taps cancel. When it is false, the dialog can
 * close only from code, such as the listener. Either way, initView replaces the constructor's
 * outside-touch setting.
 */
package com.drabetec.app.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetec.app.R;

/**
 * @Description: 版本更新提参
 */
public class CustomDialogVersion extends Dialog implements View.OnClickListener {

    View.OnClickListener listenner;
    private Button btnUp;
    private ImageView btnDismiss;
    private TextView tv_content;
    private boolean isCanCancle = true;
    private Context context;
    private String mtip;
    private String url;

    public CustomDialogVersion(Context context, int theme, String mtip, boolean isCanCancle, View.OnClickListener listenner) {
        super(context, theme);
        this.context = context;
        this.mtip = mtip;
        this.isCanCancle = isCanCancle;
        this.listenner = listenner;
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pub_custom_dialog_version);
        initView();
    }

    private void initView() {
        btnUp = (Button) findViewById(R.id.btn_up);
        btnDismiss = (ImageView) findViewById(R.id.btn_dismiss);
        tv_content = (TextView) findViewById(R.id.tv_content);
        // A null mtip shows empty text.
        tv_content.setText(mtip);
        btnUp.setOnClickListener(listenner);
        // When cancelling is off, the close icon is hidden and never gets this class as its
        // listener, so onClick is reached only in the cancelable case.
        if (!isCanCancle) {
            btnDismiss.setVisibility(View.GONE);
            setCanceledOnTouchOutside(false);
            setCancelable(false);
        } else {
            btnDismiss.setOnClickListener(this);
            btnDismiss.setVisibility(View.VISIBLE);
            setCanceledOnTouchOutside(true);
            setCancelable(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dismiss:
                dismiss();
                break;
        }
    }

    /**
     * Call only after show(); before onCreate btnDismiss is null. This replaces the dismiss
     * handler.
     */
    public void setCancelBtnOnclick(View.OnClickListener listener) {
        btnDismiss.setOnClickListener(listener);
    }
}
