/*
 * Full-screen sex picker popup: any click inside it dismisses the popup first, and only the two
 * option views report a value to the activity.
 */
package com.drabetec.app.views.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.drabetec.app.R;
import com.drabetec.app.activitys.PersonalDataActivity;

/**
 * Male/female choice; passes "1" (male) or "2" (female) to PersonalDataActivity.setSex.
 */
public class PopupSelectSex extends PopupWindow implements View.OnClickListener {
    private final PersonalDataActivity personalDataActivity;

    public PopupSelectSex(Activity activity, PersonalDataActivity personalDataActivity) {
        // The layout is inflated without a parent, so the popup's size comes from the two
        // MATCH_PARENT arguments.
        super(LayoutInflater.from(activity).inflate(R.layout.popup_select_sex, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.personalDataActivity = personalDataActivity;
        View view = getContentView();
        // The root itself is clickable, so tapping the backdrop outside the options also reaches
        // onClick and closes the popup.
        view.setOnClickListener(this);
        view.findViewById(R.id.tv_male).setOnClickListener(this);
        view.findViewById(R.id.tv_female).setOnClickListener(this);
        view.findViewById(R.id.popup_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // The cancel button and the backdrop fall through both branches and only dismiss.
        if (v.getId() == R.id.tv_male) {
            personalDataActivity.setSex("1");
        } else if (v.getId() == R.id.tv_female) {
            personalDataActivity.setSex("2");
        }
    }
}
