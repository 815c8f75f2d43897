/*
 * Frame layout that builds a scrollable TabLayout in code, colours it from the app's resources and
 * forwards tab listeners, tab clearing and text tab creation to it.
 */
package com.drabetec.app.views;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.drabetec.app.R;

/**
 * A scrollable design TabLayout with text tabs added by title.
 */
public class EnhanceTabLayout extends FrameLayout {
    private final TabLayout tabLayout;

    public EnhanceTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabLayout = new TabLayout(context);
        // Scrollable mode lets the tabs extend past the view's width instead of being squeezed to
        // fit it.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The main colour serves both as the indicator colour and as the selected tab's text
        // colour; unselected text uses text_black.
        int selected = getResources().getColor(R.color.main_color);
        tabLayout.setSelectedTabIndicatorColor(selected);
        tabLayout.setTabTextColors(getResources().getColor(R.color.text_black), selected);
        // The tab layout spans the frame's width and is as tall as its tabs.
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void addOnTabSelectedListener(TabLayout.OnTabSelectedListener listener) {
        tabLayout.addOnTabSelectedListener(listener);
    }

    public void clearTab() {
        // Listeners added through addOnTabSelectedListener are kept; only the tabs are removed.
        tabLayout.removeAllTabs();
    }

    public void addTab(String title) {
        tabLayout.addTab(tabLayout.newTab().setText(title));
    }
}
