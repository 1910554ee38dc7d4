/*
 * Two-pane category browser: a left list of parent categories and a right list of child
 * categories, both filled through GoodsCategoryPresenter. initData requests the first list with
 * argument 0, and showCategories then selects its first entry. Each selection asks the presenter
 * for that category's children, which come back through appendCategories. Long-clicks from both
 * adapters arrive in onItemLongClick, where only parent title items change the selection, while
 * child item clicks open the goods list route with the child's id. selectedCategory and
 * selectedPosition carry the highlighted parent from one selection to the next.
 */
package com.jaldaza.huiyou.ui.category;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gyf.barlibrary.ImmersionBar;
import com.jaldaza.analytics.AnalyticsHolder;
import com.jaldaza.huiyou.bean.GoodsCategoryBean;
import com.jaldaza.huiyou.bean.GoodsListBean;
import com.jaldaza.huiyou.ui.UiCallbacks;
import com.jaldaza.huiyou.ui.category.adapter.ChildCategoryAdapter;
import com.jaldaza.huiyou.ui.category.adapter.ParentCategoryAdapter;
import com.jaldaza.huiyou.ui.category.presenter.GoodsCategoryPresenter;
import com.qlkj.shoper.R;
import com.obnolix.common.adapter.DataListAdapter;
import com.obnolix.common.base.BaseFragment;
import com.obnolix.common.base.BasePresenter;
import com.obnolix.common.router.AppRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品分类
 */
