/*
 * Binds disease rows. The name goes into both tv_name and tv_title, the zhuzhi text is shown
 * behind a symptom label, and the item id picks a department label for tv_classify. Only the row
 * at layout position 0 shows that label, so the visible heading comes from whichever item sits
 * first.
 */
package com.drabetec.app.adapter;

import android.app.Activity;

import com.drabetec.app.R;
import com.drabetec.app.entities.ClassifyRightData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class DiseaseClassifyRightAdapter extends BaseQuickAdapter<ClassifyRightData, BaseViewHolder> {

    private Activity activity;

    public DiseaseClassifyRightAdapter(Activity activity) {
        super(R.layout.item_disease_right);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ClassifyRightData bean) {
        baseViewHolder.setText(R.id.tv_name, bean.getName());
        baseViewHolder.setText(R.id.tv_title, bean.getName());
        // The zhuzhi value is reused here under a different label than the one the acupoint
        // adapters give it.
        baseViewHolder.setText(R.id.tv_size, "病症：" + bean.getZhuzhi());

        // The header is shown only at position 0 and hidden on every other row.
        if (baseViewHolder.getLayoutPosition() == 0) {
            baseViewHolder.setGone(R.id.tv_classify, true);
        } else {
            baseViewHolder.setGone(R.id.tv_classify, false);
        }
        // Ids 1–13 map one-to-one to department labels, numbered like the icon chains in
        // DiseaseClassifyLeftAdapter; any other id leaves tv_classify with its previous text.
        if (bean.getId() == 1) {
            baseViewHolder.setText(R.id.tv_classify, "风湿科");
        } else if (bean.getId() == 2) {
            baseViewHolder.setText(R.id.tv_classify, "心脑血管科");
        } else if (bean.getId() == 3) {
            baseViewHolder.setText(R.id.tv_classify, "五官科");
        } else if (bean.getId() == 4) {
            baseViewHolder.setText(R.id.tv_classify, "胃肠科");
        } else if (bean.getId() == 5) {
            baseViewHolder.setText(R.id.tv_classify, "呼吸内科");
        } else if (bean.getId() == 6) {
            baseViewHolder.setText(R.id.tv_classify, "妇科");
        } else if (bean.getId() == 7) {
            baseViewHolder.setText(R.id.tv_classify, "美容科");
        } else if (bean.getId() == 8) {
            baseViewHolder.setText(R.id.tv_classify, "男科");
        } else if (bean.getId() == 9) {
            baseViewHolder.setText(R.id.tv_classify, "神经科");
        } else if (bean.getId() == 10) {
            baseViewHolder.setText(R.id.tv_classify, "泌尿科");
        } else if (bean.getId() == 11) {
            baseViewHolder.setText(R.id.tv_classify, "小儿科");
        } else if (bean.getId() == 12) {
            baseViewHolder.setText(R.id.tv_classify, "皮肤科");
        } else if (bean.getId() == 13) {
            baseViewHolder.setText(R.id.tv_classify, "其他科");
        }
    }
}
