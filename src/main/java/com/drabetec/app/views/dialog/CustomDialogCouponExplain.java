package com.drabetec.app.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.drabetec.app.R;

/**
 * Shows a scrollable rules text with a close button; initInfo replaces the text.
 */
public class CustomDialogCouponExplain extends Dialog {
    private String text;
    private TextView tvContent;

    /**
     * The text is held until onCreate, which runs on the first show.
     */
    public CustomDialogCouponExplain(Context context, String text) {
        super(context, R.style.dialog_style);
        this.text = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pub_custom_dialog_explain);
        tvContent = (TextView) findViewById(R.id.tv_content);
        // Lets a long rules text scroll inside the TextView.
        tvContent.setMovementMethod(new ScrollingMovementMethod());
        tvContent.setText(text);
        // Close only dismisses, so the same dialog can be shown again with its text kept.
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void initInfo(String text) {
        this.text = text;
        // Before the first show the view does not exist yet; onCreate sets the text then.
        if (tvContent != null) {
            tvContent.setText(text);
        }
    }
}
