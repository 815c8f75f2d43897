/*
 * Fills each cell of the nested letter grid with one acupoint name, with ASCII letters removed and
 * 穴 appended; clicks on these cells are handled by the listener that LetterOneAdapter sets.
 */
package com.drabetec.app.adapter;

import android.app.Activity;

import com.drabetec.app.R;
import com.drabetec.app.entities.ClassifyRightData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class LetterTwoAdapter extends BaseQuickAdapter<ClassifyRightData, BaseViewHolder> {
    private Activity activity;

    public LetterTwoAdapter(Activity activity) {
        super(R.layout.item_letter_two);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ClassifyRightData bean) {
        String simple = bean.getName().replaceAll("[a-zA-Z]","");
        baseViewHolder.setText(R.id.name, simple+"穴");
    }
}
