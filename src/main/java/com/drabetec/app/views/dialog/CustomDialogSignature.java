/*
 * Shows an edit dialog whose title and starting text depend on constructor arguments. A type of
 * "1" gives the signature title; any other value, or null, gives the user-name title. The field is
 * prefilled with hite and the cursor placed at its end, unless hite equals the default signature
 * prompt, which is shown as a hint instead. Confirm passes the trimmed text and this dialog to the
 * caller's callback, cancel dismisses, and any dismiss clears the field.
 */
package com.drabetec.app.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drabetec.app.R;

/**
 * 修改签名弹窗
 */
public class CustomDialogSignature extends Dialog {

    private Context context;
    private String hite;
    private String type;


    public interface OnConfirmClick {
        void onClick(Dialog dialog, String text);
    }

    private EditText inputText;
    private Button confirmButton;
    private Button cancelButton;
    private OnConfirmClick onConfirmClick;
    private TextView dialog_title;
    public CustomDialogSignature(Context context, String hite, String type,
                                 OnConfirmClick onConfirmClick) {
        super(context, R.style.dialog_style);

        this.context = context;
        this.hite = hite;
        this.type = type;
        this.onConfirmClick = onConfirmClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pub_custom_dialog_signature);
        initView();
    }

    private void initView() {
        inputText = (EditText) findViewById(R.id.dialog_et);
        dialog_title = (TextView) findViewById(R.id.dialog_title);
        cancelButton = (Button) findViewById(R.id.cancel_btn);
        confirmButton = (Button) findViewById(R.id.confirm_btn);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input = inputText.getText().toString().trim();
                onConfirmClick.onClick(CustomDialogSignature.this, input);
            }
        });
        // Calling equals on the literal treats a null type as not "1" instead of throwing.
        if ("1".equals(type)) {
            dialog_title.setText("请输入您的签名");
        } else {
            dialog_title.setText("请设置您的用户名");
        }
        // hite must be non-null unless it matches the prompt, because hite.length() is read in the
        // else branch.
        if ("请设置您的签名，让您与众不同".equals(hite)) {
            inputText.setHint(hite);
        } else {
            inputText.setText(hite);
            inputText.setSelection(hite.length());
        }
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // initView runs only once, in onCreate, so after this clear a reopened instance no
                // longer shows hite as its starting text.
                inputText.setText("");
            }
        });
    }
}