public class CategoryFragment extends BaseFragment implements UiCallbacks.GoodsCategoryView
        , ChildCategoryAdapter.ChildCategoryListener, DataListAdapter.OnItemLongClickListener {

    private RecyclerView categoryRecycler, descRecycler;
    private ParentCategoryAdapter categoryAdapter;
    private ChildCategoryAdapter descAdapter;
    private GoodsCategoryBean selectedCategory;//当前选中的分类
    /**
     * Height of the parent list, cached on the first scroll; 0 means it has not been measured yet.
     */
    private int scrollHeight;

    private List<GoodsCategoryBean> categories = new ArrayList<>();//分类列表
    private List<GoodsCategoryBean> childCategories = new ArrayList<>();//子分类列表
    /**
     * Adapter position of selectedCategory, kept so its highlight can be cleared when another
     * parent is picked.
     */
    private int selectedPosition = 0;

    @Override
    protected BasePresenter createPresenter() {
        return createCategoryPresenter();
    }

    @Override
    protected int getLayoutID() {

        return R.layout.fragment_good_category;
    }

    @Override
    public View getLoadingTargetView() {
        return descRecycler;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();

        ImmersionBar.with(this)
                .statusBarColorTransformEnable(true)
                .keyboardEnable(false)
                .navigationBarColor(R.color.colorPrimary)
                .init();
    }

    @Override
    protected void initView(View view) {

        categoryRecycler = (RecyclerView) view.findViewById(R.id.rv_category_list);
        descRecycler = (RecyclerView) view.findViewById(R.id.rv_category_desc);

        categoryRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        categoryAdapter = new ParentCategoryAdapter(mContext, categories);
        categoryRecycler.setAdapter(categoryAdapter);
        // The fragment is the long-click listener of both adapters; onItemLongClick tells them
        // apart by the clicked view's id.
        categoryAdapter.setOnItemLongClickListener(this);

        descRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        descAdapter = new ChildCategoryAdapter(mContext, childCategories, this);
        descRecycler.setAdapter(descAdapter);
        descAdapter.setOnItemLongClickListener(this);

        view.findViewById(R.id.ll_category_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHolder.getInstance().trackEvent("category_search_click");
                AppRouter.navigate("/app/goods/search");
            }
        });
    }

    protected GoodsCategoryPresenter createCategoryPresenter() {
        return new GoodsCategoryPresenter(mContext, this);
    }

    @Override
    protected void initData() {

        if (mBasePresenter != null) {
            ((GoodsCategoryPresenter) mBasePresenter).loadCategories(0);
        }
    }

    @Override
    public void showCategories(List<GoodsCategoryBean> goodsCategoryModels) {

        categoryAdapter.setItems(goodsCategoryModels);
        // Reads categories, the list handed to the parent adapter at construction, after setItems
        // has run.
        if (categories != null && categories.size() > 0) {
            selectCategory(categories.get(0), 0);
        }
    }

    /**
     * 获取子分类
     */
    private void loadChildCategories(int categoryId) {
        if (mBasePresenter != null) {
            ((GoodsCategoryPresenter) mBasePresenter).loadParentCategories(categoryId);
        }
    }

    @Override
    public void appendCategories(List<GoodsCategoryBean> goodsCategoryModels) {

        // A null or empty child list shows the empty layout and leaves the previous children in
        // the adapter untouched.
        if (goodsCategoryModels == null || goodsCategoryModels.size() == 0) {
            showEmptyLayout(true);
        } else {
            descAdapter.setItems(goodsCategoryModels);
        }
    }

    @Override
    public void showGoods(GoodsListBean goodsListBean) {

    }

    @Override
    public void appendGoods(GoodsListBean goodsListBean) {

    }

    @Override
    public void onItemLongClick(View itemView, int position) {

        // The scroll runs before the tag check, so every long-click delivered here scrolls the
        // parent list, even when the item has no model.
        scrollToView(itemView);
        GoodsCategoryBean categoryModel = (GoodsCategoryBean) itemView.getTag();

        if (categoryModel == null) {
            return;
        }
        // Only parent title items change the selection; any other view id is ignored.
        switch (itemView.getId()) {

            case R.id.tv_item_category_parent_title:
                AnalyticsHolder.getInstance().trackEventWithValue("category_parent_click", categoryModel.getName());
                selectCategory(categoryModel, position);
                break;
            default:
                break;
        }
    }

    @Override
    public void onChildClick(View view, int position) {

        GoodsCategoryBean categoryModel = (GoodsCategoryBean) view.getTag();

        switch (view.getId()) {

            case R.id.ll_item_category_child_desc:
                if (categoryModel != null) {
                    AnalyticsHolder.getInstance().trackEventWithValue("category_child_click", categoryModel.getName());
                    // No product name is passed on, so the route receives null.
                    openGoodsList(categoryModel.getId(), null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 滚动分类列表，使itemView居中
     */
    private void scrollToView(View itemView) {

        // The height is read lazily because it is 0 before layout; while it stays 0 the read is
        // retried on each call and no scroll happens.
        if (scrollHeight == 0) {
            scrollHeight = categoryRecycler.getHeight();
        }
        if (scrollHeight > 0) {
            // Scrolls the item's pivot to the list's middle; e.g. height 800, item y 300, pivotY
            // 40 gives 300 - 400 + 40 = -60, so the list moves up 60 px.
            int scrollY = (int) (itemView.getY() - scrollHeight / 2 + itemView.getPivotY());
            categoryRecycler.smoothScrollBy(0, scrollY);
        }
    }

    /**
     * 选中分类
     */
    private void selectCategory(GoodsCategoryBean categoryModel, int position) {
        // Picking the parent that is already selected (same id) does nothing, so its children are
        // not requested twice.
        if (categoryModel == null || (selectedCategory != null
                && selectedCategory.getId() == categoryModel.getId())) {
            return;
        }
        // Children are requested first; the new item is highlighted next, then the old one is
        // cleared.
        loadChildCategories(categoryModel.getId());

        categoryModel.setSelected(true);
        categoryAdapter.notifyItemChanged(position);

        // The size check keeps selectedPosition inside the parent list before its row is
        // refreshed.
        if (selectedCategory != null && categories.size() > selectedPosition) {
            selectedCategory.setSelected(false);
            categoryAdapter.notifyItemChanged(selectedPosition);
        }
        selectedCategory = categoryModel;
        selectedPosition = position;
    }

    /**
     * 打开商品列表
     */
    private void openGoodsList(int categoryID, String productName) {
        AppRouter.navigateToProductList("/app/goods/list", categoryID, productName);
    }

    @Override
    public void finish() {

    }
}
