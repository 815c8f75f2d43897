/*
 * Shows a fixed-layout dialog with scrollable content text, a buy view and a close icon, styled by
 * dialog_style2. onCreate inflates the layout, and initView wires the close icon to this class's
 * onClick, which dismisses. The buy view goes to the caller's listener, which gets no automatic
 * dismiss.
 */
package com.drabetec.app.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetec.app.R;
import com.drabetec.app.views.CustomTextView;

public class CustomDialogBuyRetroactiveCard extends Dialog implements View.OnClickListener{

    private CustomTextView btnBuy;

    private TextView tvContent;
    private ImageView imv_close;
    private Context context;
    View.OnClickListener listenner;

    public CustomDialogBuyRetroactiveCard(Context context , View.OnClickListener listenner) {
        super(context, R.style.dialog_style2);
        this.context = context;
        this.listenner = listenner;
        // Outside taps don't cancel, but the back key still does, because setCancelable is left at
        // its default.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pub_custom_dialog_buy_petroactive_card);
        initView();
    }

    private void initView() {
        tvContent = (TextView) findViewById(R.id.tv_content);
        imv_close = (ImageView) findViewById(R.id.btn_close);
        // btnBuy is the buy view (btn_buy); the close icon is imv_close.
        btnBuy = (CustomTextView) findViewById(R.id.btn_buy);

        // ScrollingMovementMethod lets tvContent scroll text taller than the view; no text is set
        // in this class, so the layout supplies it.
        tvContent.setMovementMethod(new ScrollingMovementMethod());
        imv_close.setOnClickListener(this);
        btnBuy.setOnClickListener(listenner);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                dismiss();
                break;

            default:
                break;
        }
    }

}
