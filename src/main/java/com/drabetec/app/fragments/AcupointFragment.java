/*
 * Shows acupoints in two switchable panes: a meridian list on the left that filters a point list
 * on the right, and an alphabetical list driven by a side bar. initView wires the adapters and the
 * side bar, and initData fills the left list, then loads every point from the acupoint.json asset
 * on a background thread. That thread filters the points for the selected meridian id, builds the
 * letter groups and signals the handler, which hands each list to its adapter. The shared selectid
 * decides which points and which chart image the right pane shows, and taps open an image viewer,
 * a web page or the search screen.
 */
package com.drabetec.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.drabetec.app.R;
import com.drabetec.app.activitys.DiseaseSearchActivity;
import com.drabetec.app.activitys.WebViewActivity;
import com.drabetec.app.adapter.ClassifyLeftAdapter;
import com.drabetec.app.adapter.ClassifyRightAdapter;
import com.drabetec.app.adapter.LetterOneAdapter;
import com.drabetec.app.entities.ClassifyLeftData;
import com.drabetec.app.entities.ClassifyRightData;
import com.drabetec.app.entities.LettersQueryData;
import com.drabetec.app.entities.MeridianData;
import com.drabetec.app.fragments.base.BaseFragment;
import com.drabetec.app.utils.AssetsUtils;
import com.drabetec.app.utils.imageUtils.ImageDisplayActivity;
import com.drabetec.app.views.sideBar.SideBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class AcupointFragment extends BaseFragment {

    @BindView(R.id.rv_left)
    RecyclerView rv_left;
    ClassifyLeftAdapter leftAdapter;

    @BindView(R.id.rv_right)
    RecyclerView rv_right;
    ClassifyRightAdapter rightAdapter;

    @BindView(R.id.side_bar)
    SideBar side_bar;

    @BindView(R.id.ll_xuewei)
    LinearLayout ll_xuewei;

    @BindView(R.id.recycleView)//字母
    RecyclerView recycleView;
    LetterOneAdapter letterOneAdapter;

    @BindView(R.id.rl_zimu)//字母
    RelativeLayout rl_zimu;

    @BindView(R.id.view_1)//字母
    View view_1;
    @BindView(R.id.view_2)
    View view_2;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_acupoint;
    }
    /**
     * Every acupoint parsed from the asset; filled in initData and afterwards only read and
     * filtered by meridian id.
     */
    private List<ClassifyLeftData> leftList = new ArrayList<>();
    private List<ClassifyRightData> rightList = new ArrayList<>();
    private List<ClassifyRightData> newList = new ArrayList<>();
    /**
     * Points whose id equals selectid; cleared and refilled on each left-list tap, and the list
     * that right-pane child clicks index by position.
     */
    private List<ClassifyRightData> rightList_select = new ArrayList<>();
    private List<LettersQueryData> zimuList = new ArrayList<>();
    /**
     * Pairs each meridian id with its chart image URL; id 15 carries an empty URL and is skipped
     * when a chart is opened.
     */
    private List<MeridianData> meridianDataList = new ArrayList<>();
    /**
     * Id of the selected meridian; starts at 14 to match the only left entry initData marks
     * checked, so the first load shows that meridian's points.
     */
    private int selectid = 14;
    @Override
    public void initView() {
        //经络图
        meridianDataList.add( new MeridianData(14,"https://mmbiz.qpic.cn/mmbiz_gif/biaF9kfX5LoULBs2RbcNaXburscnj7zewjT38PI7cMmjkICsQYj16mpIEdOsTzzribwsCrE1NZA0ic6ykEqU60f0g/640?wx_fmt=gif&tp=webp&wxfrom=5&wx_lazy=1"));
        meridianDataList.add( new MeridianData(13,"https://mmbiz.qpic.cn/mmbiz_gif/biaF9kfX5LoULBs2RbcNaXburscnj7zewEbqFibqjBYzO2BPs9dicYnOa5dXUc4vfJfBcsicNxJhnKO5lGAJtico9fA/640?wx_fmt=gif&tp=webp&wxfrom=5&wx_lazy=1"));

        meridianDataList.add( new MeridianData(1,"https://mmbiz.qpic.cn/mmbiz_gif/biaF9kfX5LoULBs2RbcNaXburscnj7zewouyurtRQy5alHs6APwGuv2EPCdFFKPUbico9EYQjz7ul2bnToufvpDA/640?wx_fmt=gif&tp=webp&wxfrom=5&wx_lazy=1"));
        meridianDataList.add( new MeridianData(2,"https://mmbiz.qpic.cn/mmbiz_gif/biaF9kfX5LoULBs2RbcNaXburscnj7zewFLwiahql3WiczakqAAOACOoQdVKtiabZqd9rw8TqvIlUleibtAWrUwxeYg/640?wx_fmt=gif&tp=webp&wxfrom=5&wx_lazy=1"));
        meridianDataList.add( new MeridianData(3,"https://mmbiz.qpic.cn/mmbiz_gif/biaF9kfX5LoULBs2RbcNaXburscnj7zewUySvNIVvXzruibV8JqjByxLU2F2ia5zCSrG373ibPAwO1djYiaNjtCEbkg/640?wx_fmt=gif&tp=webp&wxfrom=5&wx_lazy=1"));
        meridianDataList.add( new MeridianData(4,"https://mmbiz.qpic.cn/mmbiz_gif/biaF9kfX5LoULBs2RbcNaXburscnj7zewLka4on4FTIoj11p0AYQBNicIY96P2iadY84JM2t6UWAsPYichzyGlbBYQ/640?wx_fmt=gif&tp=webp&wxfrom=5&wx_lazy=1"));
        meridianDataList.add( new MeridianData(5,"https://mmbiz.qpic.cn/mmbiz_gif/biaF9kfX5LoULBs2RbcNaXburscnj7zewH59nrkBNKu77slSNTfAAxFFthgOk101dtcX3Tia3hpsp7d6WWFNPfyw/640?wx_fmt=gif&tp=webp&wxfrom=5&wx_lazy=1"));
        meridianDataList.add( new MeridianData(6,"https://mmbiz.qpic.cn/mmbiz_gif/biaF9kfX5LoULBs2RbcNaXburscnj7zewuLsfl50w9cPl46M1J6CSMG3CvpDS8hrA87ezLnL44PE5F5ViacY4qkg/640?wx_fmt=gif&tp=webp&wxfrom=5&wx_lazy=1"));
        meridianDataList.add( new MeridianData(7,"https://mmbiz.qpic.cn/mmbiz_gif/biaF9kfX5LoULBs2RbcNaXburscnj7zewIXcprlicpS6CNPMoHzOODWWIpEh7WLETIBhCDHPVZWNsQnrXL5OGCLA/640?wx_fmt=gif&tp=webp&wxfrom=5&wx_lazy=1"));
        meridianDataList.add( new MeridianData(8,"https://mmbiz.qpic.cn/mmbiz_gif/biaF9kfX5LoULBs2RbcNaXburscnj7zewibQ3rQjdKhGPiawT0d3vjb4NArOZ6VEdWXIz2n4iamZyw5qSAUlvtkdfw/640?wx_fmt=gif&tp=webp&wxfrom=5&wx_lazy=1"));
        meridianDataList.add( new MeridianData(9,"https://mmbiz.qpic.cn/mmbiz_gif/biaF9kfX5LoULBs2RbcNaXburscnj7zewLbQJrDz16M0kSiaSziaicDYIaFRMZc3gv3HDropMiaKLZqWIKgVlJgztNQ/640?wx_fmt=gif&tp=webp&wxfrom=5&wx_lazy=1"));
        meridianDataList.add( new MeridianData(10,"https://mmbiz.qpic.cn/mmbiz_gif/biaF9kfX5LoULBs2RbcNaXburscnj7zewutXtToaPvIYZ1xP1xRvY9VUYicmC4VuaGb3piafsg35rzf1M0Aqad2zg/640?wx_fmt=gif&tp=webp&wxfrom=5&wx_lazy=1"));
        meridianDataList.add( new MeridianData(11,"https://mmbiz.qpic.cn/mmbiz_gif/biaF9kfX5LoULBs2RbcNaXburscnj7zew8J6SicfXicQY8OQ4mMNQQ9dQOasp8ERiabVm9njWA6Mq2SDgadOEnG2ng/640?wx_fmt=gif&tp=webp&wxfrom=5&wx_lazy=1"));
        meridianDataList.add( new MeridianData(12,"https://mmbiz.qpic.cn/mmbiz_gif/biaF9kfX5LoULBs2RbcNaXburscnj7zewyydQDmpWMSh5SqV7pQXfgtS96Cpg1IUnLY2atN827DeupqUia4ytJ4g/640?wx_fmt=gif&tp=webp&wxfrom=5&wx_lazy=1"));
        meridianDataList.add( new MeridianData(15,""));
        initListLeftView();
        initListRightView();
        side_bar.setOnStrSelectCallBack(new SideBar.ISideBarSelectCallBack() {
            @Override
            public void onSelectStr(int index, String selectStr) {
                // The side bar may pass -1 when no letter matches; then nothing scrolls.
                if (index != -1) {
                    // Several scroll calls in a row; the last, scrollToPositionWithOffset with
                    // offset 0, places the matched letter group at the top of the list rather than
                    // merely bringing it into view.
                    recycleView.scrollToPosition(index);
                    recycleView.smoothScrollToPosition(index);
                    recycleView.scrollToPosition(index);
                    // The cast relies on initListZiMuView having set a LinearLayoutManager, which
                    // happens later in initView but before any side-bar touch can arrive.
                    LinearLayoutManager mLayoutManager = (LinearLayoutManager)recycleView.getLayoutManager();
                    mLayoutManager.scrollToPositionWithOffset(index, 0);
                }
            }
        });
        initListZiMuView();
    }

    private void initListZiMuView() {
        // Starts empty; the handler supplies zimuList once the background load finishes.
        letterOneAdapter = new LetterOneAdapter(mActivity);
        recycleView.setAdapter(letterOneAdapter);
        recycleView.setLayoutManager(new LinearLayoutManager(getContext()));

    }
    private void initListLeftView() {
        leftAdapter = new ClassifyLeftAdapter(mActivity);
        rv_left.setAdapter(leftAdapter);
        rv_left.setLayoutManager(new LinearLayoutManager(getContext()));

        leftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Reads the id from leftList rather than the adapter data; the two agree because
                // the handler gives leftList to this adapter.
                selectid = leftList.get(position).getId();

                //记录选中
                for (int i = 0; i < leftList.size(); i++) {
                    if (selectid == leftAdapter.getData().get(i).getId()) {
                            leftAdapter.getData().get(i).setIscheck(true);

                    } else {
                            leftAdapter.getData().get(i).setIscheck(false);
                    }
                }

                leftAdapter.notifyDataSetChanged();

                // Rebuilds the visible subset from the full list, e.g. tapping the row with id 1
                // keeps only points whose id is 1.
                rightList_select.clear();
                for (int i = 0; i < rightList.size(); i++) {
                    if (selectid == rightList.get(i).getId()) {
                        rightList_select.add(rightList.get(i));
                    }
                }

                rightAdapter.setNewData(rightList_select);

                // Returns to the top so the new meridian's points start at the first row instead
                // of the old scroll offset.
                rv_right.scrollToPosition(0);
            }
        });
    }
    private void initListRightView() {

        // The meridian chart table is passed into the adapter; its row data arrives later through
        // setNewData.
        rightAdapter = new ClassifyRightAdapter(mActivity,meridianDataList);
        rv_right.setAdapter(rightAdapter);
        rv_right.setLayoutManager(new LinearLayoutManager(getContext()));
        rightAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Dispatches on which child view of the row was tapped; position indexes
                // rightList_select, so that list must match what the adapter currently shows.
                switch (view.getId()) {
                    case R.id.imv_commodity:
                        // Sends a one-element JSON array holding this point's thumbnail URL under
                        // the extra key "List<String>", the same form toImageDisPlay builds.
                        Intent intent = new Intent(mContext, ImageDisplayActivity.class);
                        List<String> infolist = new ArrayList<>();
                        infolist.add(rightList_select.get(position).getThumbUrl());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("List<String>", new Gson().toJson(infolist));
                        mActivity.startActivity(intent);
                        break;
                    case R.id.imv_thumbnail:
                        // 15 has no meridian chart
                        for (int i=0;i<meridianDataList.size();i++){
                            if(selectid == meridianDataList.get(i).getId() && selectid != 15){
                                toImageDisPlay(meridianDataList.get(i).getUrl());
                            }
                        }
                        break;
                    case R.id.btn_ll://详情
                        //取消字母
                        String c_str = rightList_select.get(position).getName().replaceAll("[a-zA-Z]", "");
                        Intent intent_c = new Intent(mContext, WebViewActivity.class);
                        // The web page address comes from the tapped point's own data, not from
                        // the meridian.
                        intent_c.putExtra("url", rightList_select.get(position).getUrl());
                        intent_c.putExtra("title", c_str+"穴");
                        startActivity(intent_c);
                        break;
                }
            }
        });
    }
    /**
     * Wraps a single URL in a list and serializes it with Gson, matching the extra that the
     * thumbnail click sends.
     */
    private void toImageDisPlay(String url){
        Intent imageIntent =new Intent(mContext,ImageDisplayActivity.class);
        List<String> imageList=new ArrayList<>();
        imageList.add(url);
        imageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        imageIntent.putExtra("List<String>",new Gson().toJson(imageList));
        mActivity.startActivity(imageIntent);
    }

    @Override
    public void initData() {
        // Fifteen meridian entries in display order; only id 14 starts checked, matching the
        // initial selectid, and the list is shown only once the handler runs.
        leftList.add(new ClassifyLeftData(14, "任脉", true));
        leftList.add(new ClassifyLeftData(13, "督脉", false));
        leftList.add(new ClassifyLeftData(1, "手太阴肺经", false));
        leftList.add(new ClassifyLeftData(2, "手阳明大肠经", false));
        leftList.add(new ClassifyLeftData(3, "足阳明胃经", false));
        leftList.add(new ClassifyLeftData(4, "足太阴脾经", false));
        leftList.add(new ClassifyLeftData(5, "手少阴心经", false));
        leftList.add(new ClassifyLeftData(6, "手太阳小肠经", false));
        leftList.add(new ClassifyLeftData(7, "足太阳膀胱经", false));
        leftList.add(new ClassifyLeftData(8, "足少阴肾经", false));
        leftList.add(new ClassifyLeftData(9, "手厥阴心包经", false));
        leftList.add(new ClassifyLeftData(10, "手少阳三焦经", false));
        leftList.add(new ClassifyLeftData(11, "足少阳胆经", false));
        leftList.add(new ClassifyLeftData(12, "足厥阴肝经", false));
        leftList.add(new ClassifyLeftData(15, "经外奇穴", false));

        // Reading and parsing the asset happen off the UI thread; the lists filled here reach the
        // adapters only after the message with what 11 is handled.
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        String acupointJson = AssetsUtils.readText(mActivity, "acupoint.json");

                        //1.所有穴位
                        List<ClassifyRightData> list = gson.fromJson(acupointJson, new TypeToken<List<ClassifyRightData>>() {
                        }.getType());

                        rightList.addAll(list);
                        // Pre-filters for the initial selectid so the right pane opens on that
                        // meridian's points without any tap.
                        for (int i = 0; i < rightList.size(); i++) {
                            if (selectid == rightList.get(i).getId()) {
                                rightList_select.add(rightList.get(i));
                            }
                        }

                        //字母导航
                        zimuList.add(new LettersQueryData("B",rightList));
                        zimuList.add(new LettersQueryData("C",rightList));
                        zimuList.add(new LettersQueryData("D",rightList));
                        zimuList.add(new LettersQueryData("E",rightList));
                        zimuList.add(new LettersQueryData("F",rightList));
                        zimuList.add(new LettersQueryData("G",rightList));
                        zimuList.add(new LettersQueryData("H",rightList));
                        zimuList.add(new LettersQueryData("J",rightList));
                        zimuList.add(new LettersQueryData("K",rightList));
                        zimuList.add(new LettersQueryData("L",rightList));
                        zimuList.add(new LettersQueryData("M",rightList));
                        zimuList.add(new LettersQueryData("N",rightList));
                        zimuList.add(new LettersQueryData("P",rightList));
                        zimuList.add(new LettersQueryData("Q",rightList));
                        zimuList.add(new LettersQueryData("R",rightList));
                        zimuList.add(new LettersQueryData("S",rightList));
                        zimuList.add(new LettersQueryData("T",rightList));
                        zimuList.add(new LettersQueryData("W",rightList));
                        zimuList.add(new LettersQueryData("X",rightList));
                        zimuList.add(new LettersQueryData("Y",rightList));
                        zimuList.add(new LettersQueryData("Z",rightList));
                        // Even though it is sent from the UI thread, the message is delivered
                        // later through the handler's queue, after this runnable returns.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Message message = Message.obtain();
                                message.what = 11;
                                handler.sendMessage(message);
                            }
                        });

                    }
                }
        ).start();
    }
    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only code 11, sent at the end of the background load, is acted on; any other message
            // is ignored.
            if (msg.what == 11) {
                leftAdapter.setNewData(leftList);
                rightAdapter.setNewData(rightList_select);//穴位
                letterOneAdapter.setNewData(zimuList);
            }
        }
    };

    /**
     * The two record buttons act as tabs: each shows its own indicator and pane and hides the
     * other's, so one of rl_zimu and ll_xuewei is visible after a tap; indicators use INVISIBLE to
     * keep their space while panes use GONE.
     */
    @OnClick({R.id.rbn_indiana_record, R.id.rbn_for_record,R.id.title_search_text})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.title_search_text://搜索
                Bundle bundle = new Bundle();
                // Passes type "1" as a string extra to the search screen, which interprets it.
                bundle.putString("type", "1");
                startActivity(DiseaseSearchActivity.class, bundle);
                break;
            case R.id.rbn_indiana_record://穴位

                view_1.setVisibility(View.VISIBLE);
                view_2.setVisibility(View.INVISIBLE);
                rl_zimu.setVisibility(View.VISIBLE);
                ll_xuewei.setVisibility(View.GONE);
                break;
            case R.id.rbn_for_record://经络

                view_1.setVisibility(View.INVISIBLE);
                view_2.setVisibility(View.VISIBLE);
                rl_zimu.setVisibility(View.GONE);
                ll_xuewei.setVisibility(View.VISIBLE);
                break;

        }
    }

}
