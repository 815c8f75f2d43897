/*
 * Shows a two-pane disease catalogue: a fixed list of departments on the left and, on the right,
 * the diseases whose id matches the selected department. initData builds the department list in
 * place and parses disease.json from assets on a background thread into rightList, then filters it
 * by selectid into rightList_select. Both lists reach the adapters through a message with what 11
 * sent to handler. Tapping a department redoes the filter, tapping a disease opens WebViewActivity
 * with its url, and the two title buttons open search and settings.
 */
package com.drabetec.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.drabetec.app.R;
import com.drabetec.app.activitys.DiseaseSearchActivity;
import com.drabetec.app.activitys.SettingActivity;
import com.drabetec.app.activitys.WebViewActivity;
import com.drabetec.app.adapter.DiseaseClassifyLeftAdapter;
import com.drabetec.app.adapter.DiseaseClassifyRightAdapter;
import com.drabetec.app.entities.ClassifyLeftData;
import com.drabetec.app.entities.ClassifyRightData;
import com.drabetec.app.entities.DiseaseData;
import com.drabetec.app.fragments.base.BaseFragment;
import com.drabetec.app.utils.AssetsUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 疾病指南
 */

public class DiseaseFragment extends BaseFragment {

    @BindView(R.id.rv_left)
    RecyclerView rv_left;
    @BindView(R.id.rv_right)
    RecyclerView rv_right;
    DiseaseClassifyLeftAdapter leftAdapter;
    DiseaseClassifyRightAdapter rightAdapter;
    private List<ClassifyLeftData> leftList = new ArrayList<>();
    private List<ClassifyRightData> rightList = new ArrayList<>();
    /**
     * Subset of rightList whose id equals selectid; the right adapter is given this same list
     * object, so disease clicks index into it by position.
     */
    private List<ClassifyRightData> rightList_select = new ArrayList<>();
    private List<DiseaseData> diseaseDataList = new ArrayList<>();
    /**
     * Starts at 1, matching the only department created checked in initData, so the first filter
     * shows department 1's diseases.
     */
    private int selectid = 1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_disease;
    }

    @Override
    public void initView() {
        initListLeftView();
        initListRightView();
    }



    @OnClick({R.id.title_search_text, R.id.btn_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_search_text:
                Bundle bundle=new Bundle();
                // The search screen receives type "2" in its bundle.
                bundle.putString("type","2");
                startActivity(DiseaseSearchActivity.class,bundle);
                break;
            case R.id.btn_setting:
                startActivity(SettingActivity.class);
                break;
        }
    }

    private void initListLeftView() {
        leftAdapter = new DiseaseClassifyLeftAdapter(mActivity);
        rv_left.setAdapter(leftAdapter);
        rv_left.setLayoutManager(new LinearLayoutManager(getContext()));
        leftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter madapter, View view, int position) {
                // The clicked department's id becomes the selection; the loop sets ischeck true
                // only on the entry with that id and false on all others, so a single row is
                // highlighted.
                selectid = leftList.get(position).getId();
                for (int j = 0; j < leftList.size(); j++) {
                    if (selectid == leftAdapter.getData().get(j).getId()) {
                        leftAdapter.getData().get(j).setIscheck(true);
                    } else {
                        leftAdapter.getData().get(j).setIscheck(false);
                    }
                }
                leftAdapter.notifyDataSetChanged();
                // Cleared and refilled in place rather than replaced, so the adapter and the
                // disease click handler keep reading one list; choosing department 3 keeps only
                // the rightList entries with id 3.
                rightList_select.clear();
                for (int j = 0; j < rightList.size(); j++) {
                    if (selectid == rightList.get(j).getId()) {
                        rightList_select.add(rightList.get(j));
                    }
                }
                rightAdapter.setNewData(rightList_select);
                // Returns to the top so the new department's diseases do not open at the previous
                // scroll offset.
                rv_right.scrollToPosition(0);
            }
        });
    }

    private void initListRightView() {
        rightAdapter = new DiseaseClassifyRightAdapter(mActivity);
        rv_right.setAdapter(rightAdapter);
        rv_right.setLayoutManager(new LinearLayoutManager(getContext()));
        rightAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Removes every ASCII letter from the disease name before it becomes the page
                // title, so a name like "ABC感冒" becomes "感冒".
                String name=rightList_select.get(position).getName().replaceAll("[a-zA-Z]","");
                intent=new Intent(mContext,WebViewActivity.class);
                intent.putExtra("url",rightList_select.get(position).getUrl());
                intent.putExtra("title",name);
                startActivity(intent);
            }
        });


    }

    @Override
    public void initData() {
        // Ids 1 to 13 are the keys that disease ids from disease.json are matched against.
        leftList.add(new ClassifyLeftData(1, "风湿科", true));
        leftList.add(new ClassifyLeftData(2, "心脑血管科", false));
        leftList.add(new ClassifyLeftData(3, "五官科", false));
        leftList.add(new ClassifyLeftData(4, "胃肠科", false));
        leftList.add(new ClassifyLeftData(5, "呼吸内科", false));
        leftList.add(new ClassifyLeftData(6, "妇科", false));
        leftList.add(new ClassifyLeftData(7, "美容科", false));
        leftList.add(new ClassifyLeftData(8, "男科", false));
        leftList.add(new ClassifyLeftData(9, "神经科", false));
        leftList.add(new ClassifyLeftData(10, "泌尿科", false));
        leftList.add(new ClassifyLeftData(11, "小儿科", false));
        leftList.add(new ClassifyLeftData(12, "皮肤科", false));
        leftList.add(new ClassifyLeftData(13, "其他科", false));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reading and parsing run off the main thread; each disease id is a string passed
                // to Integer.parseInt, so a non-numeric id throws on this worker thread.
                String diseaseJson = AssetsUtils.readText(mActivity, "disease.json");
                List<DiseaseData> list = gson.fromJson(diseaseJson, new TypeToken<List<DiseaseData>>() {
                }.getType());
                diseaseDataList.addAll(list);
                for (int i = 0; i < diseaseDataList.size(); i++) {
                    rightList.add(new ClassifyRightData(Integer.parseInt(diseaseDataList.get(i).getId()), diseaseDataList.get(i).getName(), diseaseDataList.get(i).getZhuzhi(), "", diseaseDataList.get(i).getUrl()));
                }
                // The initial filter uses selectid as it stands when parsing finishes.
                for (int i = 0; i < rightList.size(); i++) {
                    if (selectid == rightList.get(i).getId()) {
                        rightList_select.add(rightList.get(i));
                    }
                }
                // The message is sent from the UI thread, and handler applies both lists there
                // only after this thread has filled them.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Message message = Message.obtain();
                        message.what = 11;
                        handler.sendMessage(message);
                    }
                });
            }
        }).start();
    }

    /**
     * Created with no explicit Looper, so it handles messages on the thread that constructs the
     * fragment.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 11 is the only one handled; it hands the department list and the
                // initially filtered disease list to their adapters.
                case 11:
                    leftAdapter.setNewData(leftList);
                    rightAdapter.setNewData(rightList_select);
            }
        }
    };
}
