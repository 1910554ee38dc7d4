/*
 * Lets the user type a keyword or pick one from saved search history, then either returns it to
 * the caller or opens the goods list for it. History is read from SearchHistory into historyList
 * once and shown as tags. The trash icon toggles a delete mode in which tapping a tag removes it
 * from both the list and storage instead of searching. Every search, typed or tapped, is recorded
 * in SearchHistory and goes through submitKeyword, which uses forResult to choose between
 * returning a result and navigating, then closes the screen.
 */
package com.jaldaza.huiyou.ui.goods;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jaldaza.analytics.AnalyticsHolder;
import com.jaldaza.huiyou.YxApplication;
import com.jaldaza.huiyou.service.SearchHistory;
import com.jaldaza.huiyou.weight.flowlayout.TagAdapter;
import com.jaldaza.huiyou.weight.flowlayout.TagFlowLayout;
import com.jaldaza.huiyou.weight.flowlayout.FlowLayout;
import com.qlkj.shoper.R;
import com.obnolix.common.base.BaseActivity;
import com.obnolix.common.base.inter.Presenter;
import com.obnolix.common.router.AppRouter;
import com.obnolix.common.ui.KeyboardUtil;
import com.obnolix.common.ui.ToastUtil;

import java.util.List;

/**
 * 商品搜索页
 */
@Route(path = "/app/goods/search")
public class GoodsSearchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra key under which submitKeyword returns the keyword when forResult is set.
     */
    public static final String SEARCH_KEY = "search_key";
    /**
     * Passed to setResult as the result code, so a caller finds the keyword when resultCode is 1.
     */
    public static final int REQUEST_CODE_SEARCH = 1;
    /**
     * 是否需要返回搜索结果
     */
    @Autowired
    public boolean forResult;


    private EditText searchEdit;
    private RelativeLayout historyLayout;
    private TextView completeView;
    private ImageView deleteView;
    private TagFlowLayout historyTagLayout;

    /**
     * Local copy of the saved history; tag positions index into it, and delete mode removes
     * entries from it and from storage together.
     */
    private List<String> historyList;

    /**
     * Read by every tag view built in refreshHistoryTags and by the tag click handler; only the
     * delete and complete buttons change it.
     */
    private boolean deleteMode = false;

    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_search;
    }

    @Override
    protected void initTitleBar() {

    }

    /**
     * inject must run first so forResult holds the "isForResult" extra before any search is
     * submitted.
     */
    @Override
    protected void initView() {
        ARouter.getInstance().inject(this);
        searchEdit = (EditText) findViewById(R.id.et_search_contnet);
        historyLayout = (RelativeLayout) findViewById(R.id.rl_search_history);
        completeView = (TextView) findViewById(R.id.tv_search_complete);
        deleteView = (ImageView) findViewById(R.id.iv_history_delete);
        historyTagLayout = (TagFlowLayout) findViewById(R.id.tag_search_history);

        findViewById(R.id.tv_search).setOnClickListener(this);
        findViewById(R.id.iv_goods_search_back).setOnClickListener(this);
        completeView.setOnClickListener(this);
        deleteView.setOnClickListener(this);

        // Only the keyboard's search action starts a search, but true is returned for every
        // action, so the editor never handles any action itself.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        AnalyticsHolder.getInstance().track("search_keyboard_buttom");
                        performSearch();
                        break;
                }
                return true;
            }
        });
        KeyboardUtil.setSoftInputAdjust(this, searchEdit);
    }

    /**
     * History is loaded once; later changes go through historyList and SearchHistory directly.
     */
    @Override
    protected void initData() {
        historyList = SearchHistory.getHistory(this);
        refreshHistoryTags();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_goods_search_back:
                KeyboardUtil.hideKeyboardForView(this, searchEdit);
                finish();
                break;
            // Entering delete mode swaps the trash icon for the complete button and rebuilds the
            // tags so each one shows its delete marker.
            case R.id.iv_history_delete:
                deleteMode = true;
                deleteView.setVisibility(View.GONE);
                completeView.setVisibility(View.VISIBLE);
                refreshHistoryTags();
                break;
            case R.id.tv_search:
                AnalyticsHolder.getInstance().track("search_title_buttom");
                performSearch();
                break;
            // Leaving delete mode reverses the swap and rebuilds the tags without markers.
            case R.id.tv_search_complete:
                deleteMode = false;
                deleteView.setVisibility(View.VISIBLE);
                completeView.setVisibility(View.GONE);
                refreshHistoryTags();
                break;
        }
    }

    /**
     * Builds a fresh adapter on each call so every tag view reflects the current deleteMode; with
     * no history the whole section is hidden.
     */
    private void refreshHistoryTags() {
        if (historyList != null && historyList.size() > 0) {
            historyLayout.setVisibility(View.VISIBLE);
            TagAdapter<String> adapter = new TagAdapter<String>(historyList) {
                @Override
                public View getView(FlowLayout parent, int position, String item) {
                    View view = LayoutInflater.from(YxApplication.getAppContext()).inflate(R.layout.item_search_history_tag,
                            historyTagLayout, false);
                    TextView tagName = (TextView) view.findViewById(R.id.tv_name);
                    LinearLayout deleteLayout = (LinearLayout) view.findViewById(R.id.ll_tag_delete);
                    tagName.setText(item);
                    if (deleteMode) {
                        deleteLayout.setVisibility(View.VISIBLE);
                    } else {
                        deleteLayout.setVisibility(View.GONE);
                    }
                    return view;
                }
            };
            historyTagLayout.setAdapter(adapter);
            // The listener reads deleteMode at click time, so the same tag either deletes or
            // searches. The bounds check drops clicks at positions past the end of historyList.
            historyTagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    if (historyList != null && historyList.size() > position) {
                        String name = historyList.get(position);
                        if (deleteMode) {
                            // Removes the entry from the list before notifying so the redraw omits
                            // the tag, then removes the same name from storage.
                            historyList.remove(position);
                            adapter.notifyDataChanged();
                            SearchHistory.removeHistory(GoodsSearchActivity.this, name);
                        } else {
                            // A tapped entry is recorded again as a search before it is submitted.
                            SearchHistory.addHistory(GoodsSearchActivity.this, name);
                            submitKeyword(name);
                        }
                    }
                    return true;
                }
            });

        } else {
            historyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 执行搜索
     */
    private void performSearch() {
        // Surrounding whitespace is trimmed, so a query of only spaces counts as empty and only
        // shows a hint toast.
        String query = searchEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(query)) {
            SearchHistory.addHistory(this, query);
            submitKeyword(query);
        } else {
            ToastUtil.showTextShort(getString(R.string.search_search_recommend), this);
        }
    }

    /**
     * 提交搜索结果
     */
    private void submitKeyword(String name) {
        // With forResult, the keyword goes back to the caller under SEARCH_KEY and no analytics or
        // navigation happen. Otherwise the keyword is tracked and the goods list opens with it and
        // a 0 argument. Either way the keyboard is hidden and the screen closes.
        if (forResult) {
            Intent data = new Intent();
            data.putExtra(SEARCH_KEY, name);
            setResult(REQUEST_CODE_SEARCH, data);
        } else {
            AnalyticsHolder.getInstance().track("search_key_name", name);
            AppRouter.navigateToProductList("/app/goods/list", 0, name);
        }
        KeyboardUtil.hideKeyboardForView(GoodsSearchActivity.this, searchEdit);
        finish();
    }
}
