/*
 * Lets the user type a keyword for either acupoints (type "1") or diseases (any other type), keeps
 * a separate search history for each type in shared preferences as a JSON list, and opens the
 * matching result screen. initView reads the intent extras and wires up the editor, the
 * clear-history link and the finish button. initData then loads the history for the type set
 * there, so it depends on initView having run first. Every search, history tap and delete changes
 * hislist, writes the whole list back as JSON under that type's key, and calls refreshView to
 * redraw the list and show or hide the clear link.
 */
package com.drabetec.app.activitys;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.drabetec.app.R;
import com.drabetec.app.activitys.base.BaseActivity;
import com.drabetec.app.adapter.HistoryListAdapter;
import com.drabetec.app.utils.ToastUtil;
import com.drabetec.app.utils.sharePreferences.SharePreferenceUtil;
import com.drabetec.app.views.NoScrollListView;
import com.drabetec.app.views.dialog.CustomDialog;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DiseaseSearchActivity extends BaseActivity implements HistoryListAdapter.InnerItemOnclickListener, AdapterView.OnItemClickListener {
    /**
     * 发起搜索的监听
     */
    private SearchViewListener mListener;
    /**
     * 搜索历史适配器
     */
    private HistoryListAdapter hisadpter;
    @BindView(R.id.pub_list_lv)
    NoScrollListView pubListLv;
    @BindView(R.id.empty)
    RelativeLayout empty;
    /**
     * 清除搜索历史
     */
    @BindView(R.id.search_clear_history)
    TextView searchClearHistory;
    /**
     * 搜索历史记录
     */
    private List<String> hislist = new ArrayList<>();
    @BindView(R.id.tv_center)
    EditText tv_center;
    @BindView(R.id.tv_finish)
    TextView tv_finish;
    private String mRegionId;
    /**
     * 传入的类型：1：穴位，其他：病症
     */
    private String type;

    @Override
    protected void initView() {
        initViewTitle();
        tv_center.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action starts a search, yet the listener returns true for
                // every action, so the editor's default handling of other actions is consumed as
                // well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    notifyStartSearching(tv_center.getText().toString().trim());
                }
                return true;
            }
        });
        //清空搜索历史记录
        searchClearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = new CustomDialog(mActivity, R.style.dialog_style, R.layout.pub_custom_dialog, "清除搜索历史", "您确定要清除搜索历史吗？", R.color.main_color, R.color.black_deep, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // Writing an empty string makes initData treat the history as absent next
                        // time, because it only parses non-empty values.
                        if ("1".equals(type)) {
                            SharePreferenceUtil.putString("CS_SEARCH_HISTORY_XUEWEI", "");
                        } else {
                            SharePreferenceUtil.putString("CS_SEARCH_HISTORY_BINGZHENG", "");
                        }
                        // The in-memory list is cleared too, so the adapter, which holds this same
                        // list, empties at once.
                        hislist.clear();
                        searchClearHistory.setVisibility(View.GONE);
                        hisadpter.notifyDataSetChanged();
                    }
                }
                );
                dialog.show();
            }
        });

        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void initData() {
        // TypeToken captures List<String> so Gson can rebuild the generic list from the stored
        // JSON.
        Type listType = new TypeToken<List<String>>() {
        }.getType();
        // type was set by initViewTitle during initView. With no stored history, hislist stays the
        // empty list and the clear link is hidden.
        if ("1".equals(type)) {
            if (!TextUtils.isEmpty(SharePreferenceUtil.getString("CS_SEARCH_HISTORY_XUEWEI"))) {
                hislist = gson.fromJson(SharePreferenceUtil.getString("CS_SEARCH_HISTORY_XUEWEI"), listType);
            } else {
                searchClearHistory.setVisibility(View.GONE);
            }
        } else {
            if (!TextUtils.isEmpty(SharePreferenceUtil.getString("CS_SEARCH_HISTORY_BINGZHENG"))) {
                hislist = gson.fromJson(SharePreferenceUtil.getString("CS_SEARCH_HISTORY_BINGZHENG"), listType);
            } else {
                searchClearHistory.setVisibility(View.GONE);
            }
        }
        hisadpter = new HistoryListAdapter(this, hislist);
        hisadpter.setOnInnerItemOnClickListener(this);
        pubListLv.setAdapter(hisadpter);
        refreshView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_disease_search;
    }

    private void initViewTitle() {
        mRegionId = getIntent().getStringExtra("mRegionId");
        type = getIntent().getStringExtra("type");
        // The hint is chosen by type; the same "1" test picks the preference key and the result
        // screen in searchOpear and itemClick.
        if (type.equals("1")) {
            tv_center.setHint("请输入穴位关键词");
        } else {
            tv_center.setHint("请输入病症关键词");
        }
        setSearchViewListener(new SearchViewListener() {
            @Override
            public void onSearch(String text) {
                searchOpear(text.trim());
            }
        });
    }

    @OnClick({R.id.ctv_common_reaction, R.id.ctv_announcements})
    public void onViewClicked(View view) {
        // One intent serves both buttons; each case fills in the page address and the title for
        // the web view screen.
        Intent intent = new Intent(mContext, WebViewActivity.class);
        switch (view.getId()) {
            case R.id.ctv_common_reaction:
                intent.putExtra("url", "https://mp.weixin.qq.com/s/uqW6pqy_75K3vM0eAamnAA");
                intent.putExtra("title", "艾灸常见反应");
                startActivity(intent);
                break;
            case R.id.ctv_announcements:
                intent.putExtra("url", "https://mp.weixin.qq.com/s/GNo7zEuWwZP_XeEKQ6B_dQ");
                intent.putExtra("title", "艾灸注意事项");
                startActivity(intent);
                break;
        }
    }

    /**
     * Moves content to the front of the history without a duplicate, saves the list, and opens the
     * result screen. Example: with history ["a","b"], a search for "b" removes "b" and inserts it
     * at index 0, giving ["b","a"]. That list is written as JSON under the type's key, and
     * AcupointSearchByNameActivity or SearchByNameActivity is started with searchTxt "b".
     */
    private void searchOpear(String content) {
        //更新历史记录
        if (content.trim().length() > 0) {
            if (hislist.size() > 0) {
                for (int i = 0; i < hislist.size(); i++) {
                    if (content.equals(hislist.get(i))) {
                        hislist.remove(i);
                    }
                }
            }
            hislist.add(0, content);
            if (type.equals("1")) {
                SharePreferenceUtil.putString("CS_SEARCH_HISTORY_XUEWEI", gson.toJson(hislist));
                this.intent = new Intent(mContext, AcupointSearchByNameActivity.class);
                intent.putExtra("searchTxt", content);
                startActivity(intent);
            } else {
                //点击搜索疾病
                SharePreferenceUtil.putString("CS_SEARCH_HISTORY_BINGZHENG", gson.toJson(hislist));
                this.intent = new Intent(mContext, SearchByNameActivity.class);
                intent.putExtra("searchTxt", content);
                startActivity(intent);
            }
            refreshView();
        } else {
            // Blank or whitespace-only input only shows a prompt; nothing is saved or opened.
            ToastUtil.toastShort("亲，请输入关键字哦！");
        }
    }

    /**
     * 监听item点击事件
     */
    @Override
    public void itemClick(View v) {
        // The row's position is read back as an Integer tag from the clicked view, and the view id
        // tells which part of the row was hit.
        int position = (Integer) v.getTag();
        switch (v.getId()) {
            case R.id.item_tv_name:
                // Tapping a history entry copies it into the editor with the cursor at the end and
                // repeats the search, which also moves that entry to the front.
                tv_center.setText(hislist.get(position));
                tv_center.setSelection(hislist.get(position).length());
                searchOpear(hislist.get(position));
                hisadpter.notifyDataSetChanged();
                break;
            case R.id.imv_close:
                // Deletes the entry at the tapped position, then saves the shortened list under
                // the type's key and refreshes the list.
                if (hislist.size() > 0) {
                    for (int i = 0; i < hislist.size(); i++) {
                        if (i == position) {
                            hislist.remove(i);
                        }
                    }
                }
                if (type.equals("1")) {
                    SharePreferenceUtil.putString("CS_SEARCH_HISTORY_XUEWEI", gson.toJson(hislist));
                    refreshView();
                } else {
                    SharePreferenceUtil.putString("CS_SEARCH_HISTORY_BINGZHENG", gson.toJson(hislist));
                    refreshView();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }


    /**
     * 设置搜索监听
     */
    public void setSearchViewListener(SearchViewListener listener) {
        mListener = listener;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Redraws the history on return from a result screen, since searchOpear has already
        // reordered the list before that screen opened.
        refreshView();
    }


    /**
     * 刷新搜索历史记录
     */
    private void refreshView() {
        // The clear link's visibility follows the list: it is shown when the list has entries and
        // hidden when it is empty.
        hisadpter.notifyDataSetChanged();
        if (hislist.size() > 0) {
            searchClearHistory.setVisibility(View.VISIBLE);
        } else {
            searchClearHistory.setVisibility(View.GONE);
        }
    }

    /**
     * 通知调用者
     */
    private void notifyStartSearching(String text) {
        if (mListener != null) {
            // The search text is read again from the editor rather than taken from the argument,
            // trimmed, and passed to the listener.
            mListener.onSearch(tv_center.getText().toString().trim());
        }
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state; HIDE_NOT_ALWAYS asks it to hide a keyboard
        // that the user did not force open.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Callback for a search request; the only implementation here is the one set in initViewTitle.
     */
    public interface SearchViewListener {


        /**
         * 发起搜索
         */
        void onSearch(String text);
    }
}
