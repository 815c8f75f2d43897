/*
 * Shows a text-entry dialog with confirm and cancel buttons. On confirm, the entered text is
 * trimmed of surrounding whitespace and passed, with this dialog, to the caller's OnConfirmClick,
 * which decides whether to dismiss. Cancel dismisses directly. Any dismiss clears the field, so a
 * reused instance opens empty.
 */
package com.drabetec.app.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.drabetec.app.R;

/**
 * 课程分享码弹窗
 */
public class CustomDialogCourseShareCode extends Dialog {

    private Context context;

    /**
     * The callback receives the dialog so it can dismiss it after checking the text; an entry made
     * only of spaces arrives as an empty string.
     */
    public interface OnConfirmClick {
        void onClick(Dialog dialog, String text);
    }

    private EditText inputText;
    private Button confirmButton;
    private Button cancelButton;
    private OnConfirmClick onConfirmClick;

    public CustomDialogCourseShareCode(Context context, OnConfirmClick onConfirmClick) {
        super(context, R.style.dialog_style);
        this.context = context;
        this.onConfirmClick = onConfirmClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pub_custom_dialog_course_share_code);
        initView();
    }

    private void initView() {
        inputText = (EditText) findViewById(R.id.dialog_et);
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
                // onConfirmClick must be non-null, since it is called here without a check.
                onConfirmClick.onClick(CustomDialogCourseShareCode.this, input);
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                inputText.setText("");
            }
        });
    }
}
