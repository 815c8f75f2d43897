/*
 * Shows a full-screen, swipeable viewer for images passed as a JSON string extra, opening at a
 * chosen page; tapping an image closes it. onCreate reads the extras and chooses one of two looks:
 * a transparent background with no counter, or a black background with an n/total counter. It then
 * parses the list and installs an adapter that builds one PhotoView per page and removes it again
 * in destroyItem. The page listener keeps the counter in step with the selected page.
 * ImagePickUtil starts this screen with a one-element list to preview a stored image.
 */
package com.drabetec.app.utils.imageUtils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetec.app.R;
import com.drabetec.app.utils.ImageLoaderUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Full-screen pager over a JSON list of images; each element may be a number (a resource id) or a
 * String, and any other type shows an empty page.
 */
public class ImageDisplayActivity extends FragmentActivity {

    Gson gson = new Gson();
    private List<Object> list;
    private boolean transparent;
    private TextView pageText;
    private RelativeLayout layout;
    private ViewPager viewPager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pub_activity_photo_preview);
        // The status bar color is passed as a resource id; StatusBarLightMode resolves it.
        StatusBarLightMode(this, R.color.white);

        layout = (RelativeLayout) findViewById(R.id.layout);
        pageText = (TextView) findViewById(R.id.page_text);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        Intent intent = getIntent();
        // Zero-based start page, applied by setCurrentItem at the end of onCreate; ViewPager
        // clamps values outside the list range.
        int selectPosition = intent.getIntExtra("Position", 0);
        String listStr = intent.getStringExtra("List<String>");
        transparent = intent.getBooleanExtra("Transparent", true);  // 默认为透明色

        if (transparent) {
            pageText.setVisibility(View.GONE);
            layout.setBackgroundColor(Color.TRANSPARENT);
        } else {
            pageText.setVisibility(View.VISIBLE);
            layout.setBackgroundColor(Color.BLACK);
        }

        // Gson parses untyped JSON numbers as Double, so instantiateItem takes any Number as a
        // resource id. A missing extra makes the list null and getCount throws.
        list = gson.fromJson(listStr, new TypeToken<List<Object>>() {
        }.getType());
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the PhotoView itself as the page key, so a plain
                // identity comparison matches a view to its page.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                PhotoView view = new PhotoView(ImageDisplayActivity.this);
                view.enable();  // 不要删除这句。
                Object object = list.get(position);
                if (object instanceof Number)
                    ImageLoaderUtil.displayImageFitCenter(((Number) object).intValue(), view, 0);
                if (object instanceof String)
                    ImageLoaderUtil.displayImageFitCenter((String) object, view, 0);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // ViewPager expects the page view to be added to the container here; destroyItem
                // removes the same view when the page leaves the cache.
                container.addView(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any tap on an image closes the viewer.
                        finish();
                    }
                });
                return view;
            }


            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so index 2 in a list of 5 shows 3/5; in transparent mode
                // the hidden counter is not updated.
                if (!transparent)
                    pageText.setText((position + 1) + "/" + list.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The counter starts at 1 whatever selectPosition is. When selectPosition is not 0,
        // setCurrentItem changes the page and onPageSelected rewrites the text, e.g.
        // selectPosition 2 with 5 images ends as 3/5.
        pageText.setText((1) + "/" + list.size());
        viewPager.setCurrentItem(selectPosition);
    }


    /**
     * 设置浅色状态栏及状态栏颜色
     *
     * @param activity
     * @param colorResource
     */
    public void StatusBarLightMode(Activity activity, int colorResource) {
        Window window = activity.getWindow();
        // On API 21 and up this leaves translucent mode, lays content out under the bar, asks for
        // dark status-bar icons and paints the bar with the given color. API 19 and 20 only make
        // the bar translucent, and older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // colorResource goes through getResources, so it must be a color resource id, not a
            // color value.
            window.setStatusBarColor(activity.getResources().getColor(colorResource));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
