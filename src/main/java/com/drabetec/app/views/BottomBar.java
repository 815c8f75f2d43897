/*
 * Bottom tab bar that inflates a four-button radio group, styles each tab's label, icon and
 * colors, and keeps the selected tab highlighted. setStyle applies the given texts, icon URLs,
 * colors and background image, and it lights tab 0. onCheckedChanged then puts the previous tab
 * back to its normal icon and color, lights the new tab and, if a ViewPager was attached, moves
 * the pager to the matching page. The field position records the lit tab and starts at 0 to match
 * setStyle. The tab at index 2 gets a larger icon than the others.
 */
package com.drabetec.app.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.drabetec.app.R;
import com.drabetec.app.utils.ImageLoaderUtil;
import com.drabetec.app.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @remarks :底部app标签管理工具类
 */

public class BottomBar extends LinearLayout implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup radioGroup;
    private ViewPager viewPager;
    private List<RadioButton> radioList;
    private int textNormalColor;
    private int textLightColor;
    private ImageView backgroundImage;
    private List<String> iconNormalList;
    private List<String> iconLightList;
    private int position;
    /**
     * Icon sizes in pixels: 23dp for ordinary tabs and 40dp for the tab at index 2.
     */
    private int iconSize;
    private int centerIconSize;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.view_bottom_bar, this);

        radioGroup = findViewById(R.id.radio_group);
        radioGroup.setOnCheckedChangeListener(this);
        backgroundImage = findViewById(R.id.imv_bg);

        radioList = new ArrayList<>();
        radioList.add((RadioButton) findViewById(R.id.radio1));
        radioList.add((RadioButton) findViewById(R.id.radio2));
        radioList.add((RadioButton) findViewById(R.id.radio3));
        radioList.add((RadioButton) findViewById(R.id.radio4));
        // These are the default colors; setStyle replaces them only when it is given non-zero
        // values.
        textNormalColor = getResources().getColor(R.color.home_bom);
        textLightColor = getResources().getColor(R.color.main_color);
        iconSize = ScreenUtil.dip2px(getContext(), 23);
        centerIconSize = ScreenUtil.dip2px(getContext(), 40);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void setStyle(List<String> textList, List<String> iconNormalList, List<String> iconLightList, int textNormalColor, int textLightColor, String backgroundUrl) {
        if (null != textList) {  //设置文字
            // textList must have at most four entries, because radioList holds exactly four
            // buttons.
            for (int i = 0; i < textList.size(); i++) {
                RadioButton radioButton = radioList.get(i);
                radioButton.setText(textList.get(i));
            }
        }
        // Both lists must hold exactly five URLs or the icons stay unchanged; the loop reads
        // indexes 0 to 3, one per button.
        if (null != iconNormalList && null != iconLightList && iconNormalList.size() == 5 && iconLightList.size() == 5) {
            this.iconNormalList = iconNormalList;
            this.iconLightList = iconLightList;
            for (int i = 0; i < radioList.size(); i++) {
                // Tab 0 starts out lit, so it gets its light icon and every other tab gets its
                // normal one.
                if (i == 0) {
                    ImageLoaderUtil.setUrlDrawable(radioList.get(i), iconLightList.get(i), iconSize);
                } else {
                    ImageLoaderUtil.setUrlDrawable(radioList.get(i), iconNormalList.get(i),  i == 2 ? centerIconSize : iconSize);
                }
            }
        }
        // Zero means keep the current color; tab 0 is skipped here because it takes the light
        // color below.
        if (0 != textNormalColor) {
            this.textNormalColor = textNormalColor;
            for (int i = 0; i < radioList.size(); i++) {
                RadioButton radioButton = radioList.get(i);
                if (i != 0) {
                    radioButton.setTextColor(textNormalColor);
                }
            }
        }
        if (0 != textLightColor) {
            this.textLightColor = textLightColor;
            radioList.get(0).setTextColor(textLightColor);
        }
        if (!TextUtils.isEmpty(backgroundUrl)) { //设置底部图片
            ImageLoaderUtil.displayImageByglide(backgroundUrl, backgroundImage, 0);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // Maps the checked button id back to its index in radioList; an id that matches no button
        // falls back to 0.
        int index = 0;
        for (int i = 0; i < radioList.size(); i++) {
            if (radioList.get(i).getId() == id) {
                index = i;
                break;
            }
        }
        // The previous tab is restored before the new one is lit, so when the same tab is checked
        // again both steps hit one button and it ends up lit.
        if (null != iconNormalList) {
            ImageLoaderUtil.setUrlDrawable(radioList.get(position), iconNormalList.get(position), position == 2 ? centerIconSize : iconSize);
        }
        if (null != iconLightList) {
            ImageLoaderUtil.setUrlDrawable(radioList.get(index), iconLightList.get(index),  index == 2 ? centerIconSize :  iconSize);
        } else {
            radioList.get(index).setChecked(true);
        }
        radioList.get(position).setTextColor(textNormalColor);
        radioList.get(index).setTextColor(textLightColor);
        // Records the new tab so the next change knows which one to restore.
        position = index;

        if (null != viewPager) {
            // Passing false switches the page without the smooth scroll animation.
            viewPager.setCurrentItem(index, false);
        }
    }
}
