/*
 * Renders the disease-category column, giving each ClassifyLeftData row a background, a text
 * colour and an icon chosen by its ischeck flag and id. Checked rows use main_color, white text
 * and the _w drawable of their category. Unchecked rows use white, the #B26B33 text colour and the
 * plain drawable. The id-to-drawable mapping covers ids 1 to 13 and is written out once per state,
 * so both chains must change together when a category is added or renumbered. The name is shown as
 * given, without the letter stripping used by the acupoint adapters.
 */
package com.drabetec.app.adapter;

import android.app.Activity;
import android.graphics.Color;

import com.drabetec.app.R;
import com.drabetec.app.entities.ClassifyLeftData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class DiseaseClassifyLeftAdapter  extends BaseQuickAdapter<ClassifyLeftData, BaseViewHolder> {

    private Activity activity;

    public DiseaseClassifyLeftAdapter(Activity activity) {
        super(R.layout.item_disease_left);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ClassifyLeftData bean) {

        // Colours and icon are set in both branches, so a recycled row takes the state of its new
        // item instead of keeping the old one's.
        if (bean.ischeck()) {
            baseViewHolder.convertView.setBackgroundColor(activity.getResources().getColor(R.color.main_color));
            baseViewHolder.setTextColor(R.id.item_main_left_type, Color.parseColor("#ffffff"));
            // Id 1 maps to d_rheumatism_w here and to d_rheumatism in the unchecked chain, and
            // each id must pick the matching pair in both chains. Ids outside 1–13 set no image,
            // so imv_pic keeps what it last showed.
            if (bean.getId() == 1) {
                baseViewHolder.setImageResource(R.id.imv_pic, R.drawable.d_rheumatism_w);
            } else if (bean.getId() == 2) {
                baseViewHolder.setImageResource(R.id.imv_pic, R.drawable.d_heart_cerebral_vessels_w);
            } else if (bean.getId() == 3) {
                baseViewHolder.setImageResource(R.id.imv_pic, R.drawable.d_five_sense_organs_w);
            } else if (bean.getId() == 4) {
                baseViewHolder.setImageResource(R.id.imv_pic, R.drawable.d_intestines_stomach_w);
            } else if (bean.getId() == 5) {
                baseViewHolder.setImageResource(R.id.imv_pic, R.drawable.d_breathe_w);
            } else if (bean.getId() == 6) {
                baseViewHolder.setImageResource(R.id.imv_pic, R.drawable.d_gynecology_department_w);
            } else if (bean.getId() == 7) {
                baseViewHolder.setImageResource(R.id.imv_pic, R.drawable.d_hairdressing_w);
            } else if (bean.getId() == 8) {
                baseViewHolder.setImageResource(R.id.imv_pic, R.drawable.d_andrology_department_w);
            } else if (bean.getId() == 9) {
                baseViewHolder.setImageResource(R.id.imv_pic, R.drawable.d_neuro_w);
            } else if (bean.getId() == 10) {
                baseViewHolder.setImageResource(R.id.imv_pic, R.drawable.d_urinary_w);
            } else if (bean.getId() == 11) {
                baseViewHolder.setImageResource(R.id.imv_pic, R.drawable.d_children_w);
            } else if (bean.getId() == 12) {
                baseViewHolder.setImageResource(R.id.imv_pic, R.drawable.d_skin_w);
            } else if (bean.getId() == 13) {
                baseViewHolder.setImageResource(R.id.imv_pic, R.drawable.d_other_w);
            }
        } else {
            // This unchecked styling matches the unchecked row in ClassifyLeftAdapter, so both
            // left columns look alike.
            baseViewHolder.convertView.setBackgroundColor(activity.getResources().getColor(R.color.white));
            baseViewHolder.setTextColor(R.id.item_main_left_type, Color.parseColor("#B26B33"));
            if (bean.getId() == 1) {
                baseViewHolder.setImageResource(R.id.imv_pic, R.drawable.d_rheumatism);
            } else if (bean.getId() == 2) {
                baseViewHolder.setImageResource(R.id.imv_pic, R.drawable.d_heart_cerebral_vessels);
            } else if (bean.getId() == 3) {
                baseViewHolder.setImageResource(R.id.imv_pic, R.drawable.d_five_sense_organs);
            } else if (bean.getId() == 4) {
                baseViewHolder.setImageResource(R.id.imv_pic, R.drawable.d_intestines_stomach);
            } else if (bean.getId() == 5) {
                baseViewHolder.setImageResource(R.id.imv_pic, R.drawable.d_breathe);
            } else if (bean.getId() == 6) {
                baseViewHolder.setImageResource(R.id.imv_pic, R.drawable.d_gynecology_department);
            } else if (bean.getId() == 7) {
                baseViewHolder.setImageResource(R.id.imv_pic, R.drawable.d_hairdressing);
            } else if (bean.getId() == 8) {
                baseViewHolder.setImageResource(R.id.imv_pic, R.drawable.d_andrology_department);
            } else if (bean.getId() == 9) {
                baseViewHolder.setImageResource(R.id.imv_pic, R.drawable.d_neuro);
            } else if (bean.getId() == 10) {
                baseViewHolder.setImageResource(R.id.imv_pic, R.drawable.d_urinary);
            } else if (bean.getId() == 11) {
                baseViewHolder.setImageResource(R.id.imv_pic, R.drawable.d_children);
            } else if (bean.getId() == 12) {
                baseViewHolder.setImageResource(R.id.imv_pic, R.drawable.d_skin);
            } else if (bean.getId() == 13) {
                baseViewHolder.setImageResource(R.id.imv_pic, R.drawable.d_other);
            }
        }
        // The text is set after the branch, so it is written the same way in both states; only its
        // colour differs.
        baseViewHolder.setText(R.id.item_main_left_type, bean.getName());
    }
}
