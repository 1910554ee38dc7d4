/*
 * Shows the shopping cart: it asks the CartPresenter for cart data, and the presenter answers
 * through showCart or showEmpty, which fill the list, pick the empty or goods layout and end
 * pull-to-refresh. The screen has two modes kept in editMode: in mode 0 the select icons mirror
 * each row's check state, and changes are sent to the presenter. In mode 1 the icons mark rows for
 * deletion; the marks live only in the beans and in selectedSkus. Every tap inside a row reaches
 * onItemLongClick from the adapter. After each change, refreshBottomBar recomputes the select-all
 * icon and which bottom buttons are enabled.
 */
package com.jaldaza.huiyou.ui.cart;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.jaldaza.huiyou.bean.CartGoodsBean;
import com.jaldaza.huiyou.bean.CartListBean;
import com.jaldaza.huiyou.ui.UiCallbacks;
import com.jaldaza.huiyou.ui.cart.adapter.CartGoodsAdapter;
import com.jaldaza.huiyou.ui.cart.presenter.CartPresenter;
import com.jaldaza.huiyou.ui.dialog.UpdateCountDialog;
import com.jaldaza.huiyou.weight.DividerDecoration;
import com.qlkj.shoper.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.obnolix.common.adapter.DataListAdapter;
import com.obnolix.common.base.BaseFragment;
import com.obnolix.common.base.BasePresenter;
import com.obnolix.common.router.AppRouter;
import com.obnolix.common.ui.PhoneUtils;
import com.obnolix.common.ui.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CartFragment extends BaseFragment implements View.OnClickListener, UiCallbacks.CartView, DataListAdapter.OnItemLongClickListener {
    /**
     * Values are set in the static block; showState switches on the literals 1, 2 and 3, so those
     * literals must stay equal to these constants.
     */
    private static int STATE_EMPTY;
    private static int STATE_NOT_LOGIN;
    private static int STATE_HAS_GOODS;
    private LinearLayout emptyLayout;
    private TextView recommendText;
    private TextView loginText;
    private LinearLayout cartLayout;
    private TextView editText;
    private ImageView allSelectIcon;
    private TextView totalAmountText;
    private TextView placeOrderText;
    private TextView deleteText;
    private RecyclerView goodsRecycler;
    private SmartRefreshLayout refreshLayout;

    private CartGoodsAdapter cartAdapter;
    /**
     * The same list object is handed to the adapter, so refreshBottomBar, toggleSelectAll and
     * toggleEditMode read whatever rows the adapter holds in this list.
     */
    private List<CartGoodsBean> goodsList = new ArrayList<>();
    /**
     * SKUs marked for deletion in edit mode; sent as a whole to deleteCartItems, and cleared on
     * new cart data and on entering edit mode.
     */
    private List<String> selectedSkus = new ArrayList<>();
    /**
     * 0 is checkout selection and 1 is delete selection; toggleEditMode copies it into the adapter
     * so rows draw the matching icon state.
     */
    private int editMode = 0;
    /**
     * Cached by refreshBottomBar; toggleSelectAll acts on its negation, so it must be current
     * before the select-all icon is tapped.
     */
    private boolean allSelected;

    static {
        STATE_EMPTY = 1;
        STATE_NOT_LOGIN = 2;
        STATE_HAS_GOODS = 3;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_shop_cart;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this).statusBarColorTransformEnable(true).keyboardEnable(false).navigationBarColor(R.color.colorPrimary).init();
    }

    @Override
    protected void initView(View view) {
        emptyLayout = view.findViewById(R.id.ll_cart_empty);
        recommendText = view.findViewById(R.id.tv_cart_recommend);
        loginText = view.findViewById(R.id.tv_cart_login);
        cartLayout = view.findViewById(R.id.ll_shop_cart);
        editText = view.findViewById(R.id.tv_cart_edit);
        allSelectIcon = view.findViewById(R.id.iv_cart_all_select);
        totalAmountText = view.findViewById(R.id.tv_cart_total_amount);
        placeOrderText = view.findViewById(R.id.tv_cart_place_order);
        deleteText = view.findViewById(R.id.tv_cart_delete);
        goodsRecycler = view.findViewById(R.id.rv_cart_goods);
        refreshLayout = view.findViewById(R.id.refresh_cart_list);

        goodsRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        cartAdapter = new CartGoodsAdapter(mContext, goodsList);
        goodsRecycler.setAdapter(cartAdapter);
        goodsRecycler.addItemDecoration(new DividerDecoration(mContext, DividerDecoration.HORIZONTAL, 10, getResources().getColor(R.color.common_bg)));
        // The adapter forwards plain clicks on the select icon, count, plus and minus buttons and
        // the row body through this long-click listener, so onItemLongClick is the row click
        // handler.
        cartAdapter.setOnItemLongClickListener(this);
        // Only pull-to-refresh is used; a pull reloads the whole cart.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                loadCartData();
            }
        });

        view.findViewById(R.id.iv_cart_server).setOnClickListener(this);
        editText.setOnClickListener(this);
        allSelectIcon.setOnClickListener(this);
        placeOrderText.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        loginText.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        loadCartData();
    }

    @Override
    protected BasePresenter createPresenter() {
        return createCartPresenter();
    }

    /**
     * Protected, so a subclass may override it to supply a different CartPresenter;
     * createPresenter returns it as mBasePresenter.
     */
    protected CartPresenter createCartPresenter() {
        return new CartPresenter(mContext, this);
    }

    private void loadCartData() {
        // With no presenter, the request is skipped silently and the refresh indicator is not
        // finished here.
        if (mBasePresenter != null) {
            ((CartPresenter) mBasePresenter).loadCart();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cart_all_select:
                toggleSelectAll();
                break;
            case R.id.tv_cart_edit:
                toggleEditMode();
                break;
            case R.id.iv_cart_server:
                PhoneUtils.callPhone(mContext, "010-12345678");
                break;
            case R.id.tv_cart_place_order:
                AppRouter.navigateAfterCheck(getActivity());
                break;
            case R.id.tv_cart_delete:
                deleteSelected();
                break;
            case R.id.tv_cart_login:
                AppRouter.navigate("/app/user/sms");
                break;
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // The adapter's bindData stores the bean as the tag of each clickable view, so the row is
        // found from the view itself; the tag can be null for an unbound view.
        CartGoodsBean cartGoodsBean = (CartGoodsBean) view.getTag();
        switch (view.getId()) {
            case R.id.iv_cart_select:
                // The same icon means two things: in mode 0 it flips the server-side check state,
                // and in mode 1 it flips the local delete mark for this position.
                if (editMode == 0) {
                    toggleChecked(cartGoodsBean);
                } else if (editMode == 1) {
                    toggleDeleteSelect(cartGoodsBean, position);
                }
                break;

            case R.id.tv_cart_product_num:
                if (cartGoodsBean != null) {
                    showNumberDialog(cartGoodsBean);
                }
                break;

            case R.id.tv_cart_add:
            case R.id.tv_cart_delete:
                // For plus and minus, the adapter has already changed the bean's count by one
                // before forwarding, so only the new count is sent here.
                changeGoodsCount(cartGoodsBean);
                break;
            case R.id.ll_cart_good_layout:
                if (cartGoodsBean != null) {
                    AppRouter.navigateToProductSku("/app/goods/details", cartGoodsBean.getSku());
                }
                break;
        }
    }

    @Override
    public void showCart(CartListBean cartListBean) {
        // The refresh ends first, so even a null result stops the spinner.
        refreshLayout.finishRefresh();
        if (cartAdapter != null && cartListBean != null) {
            List<CartGoodsBean> items = cartListBean.getItemList();
            // The new rows come unmarked, so nothing stays chosen for deletion.
            selectedSkus.clear();
            // A null or empty item list switches to the empty layout without calling setItems.
            if (items != null && items.size() > 0) {
                cartAdapter.setItems(items);
                showState(STATE_HAS_GOODS);
            } else {
                showState(STATE_EMPTY);
            }

            // The total comes from the server's cart total, not from summing rows here.
            totalAmountText.setText(String.format(getString(R.string.cart_total_amount), cartListBean.getCartTotalAmount()));
            refreshBottomBar();
        }
    }

    @Override
    public void showEmpty() {
        // Only the refresh ends; the visible layout and list stay as they were.
        refreshLayout.finishRefresh();
    }

    @Override
    public void finish() {

    }

    @Override
    public View getLoadingTargetView() {
        return cartLayout;
    }

    private void showNumberDialog(final CartGoodsBean cartGoodsBean) {
        // The dialog opens with the current count, the batch limit as the lower bound and maxNum
        // as the upper bound.
        new UpdateCountDialog().showWithCount(getFragmentManager(), cartGoodsBean.getCount(), cartGoodsBean.getBatchLimit(), cartGoodsBean.getMaxNum(),
                new UpdateCountDialog.OnCountConfirmListener() {
                    @Override
                    public void onCountConfirmed(int count) {
                        // Clamping example with batchLimit 5 and maxNum 50: entering 3 becomes 5
                        // and entering 80 becomes 50, each with a toast. The minimum is applied
                        // first, so if batchLimit exceeded maxNum, maxNum would win.
                        if (count < cartGoodsBean.getBatchLimit()) {
                            count = cartGoodsBean.getBatchLimit();
                            ToastUtil.showTextShort(String.format(getString(R.string.shop_cart_min_recommend), count, cartGoodsBean.getUnit()), mContext);
                        }

                        if (count > cartGoodsBean.getMaxNum()) {
                            count = cartGoodsBean.getMaxNum();
                            ToastUtil.showTextShort(String.format(getString(R.string.shop_cart_max_recommend), count, cartGoodsBean.getUnit()), mContext);
                        }
                        // The clamped count is written into the bean first, because
                        // changeGoodsCount reads the count from the bean.
                        cartGoodsBean.setCount(count);
                        changeGoodsCount(cartGoodsBean);
                    }
                });
    }

    private void deleteSelected() {
        // The delete button is enabled only when some row is marked, so this normally sends a
        // non-empty list.
        if (mBasePresenter != null) {
            ((CartPresenter) mBasePresenter).deleteCartItems(selectedSkus);
        }
    }

    private void showState(int state) {
        switch (state) {
            case 1:
                emptyLayout.setVisibility(View.VISIBLE);
                cartLayout.setVisibility(View.GONE);
                loginText.setVisibility(View.GONE);
                recommendText.setText(R.string.shop_cart_empty_recommend);
                break;
            case 2:
                emptyLayout.setVisibility(View.VISIBLE);
                cartLayout.setVisibility(View.GONE);
                loginText.setVisibility(View.VISIBLE);
                recommendText.setText(R.string.shop_cart_no_login_recommend);
                break;
            // This state leaves recommendText unchanged.
            case 3:
                emptyLayout.setVisibility(View.GONE);
                cartLayout.setVisibility(View.VISIBLE);
                loginText.setVisibility(View.GONE);
                break;
        }
    }

    private void changeGoodsCount(CartGoodsBean cartGoodsBean) {
        if (mBasePresenter != null && cartGoodsBean != null) {
            ((CartPresenter) mBasePresenter).updateCount(cartGoodsBean.getSku(), cartGoodsBean.getCount());
        }
    }

    private void toggleChecked(CartGoodsBean cartGoodsBean) {
        if (mBasePresenter != null && cartGoodsBean != null) {
            // Only 0 and 1 are flipped; any other value sends nothing. The bean's own check value
            // is not changed here.
            switch (cartGoodsBean.getIsCheck()) {
                case 1:
                    ((CartPresenter) mBasePresenter).updateCheckState(cartGoodsBean.getSku(), 0);
                    break;
                case 0:
                    ((CartPresenter) mBasePresenter).updateCheckState(cartGoodsBean.getSku(), 1);
                    break;
            }
        }
    }

    private void toggleDeleteSelect(CartGoodsBean cartGoodsBean, int position) {
        if (cartGoodsBean != null) {
            // The mark, the redrawn row and selectedSkus are changed together so that they stay in
            // step; refreshBottomBar then reads the marks.
            cartGoodsBean.setDeleteSelected(!cartGoodsBean.isDeleteSelected());
            cartAdapter.notifyItemChanged(position);

            if (cartGoodsBean.isDeleteSelected()) {
                selectedSkus.add(cartGoodsBean.getSku());
            } else {
                selectedSkus.remove(cartGoodsBean.getSku());
            }

            refreshBottomBar();
        }
    }

    private void toggleSelectAll() {
        // In mode 0, select-all is a presenter request that uses the negated cached flag.
        if (editMode == 0) {
            if (mBasePresenter != null) {
                ((CartPresenter) mBasePresenter).selectAll(!allSelected);
            }
        } else if (editMode == 1 && goodsList != null) {
            for (CartGoodsBean cartGood : goodsList) {
                if (cartGood != null) {
                    // In mode 1, every row gets the same mark, the opposite of the current
                    // allSelected, and selectedSkus gains or loses each row's SKU to match.
                    cartGood.setDeleteSelected(!allSelected);
                    if (!allSelected) {
                        // items picked one by one are already in the list
                        if (!selectedSkus.contains(cartGood.getSku())) {
                            selectedSkus.add(cartGood.getSku());
                        }
                    } else {
                        selectedSkus.remove(cartGood.getSku());
                    }
                }
            }
            cartAdapter.notifyDataSetChanged();
            refreshBottomBar();
        }
    }

    /**
     * Entering edit mode starts with no SKUs selected and no rows marked.
     */
    private void toggleEditMode() {
        // Entering edit mode swaps the total and place-order views for the delete button. Leaving
        // it does not clear marks here; the adapter resets them when rows rebind in mode 0.
        if (editMode == 0) {
            selectedSkus.clear();
            for (CartGoodsBean cartGood : goodsList) {
                cartGood.setDeleteSelected(false);
            }
            editMode = 1;
            totalAmountText.setVisibility(View.GONE);
            placeOrderText.setVisibility(View.GONE);
            deleteText.setVisibility(View.VISIBLE);
            editText.setText(getString(R.string.complete));
        } else {
            editMode = 0;
            totalAmountText.setVisibility(View.VISIBLE);
            placeOrderText.setVisibility(View.VISIBLE);
            deleteText.setVisibility(View.GONE);
            editText.setText(getString(R.string.shop_cart_edit));
        }

        // The adapter needs the mode to choose which state its select icons show, and a full
        // redraw applies it to every visible row.
        cartAdapter.setEditMode(editMode);
        cartAdapter.notifyDataSetChanged();

        refreshBottomBar();
    }

    private void refreshBottomBar() {
        if (goodsList != null) {
            // The first pass stays true unless some row is unchecked (isCheck 0 in mode 0) or
            // unmarked (mode 1). In mode 0, any isCheck other than 0 counts as checked. For
            // example, isCheck values [1, 0] give false.
            allSelected = true;
            for (CartGoodsBean cartGoodsBean : goodsList) {
                if (editMode == 0) {
                    if (cartGoodsBean.getIsCheck() != 0) {
                        continue;
                    }
                    allSelected = false;
                    break;
                } else if (editMode == 1) {
                    if (cartGoodsBean.isDeleteSelected()) {
                        continue;
                    }
                    allSelected = false;
                    break;
                }
            }
            // With no rows, the loop would leave true, so an empty cart is forced to show
            // select-all as off.
            if (goodsList.size() == 0) {
                allSelected = false;
            }

            allSelectIcon.setSelected(allSelected);

            // The second pass looks for at least one row with isCheck exactly 1 (mode 0) or a
            // delete mark (mode 1). For example, isCheck values [1, 0] give true.
            boolean selected = false;
            for (CartGoodsBean cartGoodsBean : goodsList) {
                if (editMode == 0) {
                    if (cartGoodsBean.getIsCheck() != 1) {
                        continue;
                    }
                    selected = true;
                    break;
                } else if (editMode == 1) {
                    if (cartGoodsBean.isDeleteSelected()) {
                        selected = true;
                        break;
                    }
                    continue;
                }
            }

            // Both buttons share one flag; in each mode only one of the two is visible.
            placeOrderText.setEnabled(selected);
            deleteText.setEnabled(selected);
        }
    }
}
