// Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview), written from the app's
// callers: a dialog around the framework DatePicker that hands the chosen date to the listener.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.DatePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private final Context context;
    private final OnTimeSelectListener listener;
    private final String titleText, submitText, cancelText;
    private final int submitColor, cancelColor;
    private final boolean outSideCancelable;
    private final Calendar date, startDate, endDate;

    public TimePickerView(Context context, OnTimeSelectListener listener, String titleText, String submitText,
                          int submitColor, String cancelText, int cancelColor, boolean outSideCancelable,
                          Calendar date, Calendar startDate, Calendar endDate) {
        this.context = context;
        this.listener = listener;
        this.titleText = titleText;
        this.submitText = submitText;
        this.submitColor = submitColor;
        this.cancelText = cancelText;
        this.cancelColor = cancelColor;
        this.outSideCancelable = outSideCancelable;
        this.date = date;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public void show() {
        final DatePicker picker = new DatePicker(context);
        if (startDate != null) {
            picker.setMinDate(startDate.getTimeInMillis());
        }
        if (endDate != null) {
            picker.setMaxDate(endDate.getTimeInMillis());
        }
        Calendar initial = date != null ? date : Calendar.getInstance();
        picker.updateDate(initial.get(Calendar.YEAR), initial.get(Calendar.MONTH), initial.get(Calendar.DAY_OF_MONTH));
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(titleText)
                .setView(picker)
                .setPositiveButton(submitText == null ? "确定" : submitText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        picker.clearFocus();
                        Calendar chosen = Calendar.getInstance();
                        chosen.clear();
                        chosen.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                        if (listener != null) {
                            // The view argument is always null in this stub, whereas
                            // Android-PickerView passes the view that was tapped.
                            listener.onTimeSelect(chosen.getTime(), null);
                        }
                    }
                })
                .setNegativeButton(cancelText == null ? "取消" : cancelText, null)
                .create();
        dialog.setCanceledOnTouchOutside(outSideCancelable);
        dialog.show();
        tint(dialog.getButton(AlertDialog.BUTTON_POSITIVE), submitColor);
        tint(dialog.getButton(AlertDialog.BUTTON_NEGATIVE), cancelColor);
    }

    private static void tint(Button button, int color) {
        if (button != null && color != 0) {
            button.setTextColor(color);
        }
    }
}
